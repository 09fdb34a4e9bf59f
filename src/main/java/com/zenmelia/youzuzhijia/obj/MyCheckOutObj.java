/*
 * Read-only lease row for the check-out screen, with an order id, two names, an address, a price,
 * a logo URL and a status string.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 退房管理的一条租约，status 为 "1" 可申请、"2" 审核中、"3" 已退房。
 */
public class MyCheckOutObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    /**
     * gethName and getbName keep the single lower-case letter of their field names.
     */
    private String hName;
    private String bName;
    private String address;
    private String price;
    private String logo;
    /**
     * Compare the status as a string; for example, "2".equals(status) finds a lease under review.
     */
    private String status;

    public String getOrderId() {
        return orderId;
    }

    public String gethName() {
        return hName;
    }

    public String getbName() {
        return bName;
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

    public String getStatus() {
        return status;
    }

}
