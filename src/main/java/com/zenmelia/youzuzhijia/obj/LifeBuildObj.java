/*
 * Read-only header part of a provider's details, holding the name and logo URL strings with no
 * setters.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 服务商详情（life/getService）的 build 部分：名称和 logo。
 */
public class LifeBuildObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
