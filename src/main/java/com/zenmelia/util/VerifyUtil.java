/*
 * Regex checks for phone numbers and amounts, returning false for null.
 */
package com.zenmelia.util;

import java.util.regex.Pattern;

public class VerifyUtil {

    /**
     * 是否为11位手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // A leading 1, then 3 to 9, then nine digits. For example, "13812345678" passes.
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 是否为金额数字（整数或最多两位小数）
     */
    public static boolean isNumber(String str) {
        // For example, "12.5" passes, while "12.", ".5" and "-1" fail.
        return str != null && Pattern.matches("^\\d+(\\.\\d{1,2})?$", str);
    }
}
