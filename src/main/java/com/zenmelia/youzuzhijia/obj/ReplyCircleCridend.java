/*
 * Read-only reply on a post: reply id, text, author name and avatar, reply time and an ownership
 * flag, all as strings.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 帖子回复：pid 为回复 id；isOwn 为 1 表示自己的回复。
 */
public class ReplyCircleCridend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pid;
    private String message;
    private String username;
    private String avatar;
    /**
     * Reply time is kept as delivered; nothing here parses or formats it.
     */
    private String replyTime;
    private String isOwn;

    public String getPid() {
        return pid;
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

    public String getReplyTime() {
        return replyTime;
    }

    public String getIsOwn() {
        return isOwn;
    }
}
