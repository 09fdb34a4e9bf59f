/*
 * Read-only post details: subject and body, author name and avatar URL, post time, like and reply
 * counts, and image URLs, all filled in by parsing.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子详情：images 为帖子图片地址。
 */
public class InvitationDetailsObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String subject;
    private String message;
    private String username;
    private String avatar;
    private String addtime;
    /**
     * The counts are strings, so any increment needs parsing first.
     */
    private String likeCount;
    private String replyCount;
    /**
     * This may be null if the reply leaves it out.
     */
    private ArrayList<String> images;

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
