/*
 * Read-only view of one activity a user published: its id, review and sign-up flags as string
 * codes, and its display text and image.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 我发布的活动的活动信息，checkStatus 为 "2" 表示已审核，isJoined 为 "1" 表示已报名。
 */
public class MyReleaseInfoObj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identifier of the activity; the flags below are kept as strings, not numbers.
     */
    private String actId;
    private String checkStatus;
    private String isJoined;
    private String name;
    private String content;
    private String image;

    public String getActId() {
        return actId;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getIsJoined() {
        return isJoined;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

}
