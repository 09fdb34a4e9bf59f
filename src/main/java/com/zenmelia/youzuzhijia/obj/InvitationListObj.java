/*
 * Serializable wrapper around one public list of InvitationObj items, stored under the field name
 * circleCridend and read or replaced through the matching accessors.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class InvitationListObj implements Serializable {

    public ArrayList<InvitationObj> circleCridend;

    public ArrayList<InvitationObj> getCircleCridend() {
        return circleCridend;
    }

    public void setCircleCridend(ArrayList<InvitationObj> circleCridend) {
        this.circleCridend = circleCridend;
    }

}
