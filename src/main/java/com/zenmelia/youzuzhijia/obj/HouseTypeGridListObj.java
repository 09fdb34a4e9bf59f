/*
 * Read-only room entry that holds only the room number string, which callers format for display.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 房型下的一个房间，room 为房号（显示为 "N室"）。
 */
public class HouseTypeGridListObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String room;

    public String getRoom() {
        return room;
    }

}
