/*
 * Read-only supply or demand entry. SupplyListAdapter shows its title, content and addtime, but
 * does not use id or isOwn.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 反客为主（供需）信息列表项：id 为数字字符串；isOwn 为 1 表示自己发布的。
 */
public class GainHostObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String addtime;
    /**
     * Compare with "1" as a string; any other value, including null, means the post is not the
     * user's own.
     */
    private String isOwn;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getIsOwn() {
        return isOwn;
    }
}
