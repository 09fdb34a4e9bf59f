/*
 * Read-only message entry; timeStr is display text, while the type and read state are string
 * codes.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 一条消息：msgType 为 "1" 缴费提醒、"2" 到期提醒、"3" 通知；isRead 为 "0" 未读、"1" 已读。
 */
public class MyMessageObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msgId;
    private String msgType;
    private String timeStr;
    private String content;
    /**
     * Test "0".equals(isRead) for unread; under that test, a null value counts as read.
     */
    private String isRead;

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getContent() {
        return content;
    }

    public String getIsRead() {
        return isRead;
    }

}
