/*
 * Hosts the app's main screen, where four bottom tabs switch fragments inside fl_content and a
 * badge shows the unread message count. onCreate registers three broadcast receivers, binds the
 * tabs and then shows the home tab, and onDestroy unregisters the same three. A tab click goes
 * through onClick and initNav to setSelection, which hides every fragment already created and
 * shows or adds the chosen one in a single transaction. For the message and personal tabs it sends
 * a user who is not logged in to RegisterActivity instead. The message count is shared through the
 * application object's mescount, which the message receiver writes and findView reads.
 */
package com.zenmelia.youzuzhijia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.zenmelia.util.FragmentOperateUtil;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.filter.FinishBroadcast;
import com.zenmelia.youzuzhijia.obj.User;
import com.zenmelia.youzuzhijia.ui.fragment.HomeFragment;
import com.zenmelia.youzuzhijia.ui.fragment.MessageFragment;
import com.zenmelia.youzuzhijia.ui.fragment.PersonalFragment;
import com.zenmelia.youzuzhijia.ui.fragment.RentFragment;

import org.apache.http.util.TextUtils;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Time in ms of the last back press that showed the hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;
    public static final int HOME = 1;
    public static final int STORE = 2;
    public static final int MY = 3;
    public static final int MORE = 4;
    public User userdata;
    private String exit = "com.exit.broadcasttest";
    private String more = "com.more.broadcasttest";
    private LinearLayout ll_message, ll_personal, ll_renthouse, ll_home;
    private FrameLayout fl_content; // 底部tab切换内容的部分
    private Toast mToast;
    private TextView tv_message_number;
    /**
     * Last tab index the user actually reached; setSelection only ever sets it to 0 or 1, and it
     * restores the highlight when a login-gated tab is refused.
     */
    private int selectid = 0;

    Fragment fragment;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private RentFragment rentfragment;
    private MessageFragment messageFragment;
    private PersonalFragment personalFragment;
    private FinishBroadcast broadcast;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        // Receiver for the finish-all action, which onKeyDown sends on a double back press.
        registerBoradcastReceiver(100);
        registerBoradcastReceiver();
        findView();
        // fragmentManager must be set before setSelection, which begins a transaction on it.
        fragmentManager = getSupportFragmentManager();
        setSelection(0); // 默认入口是home页面
        registerMessageBoradcastReceiver();
    }

    /**
     * 主页 0 出租停车位 1 消息 2 我的 3
     *
     * @param index
     */
    private void setSelection(int index) {
        //重置选择
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏选择的空间的所有Fragment
        hideFragments(transaction);
        // Used only for the redirect to RegisterActivity when a gated tab is chosen without a
        // logged-in user.
        Intent i = new Intent();
        switch (index) {
            case 0:
                //选择的时候Tab的图片转为选中的图片
                selectid = 0;
                ll_home.setSelected(true);
                ll_renthouse.setSelected(false);
                ll_message.setSelected(false);
                ll_personal.setSelected(false);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                //选择的时候Tab的图片转为选中的图片
                selectid = 1;
                ll_home.setSelected(false);
                ll_renthouse.setSelected(true);
                ll_message.setSelected(false);
                ll_personal.setSelected(false);
                // Unlike the home tab, both branches add a fresh RentFragment each time; the
                // earlier instance stays in the container, hidden by hideFragments above.
                if (rentfragment == null) {
                    rentfragment = new RentFragment();
                    transaction.add(R.id.fl_content, rentfragment);
                } else {
                    rentfragment = new RentFragment();
                    transaction.add(R.id.fl_content, rentfragment);
                }
                break;
            case 2:
                // 消息页面需要用户登录，先判断是否登录
                EmptyApplication app_messagecount = (EmptyApplication) this.getApplication();
                // 未登录时保持原来选中的tab，跳转到注册页面，不提交Fragment切换
                if (app_messagecount.getUserData() == null) {
                    // 之前选中的是首页
                    if (selectid == 0) {
                        // 设置为首页是选中的状态，防止不登录的情况下按钮联动
                        ll_home.setSelected(true);
                        ll_renthouse.setSelected(false);
                        ll_message.setSelected(false);
                        ll_personal.setSelected(false);
                        i.setClass(this, RegisterActivity.class);
                        startActivity(i);
                    }
                    // 之前选中的是出租停车位页面
                    if (selectid == 1) {
                        // 设置为出租停车位是选中的状态，防止不登录的情况下按钮联动
                        ll_home.setSelected(false);
                        ll_renthouse.setSelected(true);
                        ll_message.setSelected(false);
                        ll_personal.setSelected(false);
                        i.setClass(this, RegisterActivity.class);
                        startActivity(i);
                    }
                    // Returning here skips the commit, so the hides queued above are never applied
                    // and the visible fragment stays as it was.
                    return;
                }
                //选择的时候Tab的图片转为选中的图片
                ll_home.setSelected(false);
                ll_renthouse.setSelected(false);
                ll_message.setSelected(true);
                ll_personal.setSelected(false);
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.fl_content, messageFragment);
                } else {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.fl_content, messageFragment);
                }
                break;
            case 3:
                // 我的页面需要用户登录，先判断是否登录
                EmptyApplication app_personal_center = (EmptyApplication) this.getApplication();
                // 未登录时保持原来选中的tab，跳转到注册页面，不提交Fragment切换
                if (app_personal_center.getUserData() == null) {
                    // 之前选中的是首页
                    if (selectid == 0) {
                        // 设置为首页是选中的状态，防止不登录的情况下按钮联动
                        ll_home.setSelected(true);
                        ll_renthouse.setSelected(false);
                        ll_message.setSelected(false);
                        ll_personal.setSelected(false);
                        i.setClass(this, RegisterActivity.class);
                        startActivity(i);
                    }
                    // 之前选中的是出租停车位页面
                    if (selectid == 1) {
                        // 设置为出租停车位是选中的状态，防止不登录的情况下按钮联动
                        ll_home.setSelected(false);
                        ll_renthouse.setSelected(true);
                        ll_message.setSelected(false);
                        ll_personal.setSelected(false);
                        i.setClass(this, RegisterActivity.class);
                        startActivity(i);
                    }
                    return;
                } else {
                    //选择的时候Tab的图片转为选中的图片
                    ll_home.setSelected(false);
                    ll_renthouse.setSelected(false);
                    ll_message.setSelected(false);
                    ll_personal.setSelected(true);
                    if (personalFragment == null) {
                        personalFragment = new PersonalFragment();
                        transaction.add(R.id.fl_content, personalFragment);
                    } else {
                        personalFragment = new PersonalFragment();
                        transaction.add(R.id.fl_content, personalFragment);
                    }
                    break;
                }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, where commit would throw.
        transaction.commitAllowingStateLoss();
    }


    private void clearSelection() {
        //重置选择的图片和字体颜色
        ll_home.setSelected(false);
        ll_renthouse.setSelected(false);
        ll_message.setSelected(false);
        ll_personal.setSelected(false);
    }

    //将所有的Fragment都置为隐藏状态。
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null field means that tab has not been
        // opened yet.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (rentfragment != null) {
            transaction.hide(rentfragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
    }

    /**
     * Binds the four tabs to this listener and sets the badge from application state: a non-empty
     * mescount other than "0" wins, otherwise the logged-in user's own message count is shown
     * unless it is "0"; with no user the badge is hidden.
     */
    public void findView() {
        ll_home = (LinearLayout) this.findViewById(R.id.ll_home);
        ll_renthouse = (LinearLayout) this.findViewById(R.id.ll_renthouse);
        ll_message = (LinearLayout) this.findViewById(R.id.ll_message);
        ll_personal = (LinearLayout) this.findViewById(R.id.ll_personal);
        ll_home.setOnClickListener(this);
        ll_home.setSelected(true);
        ll_renthouse.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_personal.setOnClickListener(this);
        fl_content = (FrameLayout) this.findViewById(R.id.fl_content);
        tv_message_number = (TextView) this.findViewById(R.id.tv_message_number);

        // 消息提示数量
        EmptyApplication app2 = (EmptyApplication) this.getApplication();
        if (app2.getUserData() != null) {
            // Example: mescount "3" shows 3, while mescount "" or "0" falls through to the user's
            // getMsgCount.
            if (!app2.mescount.isEmpty() && !app2.mescount.equals("0")) {
                tv_message_number.setText(app2.mescount);
                tv_message_number.setVisibility(View.VISIBLE);
                if (app2.mescount.equals("0")) {
                    tv_message_number.setVisibility(View.INVISIBLE);
                }
            } else {
                EmptyApplication app = (EmptyApplication) this.getApplication();
                if (!app.getUserData().getMsgCount().equals("0")) {
                    tv_message_number.setText(((EmptyApplication) this.getApplication()).getUserData().getMsgCount());
                    tv_message_number.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tv_message_number.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        initNav(v);
    }

    /**
     * 导航条 0 首页 1 出租停车位 2 消息 3 我的
     */
    public void initNav(View view) {
        // Maps each tab id to its setSelection index; any other view id does nothing.
        switch (view.getId()) {
            /**
             * 首页
             */
            case R.id.ll_home:
                setSelection(0);
                break;
            /**
             * 出租停车位页面
             */
            case R.id.ll_renthouse:
                setSelection(1);
                break;
            /**
             * 消息页面
             */
            case R.id.ll_message:
                setSelection(2);
                break;
            /**
             * 我的页面
             */
            case R.id.ll_personal:
                setSelection(3);
                break;
        }
    }

    /**
     * When FragmentOperateUtil reports an entry with this name, it pops back to it and returns
     * null; otherwise it returns what replaceFragment gives for clazz in fl_content.
     */
    public Fragment goFragment(Class<? extends Fragment> clazz, String name) {
        Fragment fragment = null;
        if (FragmentOperateUtil.isExistFragment(getSupportFragmentManager(), name)) {
            FragmentOperateUtil.popFragmentBackStack(getSupportFragmentManager(), name, 0);
        } else {
            fragment = FragmentOperateUtil.replaceFragment(getSupportFragmentManager(), clazz, R.id.fl_content, name, null, true);
        }
        return fragment;
    }

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);// 退出时停止ShareSDK
        // Unregisters the three receivers registered in onCreate; each must still be registered,
        // or unregisterReceiver throws IllegalArgumentException.
        unregisterReceiver(broadcast);
        unregisterReceiver(mBroadcastReceiver);
        unregisterReceiver(mMessageBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void registerBoradcastReceiver(int priority) {
        // The instance is kept in the field so that onDestroy can unregister the same object.
        broadcast = new FinishBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(priority);
        filter.addAction("com.zenmelia.Empty.finshAllActivity");
        registerReceiver(broadcast, filter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存任何状态
    }


    /**
     * 显示提示
     */
    public void showToast(String text) {
        // Empty or null text is ignored; one Toast is created lazily and reused, so a new message
        // replaces the text instead of queueing another toast.
        if (!TextUtils.isEmpty(text)) {
            if (mToast == null) {
                mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
            }
            mToast.setText(text);
            mToast.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: on the first press exitTime is 0, so the gap exceeds 2000 ms and only the
            // hint shows; a second press 1500 ms later takes the else branch and broadcasts the
            // finish action. Every back press is consumed by returning true.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast(getResources().getString(R.string.pressAgain));
                exitTime = System.currentTimeMillis();
            } else {
                // 在销毁所有的Activity之前发送一个广播来【监听】这个隐式动作，这个广播将执行销毁任务
                Intent intent = new Intent();
                intent.setAction("com.zenmelia.Empty.finshAllActivity");
                sendBroadcast(intent);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Listens for the exit action, which is separate from the finish-all action registered
        // above.
        myIntentFilter.addAction(exit);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //intent可以获取已注册的广播
            String mAction = intent.getAction();
            //判断广播是否是退出广播，是则结束并回到启动页
            if (mAction.equals(exit)) {
                // Finishes this screen and restarts at LoadingActivity, which opens HomeActivity
                // again.
                HomeActivity.this.finish();
                Intent intentmain = new Intent(HomeActivity.this, LoadingActivity.class);
                startActivity(intentmain);
            }
        }
    };

    private void registerMessageBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("setmessage");
        //注册广播
        registerReceiver(mMessageBroadcastReceiver, myIntentFilter);
    }

    /**
     * 消息个数的广播，更新底部消息数量
     */
    private BroadcastReceiver mMessageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //intent可以获取已注册的广播
            String mAction = intent.getAction();
            //判断广播是否是消息个数广播
            if (mAction.equals("setmessage")){
                // The sender must put the count under the key "mesagecount" because the value is
                // dereferenced below; it is stored in the application so that findView shows it
                // the next time HomeActivity is created.
                String messagecount=intent.getStringExtra("mesagecount");
                EmptyApplication app2 = (EmptyApplication) HomeActivity.this.getApplication();
                app2.mescount = messagecount;
                // Any value other than "0" is shown as is, for example "12"; "0" hides the badge,
                // and INVISIBLE keeps its space in the layout.
                if(!messagecount.equals("0")){
                    tv_message_number.setVisibility(View.VISIBLE);
                    tv_message_number.setText(messagecount);
                }else{

                    tv_message_number.setVisibility(View.INVISIBLE);

                }
            }

        }
    };
}
