/*
 * Lets the user edit a name and return it to the screen that opened it. findView fills the field
 * from the "name" intent extra and wires the cancel, save and clear controls. onClick finishes on
 * cancel. On save, once hasName passes, it returns the text under the "data" extra with result
 * code 5.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.obj.BaseModel;

public class NameActivity extends BaseInteractActivity implements View.OnClickListener{
	
	TextView mTv_cancle;
	TextView mTitle;
	TextView mTv_save;
	EditText mEt_name;
	ImageView mIv_clear;
	/**
	 * Result code sent with the name. It is 5, not Activity.RESULT_OK (-1), so the caller has to
	 * compare against this value.
	 */
	final int RESULT_NAME = 5;
	
	public NameActivity() {
		super(R.layout.name_activity, false);
	}
	
	@Override
	public void onSuccess(BaseModel res) {
		
	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected void findView() {
		mTv_cancle = (TextView)findViewById(R.id.tv_cancle);
		mTv_cancle.setText("取消");
		mTv_cancle.setOnClickListener(this);
		mTitle = (TextView)findViewById(R.id.title);
		mTitle.setText("姓名");
		mTv_save = (TextView)findViewById(R.id.tv_save);
		mTv_save.setText("保存");
		mTv_save.setOnClickListener(this);
		mEt_name = (EditText)findViewById(R.id.et_name_name);
		// A missing extra gives null, which a TextView shows as an empty field.
		String name = getIntent().getStringExtra("name");
		mEt_name.setText(name);
		mIv_clear = (ImageView)findViewById(R.id.iv_name_clear);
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
			// The name is returned only when it is non-empty. Whitespace alone still counts as text.
			if(hasName()) {
				Intent intent = new Intent();
				intent.putExtra("data", mEt_name.getText().toString());
				setResult(RESULT_NAME, intent);
				finish();
			}
			break;
		case R.id.iv_name_clear:
			// Drops any in-progress input-method composition before the text is emptied.
			mEt_name.clearComposingText();
			mEt_name.setText("");
			break;
			
		default:
			break;
		}
		
	}
	
	
	/**
	 * Shows a prompt toast and returns false when the field is empty. onClick only returns the
	 * name when this is true.
	 */
	private boolean hasName() {
		boolean flag = true;
		if (mEt_name.getText().toString().isEmpty()) {
			showToast("请输入姓名");
			flag = false;
		}
		return flag;
	}
	
}
