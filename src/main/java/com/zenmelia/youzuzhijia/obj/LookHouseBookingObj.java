/*
 * Serializable record of four strings, each held in a public field with a plain getter and setter,
 * so direct field access and the accessors share the same state.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

public class LookHouseBookingObj implements Serializable {

    private static final long serialVersionUID = 1L;
    public String bName;
    public String hName;
    public String bookingTime;
    public String room;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    /**
     * The accessor names keep the field's lowercase second letter, giving getbName and sethName
     * rather than getBName and setHName.
     */
    public String getbName() {
        return bName;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public String gethName() {
        return hName;
    }

    public void sethName(String hName) {
        this.hName = hName;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

}
