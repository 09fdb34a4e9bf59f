/*
 * Serializable pairing of one MyReleaseInfoObj with a list of MyReleaseListObj entries. Both
 * fields are public and start as null, and the accessors only read or replace these references.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class MyReleaseActObj implements Serializable {

    private static final long serialVersionUID = 1L;

    public MyReleaseInfoObj info;

    public ArrayList<MyReleaseListObj> list;

    public MyReleaseInfoObj getInfo() {
        return info;
    }

    public void setInfo(MyReleaseInfoObj info) {
        this.info = info;
    }

    public ArrayList<MyReleaseListObj> getList() {
        return list;
    }

    public void setList(ArrayList<MyReleaseListObj> list) {
        this.list = list;
    }

}
