/*
 * String helpers for display-width counting and for turning a decimal fraction into an integer
 * percentage.
 */
package com.zenmelia.util;

import java.math.BigDecimal;

public class StringUtils {

    /**
     * 获取字符串长度，0x00-0xFF 以外的字符算两个
     */
    public static int getWordCount(String str) {
        // For example, "ab中" becomes "ab**", giving 4. A null str throws.
        return str.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    /**
     * 小数进度（如 "0.456"）转为整数百分比（45），小数部分舍去
     */
    public static int cutOutString(String str) {
        // BigDecimal avoids binary floating-point error, and intValue drops the fraction. A null
        // or non-numeric str throws.
        return new BigDecimal(str).multiply(new BigDecimal(100)).intValue();
    }
}
