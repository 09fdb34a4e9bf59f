/*
 * Read-only service item. url and tel are plain strings, so any code that opens the link or dials
 * the number should check them for null or empty first.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 服务商详情（life/getService）的服务项：名称、介绍、链接、电话。
 */
public class LifeListObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String content;
    private String url;
    private String tel;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getTel() {
        return tel;
    }
}
