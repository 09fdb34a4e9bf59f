/*
 * Read-only entry for a coupon the user holds. Unlike FavorableObj, it has money but no id or
 * claim flag.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 我的优惠券：startDate、endDate 为秒级时间戳字符串，money 为优惠金额。
 */
public class MyFavorableObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String intro;
    private String shopName;
    /**
     * Multiply by 1000 to get milliseconds; for example, "3600" becomes 3600000 ms.
     */
    private String startDate;
    private String endDate;
    private String image;
    /**
     * This is a string, so parse it before adding discounts together.
     */
    private String money;
    private String code;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getImage() {
        return image;
    }

    public String getMoney() {
        return money;
    }

    public String getCode() {
        return code;
    }

}
