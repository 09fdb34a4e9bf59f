/*
 * Read-only row of the house list with id, name, position, address, price and logo, plus two
 * independent string flags for long and short rent, so one house can offer both.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 房源列表的一项（house/getList）：isLong、isShort 为 "1" 时可长租、短租。
 */
public class RentListObj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identifier of the house row; price below is kept as the raw string.
     */
    private String id;
    private String name;
    private String pos;
    private String address;
    private String price;
    private String isLong;
    private String isShort;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPos() {
        return pos;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getIsLong() {
        return isLong;
    }

    public String getIsShort() {
        return isShort;
    }

    public String getLogo() {
        return logo;
    }

}
