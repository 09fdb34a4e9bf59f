/*
 * Read-only circle entry. fid identifies the circle, and name is the text that
 * CircleCridentListAdapter shows in each row.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 圈子：fid 为圈子 id，name 为圈子名称。
 */
public class CircleCridend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fid;
    private String name;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }
}
