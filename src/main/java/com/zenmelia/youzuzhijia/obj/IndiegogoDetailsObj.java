/*
 * Read-only crowdfunding project details. Every number, including the money amounts, progress and
 * counts, is a string with no setters.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 众筹项目详情（project/getInfo）：progress 为小数字符串（如 0.46），currentMoney 为已筹金额，
 * targetMoney 为目标金额，endTime 为筹资截止时间（秒级时间戳字符串），supportNum 为支持人数。
 */
public class IndiegogoDetailsObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String industry;
    private String content;
    private String image;
    private String currentMoney;
    private String targetMoney;
    /**
     * Parse this and multiply by 100 for a percentage or a progress bar; for example, "0.46" gives
     * 46.
     */
    private String progress;
    private String supportNum;
    /**
     * Parse this to a long and multiply by 1000 before building a Date; for example, "60" becomes
     * 60000 ms.
     */
    private String endTime;

    public String getName() {
        return name;
    }

    public String getIndustry() {
        return industry;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCurrentMoney() {
        return currentMoney;
    }

    public String getTargetMoney() {
        return targetMoney;
    }

    public String getProgress() {
        return progress;
    }

    public String getSupportNum() {
        return supportNum;
    }

    public String getEndTime() {
        return endTime;
    }
}
