/*
 * Read-only house listing entry with an id, name, address, price, logo URL and two rental flags,
 * all strings with no setters.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 房源列表项（首页推荐和搜索结果）。isLong / isShort 为 "1" 表示可长租 / 短租
 */
public class HomeListObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String address;

    /**
     * The price is text as received, so parse it before any arithmetic or sorting.
     */
    private String price;

    private String logo;

    /**
     * Both flags can be "1" at the same time, so a house may offer long and short rental together.
     */
    private String isLong;

    private String isShort;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getLogo() {
        return logo;
    }

    public String getIsLong() {
        return isLong;
    }

    public String getIsShort() {
        return isShort;
    }
}
