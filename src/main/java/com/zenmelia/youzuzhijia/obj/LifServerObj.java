/*
 * Read-only provider entry with no setters; all three values are strings and may be null when the
 * reply leaves them out.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 家政物业服务商列表项（life/get）：id 打开详情，名称和 logo 显示在列表里。
 */
public class LifServerObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
