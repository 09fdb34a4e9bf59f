/*
 * Application subclass whose onCreate prepares process-wide services. It keeps the application
 * context in a static field, configures the Universal Image Loader, initializes the Baidu map SDK
 * and ShareSDK, creates the image and cache directories and opens the user.db FinalDb. The static
 * helpers read and write preferences through that stored context, so they depend on onCreate
 * having run. Public static fields carry location, selected city and message-count values shared
 * between screens.
 */
package com.zenmelia.youzuzhijia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenmelia.util.resource.PreferencesUtil;
import com.zenmelia.youzuzhijia.finals.OtherFinals;
import com.zenmelia.youzuzhijia.obj.User;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class EmptyApplication extends Application {
    private static Context context;
    public static double latitude;//定位纬度
    public static double longitude;//定位经度
    public static ArrayList<Activity> traver = new ArrayList<Activity>();
    public static boolean display = true;
    public static String allcityid = "";//记录当前为0，点击了定位记录定位的城市id
    public static String selctcityname = "";//记录选择城市名称
    public static String mescount = "";//评论消息数
    public static String weixinpay_action = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Saved first because getContext and the preference helpers read this field; before
        // onCreate they return or pass null.
        context = this.getApplicationContext();
        initImageLoader(getApplicationContext());
        SDKInitializer.initialize(this);

        ShareSDK.initSDK(this);

        makeDirects();
        // The returned FinalDb is not kept here.
        getdb(this, "user.db");

    }

    public static Context getContext() {
        return context;
    }

    /**
     * 获取数据库
     */

    public static FinalDb getdb(Context context, String dbname) {
        return FinalDb.create(context, dbname);
    }

    /**
     * 新建文件夹
     */

    private void makeDirects() {
        File img = new File(OtherFinals.DIR_IMG);
        if (!img.exists()) {
            img.mkdirs();
        }
        File cache = new File(OtherFinals.DIR_CACHE);
        if (!cache.exists()) {
            cache.mkdirs();
        }
    }

    public static void initImageLoader(Context context) {
        File cacheDir = new File(OtherFinals.DIR_CACHE);
        // Below-normal thread priority, a single cached size per image in memory, MD5-named files
        // in the unlimited DIR_CACHE disk cache, and LIFO order so the most recently requested
        // images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiscCache(cacheDir)).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    public static void saveUserCookie(String key, String value) {
        PreferencesUtil.setPreferences(context, key, value);
    }

    public static String getUserCookie(String key) {
        return PreferencesUtil.getStringPreferences(context, key);
    }

    public static User getUserData() {
        // Casts whatever object is stored under the "user" key; setUserData and saveUserName both
        // write that key, so the latest call wins.
        return (User) PreferencesUtil.getPreferences(context, "user");
    }

    public void setUserData(User user) {
        PreferencesUtil.setPreferences(this, "user", user);
    }

    public void saveUserName(User user) {
        PreferencesUtil.setPreferences(this, "user", user);
    }
}
