/*
 * Carries four badge counts for the personal page as strings, each with a getter and a setter, so
 * a screen can change one count without rebuilding the object.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 个人中心角标：count1 我的房子，count2 我的账单，count3 退房，msgCount 消息数
 */
public class PersonalMessageObj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Counts are strings; callers must parse them before comparing them with zero.
     */
    private String count1;
    private String count2;
    private String count3;
    private String msgCount;

    public String getCount1() {
        return count1;
    }

    public void setCount1(String count1) {
        this.count1 = count1;
    }

    public String getCount2() {
        return count2;
    }

    public void setCount2(String count2) {
        this.count2 = count2;
    }

    public String getCount3() {
        return count3;
    }

    public void setCount3(String count3) {
        this.count3 = count3;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

}
