/*
 * Read-only room-type entry inside a house's details. It carries display texts, an image URL, a
 * price range with its unit, and long and short rental flags.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 房源的一个房型：hId 为房型 id（house/getHouseholdInfo 的 id），价格为 minPrice—maxPrice + unit。
 */
public class HouseDetailsListObj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * gethId keeps the lower-case h of the field name.
     */
    private String hId;
    private String name;
    private String image;
    private String area;
    private String intro;
    /**
     * The range is read as two strings; for example, minPrice "1000" and maxPrice "1500" read as
     * 1000—1500 followed by unit.
     */
    private String minPrice;
    private String maxPrice;
    private String unit;
    /**
     * The two flags are independent, and "1" marks a rental kind as offered.
     */
    private String isLong;
    private String isShort;

    public String gethId() {
        return hId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getArea() {
        return area;
    }

    public String getIntro() {
        return intro;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getUnit() {
        return unit;
    }

    public String getIsLong() {
        return isLong;
    }

    public String getIsShort() {
        return isShort;
    }

}
