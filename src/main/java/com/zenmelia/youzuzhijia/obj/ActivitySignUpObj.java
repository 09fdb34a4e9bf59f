/*
 * Read-only row from the signed-up activities list, holding the activity id, display text, image
 * URL and a status string.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 我报名的活动：一行报名记录，status 为 "0" 时可取消报名。
 */
public class ActivitySignUpObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String actId;
    private String name;
    private String content;
    private String image;
    /**
     * The status is kept as a string; testing with "0".equals(status) treats a null status as not
     * cancellable.
     */
    private String status;

    public String getActId() {
        return actId;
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

    public String getStatus() {
        return status;
    }

}
