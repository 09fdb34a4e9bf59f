/*
 * Holds one bill row as strings: a reason, a start and end period, amounts, a paid flag and an
 * order id. Only reason, orderId and orderAmount can be changed after creation; the other four
 * fields have getters alone.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 一条账单：startTime、endTime 为秒级时间戳字符串；payStatus 为 "0" 未付、"1" 已付。
 */
public class MyPaymentListObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String reason;
    private String startTime;
    private String endTime;
    /**
     * Kept as the raw string, so any arithmetic on it has to parse it first.
     */
    private String totalAmount;
    private String payStatus;
    private String orderId;
    /**
     * Separate from totalAmount and settable, so a caller can fill the amount of the order tied to
     * orderId on its own.
     */
    private String orderAmount;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

}
