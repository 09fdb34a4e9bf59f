/*
 * Serializable wrapper around one public list of ReplyCircleCridend items; the field and its
 * accessor pair read and replace the same list reference.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyCircleCridendListObj implements Serializable {

    public ArrayList<ReplyCircleCridend> circleCridend;

    public ArrayList<ReplyCircleCridend> getCircleCridend() {
        return circleCridend;
    }

    public void setCircleCridend(ArrayList<ReplyCircleCridend> circleCridend) {
        this.circleCridend = circleCridend;
    }

}
