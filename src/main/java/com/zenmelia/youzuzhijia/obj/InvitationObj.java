/*
 * Read-only post list entry with the same display fields as the details class plus tid and isOwn,
 * all strings with no setters.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 帖子列表项：addtime 为发帖时间文字；isOwn 为 1 表示自己的帖子。
 */
public class InvitationObj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * tid is the only identifier here, and InvitationDetailsObj carries none, so keep tid to tie a
     * list entry to its details.
     */
    private String tid;
    private String subject;
    private String message;
    private String username;
    private String avatar;
    private String addtime;
    private String likeCount;
    private String replyCount;
    /**
     * Test with "1".equals(isOwn); null or any other value means the post belongs to someone else.
     */
    private String isOwn;

    public String getTid() {
        return tid;
    }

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

    public String getIsOwn() {
        return isOwn;
    }
}
