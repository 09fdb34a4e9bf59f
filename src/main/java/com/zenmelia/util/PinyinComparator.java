/*
 * Orders FriendObj items by letter, ascending: empty letters come first, then letters whose first
 * character code is 65 to 122, then the rest, and within a group by first character code.
 */
package com.zenmelia.util;

import android.text.TextUtils;

import com.zenmelia.youzuzhijia.obj.FriendObj;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FriendObj> {
    /**
     * data进行升序排列
     */

    public int compare(FriendObj arg0, FriendObj arg1) {
        // An empty letter on arg0 yields -1, or 0 when arg1 is empty too.
        int result = TextUtils.isEmpty(arg1.getLetter()) ? 0 : -1;
        if (!TextUtils.isEmpty(arg0.getLetter())) {
            if (TextUtils.isEmpty(arg1.getLetter())) {
                result = 1;
            } else if (isNormalType(arg0)) {
                if (!isNormalType(arg1)) {
                    result = -1;
                } else if (arg0.getLetter().charAt(0) > arg1.getLetter().charAt(0)) {
                    result = 1;
                } else if (arg0.getLetter().charAt(0) < arg1.getLetter().charAt(0)) {
                    result = -1;
                } else {
                    result = 0;
                }
            } else {
                if (isNormalType(arg1)) {
                    result = 1;
                } else if (arg0.getLetter().charAt(0) > arg1.getLetter().charAt(0)) {
                    result = 1;
                } else if (arg0.getLetter().charAt(0) < arg1.getLetter().charAt(0)) {
                    result = -1;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    /**
     * 判断是否为26个字母
     */
    public boolean isNormalType(FriendObj t) {
        boolean normal = true;
        if (!TextUtils.isEmpty(t.getLetter())) {
            // The range spans 'A' (65) to 'z' (122), so uppercase sorts before lowercase, e.g. 'Z'
            // (90) before 'a' (97); an empty letter counts as in range.
            int s = t.getLetter().charAt(0);
            if (s > 122 || s < 65) {
                normal = false;
            }
        }
        return normal;
    }
}
