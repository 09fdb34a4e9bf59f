/*
 * Screen for the first step of password recovery: the user enters a phone number, requests a
 * verification code, types the code and moves on to ResetPasswordActivity. Tapping the code button
 * validates the number and calls sendVerify, which posts the number to the INF_MOBILE interface in
 * the background. Only when onSuccess reports that interface does the 60-second MyCount countdown
 * start. The next button runs forgetPassWordCheck and, if it passes, hands the number and code to
 * the reset screen and closes this one.
 */
package com.zenmelia.youzuzhijia.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.VerifyUtil;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.widget.MyCount;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FindPasswordActivity extends BaseInteractActivity implements
        View.OnClickListener {

    private EditText et_phone_number; // 手机号码
    private EditText et_auth_code_lose; // 找回登录密码时，重新设置验证码
    private TextView tv_auth_code_lose; // 发送验证码
    private TextView tv_next;
    private MyCount myCount;
    private ImageView iv_bnck;
    /**
     * Static, so one value is shared by every instance of this activity; it is read here but never
     * written in this class, and while it is true a tap on the code button sends no request.
     */
    public static boolean iscount = false; // 是否正在获取验证码
    public FindPasswordActivity() {
        super(R.layout.act_find_password, false);
    }

    @Override
    protected void findView() {
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setOnClickListener(this);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_auth_code_lose = (EditText) findViewById(R.id.et_auth_code_lose);
        tv_auth_code_lose = (TextView) findViewById(R.id.tv_auth_code_lose);
        tv_auth_code_lose.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bnck:
                finish();
                break;
            case R.id.tv_auth_code_lose:
                if(NetworkUtils.isNetworkConnected(FindPasswordActivity.this)){
                    // 60 * 1000 = 60000 ms in total with a 1000 ms tick, so 60 ticks. A new
                    // counter replaces the field on every tap, even when iscount blocks the
                    // request, and onSuccess starts whichever counter the field holds at that
                    // moment.
                    myCount = new MyCount(60 * 1000, 1000);
                    myCount.setTextView(tv_auth_code_lose, this, 2);

                    if (!iscount) {
                        if (VerifyUtil.isMobileNO(et_phone_number.getText().toString())) {
                            // The connection is checked a second time here; the outer check has
                            // already passed, so this branch normally takes the send path.
                            if (NetworkUtils.isNetworkConnected(FindPasswordActivity.this)) {
                                sendVerify();
                            } else {
                                showToast("无网络链接");
                            }
                        } else {
                            showToast("无效的手机号码");
                        }
                    }
                }else {
                    showToast("网络未连接");
                }
                break;
            case R.id.tv_next:
                // forgetPassWordCheck shows its own toast on failure, so a false result needs no
                // further handling here.
                if (forgetPassWordCheck()) {
                    Intent intent = new Intent(FindPasswordActivity.this, ResetPasswordActivity.class);
                    intent.putExtra("mobile", et_phone_number.getText().toString());
                    intent.putExtra("auth_code", et_auth_code_lose.getText().toString());
                    startActivity(intent);
                    // Finishing right after startActivity removes this screen from the back stack,
                    // so pressing back on the reset screen does not return here.
                    FindPasswordActivity.this.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 忘记密码检测
     *
     * @return
     */
    private boolean forgetPassWordCheck() {
        // Checks run in order and stop at the first failure, which shows one toast and falls
        // through to return false; for example, a valid number with code "123" reaches the length
        // test and fails because 3 < 6.
        if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
            showToast("请输入手机号码");
        } else if (!VerifyUtil.isMobileNO(et_phone_number.getText().toString())) {
            showToast("手机号码格式不正确");
        } else if (TextUtils.isEmpty(et_auth_code_lose.getText().toString())) {
            showToast("请输入验证码");
        } else if (getWordCount(et_auth_code_lose.getText().toString()) < 6) {
            showToast("请输入6位数验证码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 获取字符串长度
     *
     * @param str
     * @return
     */
    public int getWordCount(String str) {

        // Each character outside the range 0x00 to 0xFF becomes two asterisks, so such characters
        // count twice: "12三" becomes "12**" with length 4, while "123456" stays at 6. The caller
        // rejects only lengths below 6, so longer input passes.
        return str.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    private void sendVerify() {
        // The anonymous TypeToken subclass keeps the generic type BaseModel<EmptyObj> at run time,
        // which a plain class literal would lose.
        Type t = new TypeToken<BaseModel<EmptyObj>>() {
        }.getType();
        BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t, InterfaceFinals.INF_MOBILE, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("mobile", et_phone_number.getText().toString());
        datas.put("operate", "2");
        // The request runs in the background, and its result is handled later in onSuccess under
        // the INF_MOBILE code.
        task.execute(datas);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Only the INF_MOBILE result is handled, so the countdown starts once the code request
        // succeeds rather than when the button is tapped.
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_MOBILE:
                myCount.start();
                break;
            default:
                break;
        }
    }
}
