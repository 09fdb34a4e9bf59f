/*
 * Keeps all values in one private preferences file, written synchronously with commit. Objects go
 * through Java serialization and then Base64 so they fit in a string entry; getPreferences
 * reverses both steps.
 */
package com.zenmelia.util.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenmelia.youzuzhijia.finals.PreferenceFinals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 偏好设置读写。对象经序列化后以 Base64 字符串保存。
 */
public class PreferencesUtil {
    private static final String NAME = "youzuzhijia";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setPreferences(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static void setPreferences(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 保存对象，传 null 则删除
     */
    public static void setPreferences(Context context, String key, Serializable object) {
        // Passing null removes the entry, so a later getPreferences returns null.
        if (object == null) {
            getSp(context).edit().remove(key).commit();
            return;
        }
        // A String argument typed as String selects the plain overload. One typed as Serializable
        // comes here and is stored serialized, which getStringPreferences cannot read back as
        // plain text.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            getSp(context).edit()
                    .putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            // If serialization fails, nothing is written and any earlier value for the key stays.
            e.printStackTrace();
        }
    }

    public static String getStringPreferences(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static boolean getBooleanPreferences(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * 读取对象，没有时返回 null
     */
    public static Object getPreferences(Context context, String key) {
        String str = getSp(context).getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
                    Base64.decode(str, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            // An unreadable entry, for example one whose class has since changed, is reported as
            // absent.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存屏幕宽、高与密度
     */
    public static void setTotalScreen(Context context, int width, int height, float density) {
        // One editor commits all three values together.
        getSp(context).edit().putInt(PreferenceFinals.KEY_WIDTH, width)
                .putInt(PreferenceFinals.KEY_HEIGHT, height)
                .putFloat(PreferenceFinals.KEY_DEN, density).commit();
    }
}
