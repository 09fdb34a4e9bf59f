/*
 * Runs a two-tab screen for signing in and signing up by phone number, where the tab taps in
 * onClick only toggle which form is visible and which header is highlighted. The submit and code
 * buttons first check the form fields and network, then build a map of form fields and hand it to
 * a BaseAsyncTask tagged with an interface code. Server replies come back through onSuccess or
 * onFail, which use that same code to choose what to do. A successful login stores the user on the
 * application, broadcasts the message count and closes the screen; a successful code request
 * starts the countdown kept in myCount.
 */
package com.zenmelia.youzuzhijia.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.StringUtils;
import com.zenmelia.util.VerifyUtil;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.User;
import com.zenmelia.youzuzhijia.widget.MyCount;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * @ClassName: RegisterActivity
 * @Description: 注册登录
 */
public class RegisterActivity extends BaseInteractActivity implements
        View.OnClickListener {
    private LinearLayout ll_register, ll_login, ll_register_layout,
            ll_login_layout;
    private EditText et_user_name, et_longin_password, et_phone,
            et_register_password, et_auth_code;
    private CheckBox cb_man, cb_woman;
    private TextView tv_register, tv_login, tv_lose_password, tv_auth_code,
            tv_man, tv_woman, tv_longin_submit, tv_register_submit;
    private ImageView iv_register, iv_login;
    /**
     * Sex value sent on registration: "1" by default and whenever the man box is checked, "2" when
     * the woman box is checked. Unchecking a box leaves it unchanged, so it keeps the last checked
     * choice.
     */
    private String sex = "1";
    /**
     * Replaced on every tap of the code button. The code-request success branch in onSuccess
     * starts whichever instance was created last.
     */
    private MyCount myCount;
    /**
     * Static, so it is shared by every instance of this screen. While it is true, tapping the code
     * button sends no request; nothing in this class sets it, so its value comes from outside.
     */
    public static boolean iscount = false;

    public RegisterActivity() {
        super(R.layout.act_register, false);
    }

    /**
     * All three request types show the server's message. Replies with any other interface code are
     * ignored.
     */
    @Override
    public void onFail(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_LOGIN:
                Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
                        .show();
                break;
            case InterfaceFinals.INF_REGISTER:
                Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
                        .show();
                break;
            case InterfaceFinals.INF_MOBILE:
                Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    /**
     * Dispatches on the interface code given to the BaseAsyncTask that made the request, so each
     * request type gets its own reaction here.
     */
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_LOGIN:
                User userObj = (User) res.getData();
                // The toast depends only on code 0, but the login steps below depend only on
                // whether data came back. A reply with user data and a non-zero code still logs
                // the user in without a toast.
                if (res.getCode() == 0) {
                    Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                if (userObj != null) {
                    ((EmptyApplication) getApplication()).setUserData(userObj);
                    // Hides the keyboard from both the code field and the login password field
                    // before closing, in case the focus was in either form.
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            et_auth_code.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(
                            et_longin_password.getWindowToken(), 0);
                    // Result code 1 lets the screen that opened this one for a result tell that
                    // the login succeeded.
                    this.setResult(1);
                    // The message count is both stored on the application and sent in a
                    // "setmessage" broadcast under the extra key "mesagecount", so open screens
                    // that listen for it can refresh without asking again.
                    EmptyApplication.mescount = userObj.getMsgCount();
                    Intent intent = new Intent("setmessage");
                    String messagecount = userObj.getMsgCount();
                    intent.putExtra("mesagecount", messagecount);
                    this.sendBroadcast(intent);
                    finish();
                }
                break;
            case InterfaceFinals.INF_REGISTER:
                // On success this puts the screen in the same state as tapping the register tab:
                // register form and underline shown, login form hidden, register header
                // highlighted and the forgotten-password link visible.
                if (res.getCode() == 0) {
                    Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    ll_register_layout.setVisibility(View.VISIBLE);
                    iv_register.setVisibility(View.VISIBLE);
                    ll_login_layout.setVisibility(View.GONE);
                    iv_login.setVisibility(View.INVISIBLE);
                    tv_register.setTextColor(getResources().getColor(
                            R.color.tff7314));
                    tv_login.setTextColor(getResources().getColor(
                            R.color.t7d7d7d));
                    tv_lose_password.setVisibility(View.VISIBLE);
                }
                break;
            case InterfaceFinals.INF_MOBILE:
                // Both branches show the server message, but the countdown starts only when the
                // code was sent (code 0).
                if (res.getCode() == 0) {
                    Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    myCount.start();
                } else {
                    Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        ll_register = (LinearLayout) findViewById(R.id.ll_register);// 注册tab
        ll_register.setOnClickListener(this);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);// 登录tab
        ll_login.setOnClickListener(this);
        ll_register_layout = (LinearLayout) findViewById(R.id.ll_register_layout);// 注册layout
        ll_login_layout = (LinearLayout) findViewById(R.id.ll_login_layout);// 登录layout
        iv_register = (ImageView) findViewById(R.id.iv_register);//注册名下的线
        iv_login = (ImageView) findViewById(R.id.iv_login);// 登录名下的线
        et_user_name = (EditText) findViewById(R.id.et_user_name);// 登录用户名
        et_longin_password = (EditText) findViewById(R.id.et_longin_password);// 登录输入密码
        et_phone = (EditText) findViewById(R.id.et_phone);// 注册输入手机
        et_register_password = (EditText) findViewById(R.id.et_register_password);// 注册输入密码
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);// 注册输入验证码
        cb_man = (CheckBox) findViewById(R.id.cb_man);// 注册男
        cb_woman = (CheckBox) findViewById(R.id.cb_woman);// 注册女
        tv_register = (TextView) findViewById(R.id.tv_register);// 注册tv
        tv_login = (TextView) findViewById(R.id.tv_login);// 登录tv
        tv_lose_password = (TextView) findViewById(R.id.tv_lose_password);// 忘记密码tv
        tv_lose_password.setOnClickListener(this);
        tv_auth_code = (TextView) findViewById(R.id.tv_auth_code);// 注册获取验证码tv
        tv_auth_code.setOnClickListener(this);
        tv_man = (TextView) findViewById(R.id.tv_man);// 注册男tv
        tv_woman = (TextView) findViewById(R.id.tv_woman);// 注册女tv
        tv_longin_submit = (TextView) findViewById(R.id.tv_longin_submit);// 登录按钮
        tv_longin_submit.setOnClickListener(this);
        tv_register_submit = (TextView) findViewById(R.id.tv_register_submit);// 注册按钮
        tv_register_submit.setOnClickListener(this);
        // Starts on the register tab. The login layout's starting visibility comes from the layout
        // file, not from this code.
        ll_register_layout.setVisibility(View.VISIBLE);
        iv_register.setVisibility(View.VISIBLE);
        tv_register.setTextColor(getResources().getColor(R.color.tff7314));

        // The two boxes act as a radio pair: checking one unchecks the other. That uncheck fires
        // the other listener with isChecked false, which changes nothing, so the two listeners do
        // not loop.
        cb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    sex = "1";
                    cb_woman.setChecked(false);
                }
            }
        });
        cb_woman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    sex = "2";
                    cb_man.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void refreshView() {
    }

    /**
     * Sends the login field and password as "mobile" and "password". The server's reply is parsed
     * as BaseModel<User>, using the type captured by the anonymous TypeToken subclass.
     */
    private void login() {
        Type stype = new TypeToken<BaseModel<User>>() {
        }.getType();
        BaseAsyncTask<User> asyncTask = new BaseAsyncTask<User>(this, stype,
                InterfaceFinals.INF_LOGIN, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("mobile", et_user_name.getText().toString());
        datas.put("password", et_longin_password.getText().toString());
        // The session id is sent only when a "YKSID" cookie exists and is non-empty; otherwise the
        // request goes out without an SID key.
        String SID = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(SID)) {
            datas.put("SID", SID);
        }
        asyncTask.execute(datas);
    }

    /**
     * Sends phone, password, code, sex and the city id held on the application, plus the optional
     * session id. The reply is handled in onSuccess or onFail under the register interface code.
     */
    private void register() {
        Type stype = new TypeToken<BaseModel<User>>() {
        }.getType();
        BaseAsyncTask<User> asyncTask = new BaseAsyncTask<User>(this, stype,
                InterfaceFinals.INF_REGISTER, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("mobile", et_phone.getText().toString());
        datas.put("password", et_register_password.getText().toString());
        datas.put("vcode", et_auth_code.getText().toString());
        datas.put("sex", sex);
        datas.put("cityId", EmptyApplication.allcityid);
        String SID = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(SID)) {
            datas.put("SID", SID);
        }
        asyncTask.execute(datas);
    }

    /**
     * Asks the server to send a code to the phone in the register form, with "operate" set to "1".
     * The reply has no payload, so EmptyObj is used as the data type.
     */
    private void sendVerify() {
        Type stype = new TypeToken<BaseModel<EmptyObj>>() {
        }.getType();
        BaseAsyncTask<EmptyObj> asyncTask = new BaseAsyncTask<EmptyObj>(this,
                stype, InterfaceFinals.INF_MOBILE, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String SID = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(SID)) {
            datas.put("SID", SID);
        }
        datas.put("mobile", et_phone.getText().toString());
        datas.put("operate", "1");
        asyncTask.execute(datas);
    }

    /**
     * Checks fields in a fixed order and shows only the first failure. For example, a valid phone,
     * a password and a 4-character code passes the first four checks and stops at the length
     * check.
     */
    private boolean checkRegister() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号码");
        } else if (!VerifyUtil.isMobileNO(et_phone.getText().toString())) {
            showToast("手机号码格式不正确");
        } else if (TextUtils.isEmpty(et_register_password.getText().toString())) {
            showToast("请输入密码");
        } else if (TextUtils.isEmpty(et_auth_code.getText().toString())) {
            showToast("请输入验证码");
        } else if (StringUtils.getWordCount(et_auth_code.getText().toString()) < 6) {
            showToast("请输入6位数验证码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only checks that both fields are non-empty; no phone format check is applied to the login
     * name, unlike registration.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(et_user_name.getText().toString())) {
            showToast("用户名不能为空");
        } else if (TextUtils.isEmpty(et_longin_password.getText().toString())) {
            showToast("登录密码不能为空");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Every submit path runs its check method first, then the network check, and only then starts
     * a request, so no request is sent while offline or with an invalid form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_register:// 切换到注册
                ll_register_layout.setVisibility(View.VISIBLE);
                iv_register.setVisibility(View.VISIBLE);
                ll_login_layout.setVisibility(View.GONE);
                iv_login.setVisibility(View.INVISIBLE);
                tv_register.setTextColor(getResources().getColor(
                        R.color.tff7314));
                tv_login.setTextColor(getResources().getColor(R.color.t7d7d7d));
                tv_lose_password.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_login:// 切换到登录
                ll_register_layout.setVisibility(View.GONE);
                iv_register.setVisibility(View.INVISIBLE);
                ll_login_layout.setVisibility(View.VISIBLE);
                iv_login.setVisibility(View.VISIBLE);
                tv_login.setTextColor(getResources().getColor(R.color.tff7314));
                tv_register.setTextColor(getResources()
                        .getColor(R.color.t7d7d7d));
                tv_lose_password.setVisibility(View.GONE);
                break;
            case R.id.tv_longin_submit:// 登录按钮
                if (checkLogin()) {
                    if (NetworkUtils.isNetworkConnected(this)) {
                        login();
                    } else {
                        showToast("无网络链接");
                    }
                }
                break;
            // Opens the password recovery screen and closes this one, so going back from there
            // does not return here.
            case R.id.tv_lose_password:// 忘记密码
                startActivity(FindPasswordActivity.class);
                finish();
                break;
            case R.id.tv_auth_code:// 注册里获取验证码按钮
                // Built before the iscount check, so a new MyCount with 60000L and 1000L is
                // attached to the code button even when no request follows.
                myCount = new MyCount(60000L, 1000L);
                myCount.setTextView(tv_auth_code, this, 1);
                if (!iscount) {
                    // This check runs on its own, so the code can be requested without filling in
                    // the password or code fields; only the phone format is checked.
                    if (VerifyUtil.isMobileNO(et_phone.getText().toString())) {
                        if (NetworkUtils.isNetworkConnected(this)) {
                            sendVerify();
                        } else {
                            showToast("无网络链接");
                        }
                    } else {
                        showToast("无效的手机号码");
                    }
                }
                break;
            case R.id.tv_register_submit:// 注册按钮
                if (checkRegister()) {
                    if (NetworkUtils.isNetworkConnected(this)) {
                        register();
                    } else {
                        showToast("无网络链接");
                    }
                }
                break;
        }
    }
}
