/*
 * Read-only list entry for one activity. All values, including codes and the start timestamp, are
 * strings with no setters, filled in by reflection or deserialization.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 活动列表项：startTime 为秒级时间戳字符串；type 1 运动、2 聚餐、3 KTV、4 旅游；
 * peopleType 0 不限、1 限女性、2 限男性；costType 1 免费、2 收费；isJoined 1 已报名。
 */
public class ActiveObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String actId;
    private String name;
    private String username;
    private String image;
    private String content;
    /**
     * To show a date, parse this to a long and multiply by 1000 to get milliseconds; for example,
     * "1500000000" becomes 1500000000000 ms.
     */
    private String startTime;
    private String type;
    private String peopleType;
    /**
     * Parse peopleLimit and joined before comparing them, because as text "10" sorts before "9".
     */
    private String peopleLimit;
    private String joined;
    private String costType;
    private String isJoined;

    public String getActId() {
        return actId;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public String getPeopleLimit() {
        return peopleLimit;
    }

    public String getJoined() {
        return joined;
    }

    public String getCostType() {
        return costType;
    }

    public String getIsJoined() {
        return isJoined;
    }
}
