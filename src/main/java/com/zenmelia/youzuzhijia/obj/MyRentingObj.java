/*
 * Read-only summary of one rental: name, logo, total and paid flag, plus type and count, where the
 * meaning of count depends on type.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 我的租房：type 为 "1" 短租（count 天），否则长租（count 月）；payStatus 为 "0" 未付、"1" 已付。
 */
public class MyRentingObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    /**
     * A number held as a string; read it together with type to know whether it counts days or
     * months.
     */
    private String count;
    private String logo;
    private String payStatus;
    private String totalAmount;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }

    public String getLogo() {
        return logo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

}
