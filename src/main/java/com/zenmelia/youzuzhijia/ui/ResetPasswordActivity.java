/*
 * Lets the user set a new password, using the phone number and verification code given to it in
 * the "mobile" and "auth_code" extras of the Intent that opened it. When OK is tapped, the two
 * password fields are checked to be filled and equal, then the phone, new password and code are
 * sent as a forget-password request. A success with code 0 returns to RegisterActivity and closes
 * this screen; a failure shows the server message only when its code is 1.
 */
package com.zenmelia.youzuzhijia.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.User;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * @ClassName: ResetPasswordActivity
 * @Description: 重置密码
 */
public class ResetPasswordActivity extends BaseInteractActivity implements
        View.OnClickListener {
    private ImageView iv_bnck;
    private EditText et_new_password, et_new_password_two;
    private TextView tv_ok;
    /**
     * Filled from the Intent in getData and sent unchanged as "mobile". It is null if the extra
     * was not passed.
     */
    String phone;
    /**
     * The code the user already entered on the previous screen, sent again here as "vcode".
     */
    String authcode;

    public ResetPasswordActivity() {
        super(R.layout.act_reset_password, false);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.FORGET_PASSWORD:
                // The login screen opens only for code 0; a success reply with any other code
                // leaves the user here with no message.
                if (res.getCode() == 0) {
                    Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    startActivity(RegisterActivity.class);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.FORGET_PASSWORD:
                // Only failure code 1 shows a message; other failure codes pass silently.
                if (res.getCode() == 1) {
                    Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    protected void getData() {
        phone = getIntent().getStringExtra("mobile");
        authcode = getIntent().getStringExtra("auth_code");
    }

    @Override
    protected void findView() {
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);// 标题栏返回
        iv_bnck.setOnClickListener(this);
        et_new_password = (EditText) findViewById(R.id.et_new_password);// 新密码
        et_new_password_two = (EditText) findViewById(R.id.et_new_password_two);// 确认密码
        tv_ok = (TextView) findViewById(R.id.tv_ok);// 确定按钮
        tv_ok.setOnClickListener(this);
    }

    /**
     * Shows the first failing check only: empty new password, empty confirmation, then a mismatch.
     * For example, "abc" and "abd" pass both empty checks and stop at the mismatch.
     */
    private boolean modifiedPassWordCheck() {
        if (TextUtils.isEmpty(et_new_password.getText().toString())) {
            showToast("请输入新密码");
        } else if (TextUtils.isEmpty(et_new_password_two.getText().toString())) {
            showToast("请输入确认密码");
        } else if (!et_new_password.getText().toString()
                .equals(et_new_password_two.getText().toString())) {
            showToast("两次密码不一致");
        } else {
            return true;
        }
        return false;
    }

    private void modifiedPassWord() {
        Type stype = new TypeToken<BaseModel<User>>() {
        }.getType();
        BaseAsyncTask<User> asyncTask = new BaseAsyncTask<User>(this, stype,
                InterfaceFinals.FORGET_PASSWORD, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("mobile", phone);
        // Reads the confirmation field; modifiedPassWordCheck has already made it equal to the
        // first field.
        datas.put("password", et_new_password_two.getText().toString());
        datas.put("vcode", authcode);
        asyncTask.execute(datas);
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bnck:// 标题栏返回按钮
                finish();
                break;
            case R.id.tv_ok:// 确定按钮
                if (modifiedPassWordCheck()) {
                    modifiedPassWord();
                }
                break;
        }
    }

}
