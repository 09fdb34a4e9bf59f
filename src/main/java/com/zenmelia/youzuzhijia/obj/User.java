/*
 * Read-only profile of the logged-in user: name, mobile, sex code, avatar, tags, balance and
 * message count, all strings. Being Serializable lets the whole object be stored and read back as
 * one value.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 登录用户信息，登录后整个对象存入偏好设置 "user"。sex 为 "1" 表示男。
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    private String mobile;
    private String sex;
    private String avatar;
    private String tags;
    private String balance;
    private String msgCount;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTags() {
        return tags;
    }

    public String getBalance() {
        return balance;
    }

    public String getMsgCount() {
        return msgCount;
    }
}
