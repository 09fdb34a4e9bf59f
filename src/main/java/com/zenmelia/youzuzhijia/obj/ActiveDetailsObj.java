/*
 * Read-only model of one activity's full details. Every value, including the counts and status
 * codes, is kept as a String, so callers compare against string codes such as "2" and parse
 * numbers themselves. The fields have no setters, so they stay null unless reflection-based
 * parsing or deserialization fills them.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动详情：与 ActiveObj 同义的字段，另有 titleImg（标题图）、images（图片地址）、
 * checkStatus（2 为已审核）、status（0 为未结束）。
 */
public class ActiveDetailsObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String actId;
    private String name;
    private String username;
    private String titleImg;
    /**
     * Unlike ActiveObj's single image, this is a list of image URLs, and it may be null if the
     * reply leaves it out.
     */
    private ArrayList<String> images;
    private String content;
    private String startTime;
    private String type;
    private String peopleType;
    private String peopleLimit;
    /**
     * Both joined and peopleLimit are strings, so comparing them needs parsing first.
     */
    private String joined;
    private String costType;
    private String isJoined;
    private String checkStatus;
    private String status;

    public String getActId() {
        return actId;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public ArrayList<String> getImages() {
        return images;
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

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getStatus() {
        return status;
    }
}
