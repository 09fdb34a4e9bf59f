/*
 * Read-only room-type detail block with a name, price, deposit, phone and a list of slide image
 * URLs, all without setters.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房型详情（house/getHouseholdInfo 的 info）：price 为长租每月、短租每天的租金，deposit 为押金，
 * images 为轮播图地址。
 */
public class HouseTypeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * One string covers both rental kinds, so the unit shown beside it has to come from whether
     * the stay is long or short.
     */
    private String price;
    private String deposit;
    private String telephone;
    private ArrayList<String> images;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getTelephone() {
        return telephone;
    }

    public ArrayList<String> getImages() {
        return images;
    }

}
