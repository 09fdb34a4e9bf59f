/*
 * Read-only crowdfunding list entry. Like the details class, it keeps numbers as strings, and it
 * adds pId and a status string for the project.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 众筹项目（project/getList、project/getInfo）：progress 为小数字符串（如 0.46），currentMoney 为已筹金额，supportNum 为支持人数。
 */
public class IndiegogoObj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * getpId keeps the lower-case p of the field name.
     */
    private String pId;
    private String status;
    private String name;
    private String industry;
    private String currentMoney;
    private String supportNum;
    /**
     * This is not computed from currentMoney here; for example, "0.5" is shown as 50% after
     * parsing and scaling by 100.
     */
    private String progress;
    private String content;
    private String image;

    public String getpId() {
        return pId;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getIndustry() {
        return industry;
    }

    public String getCurrentMoney() {
        return currentMoney;
    }

    public String getSupportNum() {
        return supportNum;
    }

    public String getProgress() {
        return progress;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
