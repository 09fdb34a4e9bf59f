/*
 * Serializable wrapper around a single private list of strings, reached only through a getter and
 * setter that pass the list reference through unchanged.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CrowdfundingObj implements Serializable {

    private ArrayList<String> crowdfundingObj;

    public ArrayList<String> getCrowdfundingObj() {
        return crowdfundingObj;
    }

    public void setCrowdfundingObj(ArrayList<String> crowdfundingObj) {
        this.crowdfundingObj = crowdfundingObj;
    }

}
