/*
 * Base for all pages: the subclass constructor passes the layout id and the title flag. onCreate
 * registers the finish broadcast, builds the content view, records the screen size, then calls
 * getData, findView and refreshView in that fixed order. findView can therefore use data read in
 * getData, and refreshView can use the views found. The receiver stays registered until onDestroy.
 * The class also offers toast and navigation helpers that put any payload under the "data" key.
 */
package com.zenmelia.youzuzhijia;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.youzuzhijia.filter.FinishBroadcast;
import com.zenmelia.youzuzhijia.finals.OtherFinals;

import java.io.Serializable;

/**
 * 所有页面的基类：onCreate 中设置布局（hasTitle 时在布局上方加标题栏 comm_title），
 * 然后依次调用 getData()、findView()、refreshView()。
 */
public abstract class BaseActivity extends Activity {
    private int mLayoutId;
    /**
     * When false, tv_title and iv_left stay null.
     */
    protected boolean mHasTitle;
    /** 标题栏标题 */
    protected TextView tv_title;
    /** 标题栏返回键 */
    protected ImageView iv_left;
    /** 屏幕宽高 */
    protected int w, h;
    private Toast mToast;
    /** 关闭所有页面的广播（HomeActivity 连按两次返回键时发出） */
    private FinishBroadcast mFinishBroadcast = new FinishBroadcast();

    /**
     * Android builds activities through a no-argument constructor, so each subclass supplies one
     * that calls one of these.
     */
    public BaseActivity(int layoutId) {
        this(layoutId, true);
    }

    public BaseActivity(int layoutId, boolean hasTitle) {
        mLayoutId = layoutId;
        mHasTitle = hasTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is built and unregistered in onDestroy, so the page can be
        // closed by the broadcast at any point in its lifetime.
        registerReceiver(mFinishBroadcast, new IntentFilter(OtherFinals.BROAD_ACTION));
        if (mHasTitle) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // The title is attached immediately, so it sits above the content.
            getLayoutInflater().inflate(R.layout.comm_title, root, true);
            // root is passed so the content gets LinearLayout parameters, but attachment is
            // deferred so the weight can be set below.
            View content = getLayoutInflater().inflate(mLayoutId, root, false);
            // Zero height with weight 1 makes the content fill whatever space the title bar
            // leaves.
            root.addView(content, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
            tv_title = (TextView) findViewById(R.id.tv_title);
            iv_left = (ImageView) findViewById(R.id.iv_left);
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            setContentView(mLayoutId);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen size is stored before the hooks run, so they can size views from w and h.
        w = dm.widthPixels;
        h = dm.heightPixels;
        getData();
        findView();
        refreshView();
    }

    /**
     * 获取数据（如 Intent 传来的参数）
     */
    protected abstract void getData();

    /**
     * 查找控件
     */
    protected abstract void findView();

    /**
     * 刷新界面
     */
    protected abstract void refreshView();

    /**
     * 显示提示
     */
    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (mToast == null) {
                // One Toast is reused, so rapid calls replace the shown text instead of queueing
                // several toasts.
                mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
            }
            mToast.setText(text);
            mToast.show();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * data 以 "data" 传给新页面
     */
    public void startActivity(Class<?> cls, Serializable data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Serializable data, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    public void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishBroadcast);
        super.onDestroy();
    }
}
