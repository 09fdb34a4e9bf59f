/*
 * Read-only coupon list entry holding its id, texts, shop, validity dates, image URL, claim flag
 * and code, all as strings with no setters.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 优惠券列表项（coupons/getList）：startDate、endDate 为秒级时间戳字符串；isReceive 为 0 表示未领取。
 */
public class FavorableObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cpId;
    private String name;
    private String intro;
    private String shopName;
    /**
     * Multiply the parsed value by 1000 to get Java's milliseconds; for example, "86400" becomes
     * 86400000 ms, one day after the epoch.
     */
    private String startDate;
    private String endDate;
    private String image;
    /**
     * Compare this as a string; testing "0".equals(isReceive) treats a null value as already
     * claimed.
     */
    private String isReceive;
    private String code;

    public String getCpId() {
        return cpId;
    }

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

    public String getIsReceive() {
        return isReceive;
    }

    public String getCode() {
        return code;
    }
}
