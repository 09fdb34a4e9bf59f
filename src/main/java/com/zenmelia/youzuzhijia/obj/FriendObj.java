/*
 * Read-only friend record with no setters. All three values are strings filled in by parsing, and
 * any of them may be null when the reply leaves it out.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 好友：名字、头像地址、分组字母。
 */
public class FriendObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String head;
    private String letter;

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getLetter() {
        return letter;
    }
}
