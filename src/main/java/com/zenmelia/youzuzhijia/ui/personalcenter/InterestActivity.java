/*
 * Lets the user edit an interest text, passed in as the "interest" extra, and returns it to the
 * caller. Saving a non-empty text returns it under "data" with result code 6. Cancel closes
 * without setting a result, and the clear icon empties the field.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.BaseModel;

public class InterestActivity extends BaseInteractActivity implements
		View.OnClickListener {

	TextView mTv_cancle;

	TextView mTv_save;

	TextView mTitle;

	/**
	 * Result code passed to setResult on save. The caller has to compare against this value before
	 * reading the "data" extra.
	 */
	final int RESULT_INTEREST = 6;

	EditText mEt_interest;

	ImageView mIv_clear;

	public InterestActivity() {
		super(R.layout.interest_activity, false);
	}

	@Override
	public void onSuccess(BaseModel res) {

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		mTv_cancle = (TextView) findViewById(R.id.tv_cancle);
		mTv_cancle.setText("取消");
		mTv_cancle.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("兴趣");

		mTv_save = (TextView) findViewById(R.id.tv_save);
		mTv_save.setText("保存");
		mTv_save.setOnClickListener(this);

		mEt_interest = (EditText) findViewById(R.id.et_interest);
		String interest = getIntent().getStringExtra("interest");
		mEt_interest.setText(interest);

		mIv_clear = (ImageView) findViewById(R.id.iv_interest_clear);
		mIv_clear.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.tv_save:
			String interest = mEt_interest.getText().toString();
			// An empty text keeps the screen open with a prompt instead of returning a result.
			if (true == TextUtils.isEmpty(interest)) {
				showToast("请输入兴趣爱好");
			} else {
				Intent intent = new Intent();
				intent.putExtra("data", interest);
				setResult(RESULT_INTEREST, intent);
				finish();
			}
			break;
		case R.id.iv_interest_clear:
			mEt_interest.setText("");
			break;
		}
	}

}
