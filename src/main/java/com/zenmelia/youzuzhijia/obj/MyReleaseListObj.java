/*
 * Read-only record of one member signed up to a published activity, giving contact and display
 * data; sex stays a string code.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 我发布的活动的一位报名成员，sex 为 "1" 男、"2" 女。
 */
public class MyReleaseListObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    private String mobile;
    private String avatar;
    private String sex;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

}
