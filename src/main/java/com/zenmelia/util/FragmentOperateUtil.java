/*
 * Wraps FragmentManager calls for looking up a fragment by tag, popping the back stack to a named
 * entry, and replacing a container's content with a freshly built fragment.
 */
package com.zenmelia.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment 切换工具
 */
public class FragmentOperateUtil {

    /**
     * 是否已有该 tag 的 Fragment
     */
    public static boolean isExistFragment(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag) != null;
    }

    /**
     * 回退栈退回到名为 name 的记录
     */
    public static void popFragmentBackStack(FragmentManager fm, String name, int flags) {
        fm.popBackStack(name, flags);
    }

    /**
     * 新建 clazz 的实例替换容器内容，返回新实例；建不成返回 null
     */
    public static Fragment replaceFragment(FragmentManager fm, Class<? extends Fragment> clazz,
            int containerId, String tag, Bundle args, boolean addToBackStack) {
        Fragment fragment;
        try {
            // Needs a public no-argument constructor. On failure, null is returned before the
            // manager is touched.
            fragment = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerId, fragment, tag);
        if (addToBackStack) {
            // The back stack entry is named by the tag, so popFragmentBackStack with that tag
            // returns to this state.
            ft.addToBackStack(tag);
        }
        // Allows committing after the activity saved its state, at the cost that this transaction
        // can be lost on restore.
        ft.commitAllowingStateLoss();
        return fragment;
    }
}
