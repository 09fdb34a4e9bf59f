/*
 * Base for fragments, with the same hook order as BaseActivity but run from onCreateView. The
 * inflated view is kept in mView, and findViewById searches it, so findView works before the view
 * is returned to the framework. The hooks run again each time the framework recreates the view,
 * for example when returning from the back stack.
 */
package com.zenmelia.youzuzhijia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.youzuzhijia.obj.BaseModel;

import java.io.Serializable;

/**
 * 所有 Fragment 的基类：onCreateView 中加载布局，然后依次调用 getData()、findView()、refreshView()。
 * 网络请求结果由 BaseAsyncTask 回调 onSuccess / onFail / onCancel。
 */
public abstract class BaseFragment extends Fragment {
    /** 最近一个创建视图的 Fragment 所在的 Activity */
    public static Activity activity;
    /**
     * Every onCreateView overwrites the static activity with this fragment's host.
     */
    private int mLayoutId;
    private View mView;
    /** 屏幕宽高 */
    protected int w, h;
    private Toast mToast;

    /**
     * 第二个参数各调用处都传 -1，未被使用
     */
    public BaseFragment(int layoutId, int x) {
        mLayoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(mLayoutId, container, false);
        activity = getActivity();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        w = dm.widthPixels;
        h = dm.heightPixels;
        getData();
        findView();
        refreshView();
        return mView;
    }

    /**
     * 获取数据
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
     * 请求成功
     */
    public abstract void onSuccess(BaseModel object);

    /**
     * 请求失败
     */
    public void onFail(BaseModel object) {
        // The default failure handling only shows the response message; subclasses override it for
        // other reactions.
        showToast(object.getMessage());
    }

    /**
     * 取消
     */
    public void onCancel(BaseModel object) {

    }

    public View findViewById(int id) {
        // Valid only after onCreateView has inflated mView; earlier calls hit a null view.
        return mView.findViewById(id);
    }

    /**
     * 显示提示
     */
    public void showToast(String text) {
        // The getActivity check skips the toast while the fragment is detached.
        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            if (mToast == null) {
                mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
            }
            mToast.setText(text);
            mToast.show();
        }
    }

    public void startActivity(Class<?> cls) {
        // Needs the fragment to be attached, because getActivity supplies the context.
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * data 以 "data" 传给新页面
     */
    public void startActivity(Class<?> cls, Serializable data) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    public void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
