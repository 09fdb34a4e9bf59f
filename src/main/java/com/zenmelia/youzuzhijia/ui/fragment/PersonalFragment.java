/*
 * Personal-center screen that shows the user's profile, shows badge counts on its entries, and
 * opens the matching activity for each entry tapped. findView binds every view, registers this
 * fragment as the click listener and, when online, requests both the profile (PERSONAL_INFO) and
 * the counts (MEMBER_COUNT). Both replies arrive in onSuccess, which fills the views according to
 * the interface code. getData and refreshView are empty, so the data loads only in findView and
 * when the edit screen returns result code 1.
 */
package com.zenmelia.youzuzhijia.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseFragment;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.PersonalMessageObj;
import com.zenmelia.youzuzhijia.obj.User;
import com.zenmelia.youzuzhijia.ui.personalcenter.HouseRecordingActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyAccountActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyActivityActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyCheckoutActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyFavorableActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyPayActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyRentActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.PcSettingActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.PersonalActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.PosActivity;
import com.zenmelia.youzuzhijia.widget.RoundImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PersonalFragment extends BaseFragment implements View.OnClickListener{
	private TextView title;

    RoundImageView iv_portrait;
    TextView tv_name;
    TextView tv_cellnum;
    TextView tv_interest;

    ImageView iv_female;
    ImageView iv_edit;
	private ImageView ivback;
	private LinearLayout pcaccount;
	private LinearLayout pcactivity;
	private LinearLayout pcdicoupon;
	private ImageView pchouse;

    private TextView tv_house_message_number;
    private TextView tv_reminder ;
    private TextView tv_check_out_number;


    private LinearLayout pcpos;
	private LinearLayout pchouserecording;


    private ImageView pcpay;
	private ImageView pcback;
	private LinearLayout pcsettng;

	public PersonalFragment() {
		super(R.layout.fg_personal, -1);
	}

	@Override
	protected void getData() {


	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.PERSONAL_INFO:
			User user = (User) res.getData();
			tv_name.setText(user.getUsername());
			tv_cellnum.setText(user.getMobile());
			tv_interest.setText(user.getTags());
			// An empty avatar string leaves the portrait as it is, so no image load is started.
			if (!TextUtils.isEmpty(user.getAvatar())) {
				displayImage(iv_portrait, user.getAvatar());
			}
            // Sex "1" picks the male drawable and any other non-null value picks female; null
            // leaves the icon unchanged.
            if (user.getSex() != null) {
                if (user.getSex().equals("1")) {
                    iv_female.setBackgroundResource(R.drawable.male);
                } else {
                    iv_female.setBackgroundResource(R.drawable.female);
                }
            }


			break;

            case InterfaceFinals.MEMBER_COUNT:

                PersonalMessageObj messageObj=(PersonalMessageObj)res.getData();
                // A badge is shown only when its count is neither empty nor "0"; for example,
                // count1 "3" shows "3" on the house badge, and "0" leaves that badge as it was. No
                // branch here hides a badge again.
                if(!messageObj.getCount1().equals("")&&!messageObj.getCount1().equals("0")) {
                    tv_house_message_number.setText(messageObj.getCount1());
                    tv_house_message_number.setVisibility(View.VISIBLE);
                }
                if(!messageObj.getCount2().equals("")&&!messageObj.getCount2().equals("0")) {
                    tv_reminder.setText(messageObj.getCount2());
                    tv_reminder.setVisibility(View.VISIBLE);

                }
                if(!messageObj.getCount3().equals("")&&!messageObj.getCount3().equals("0")) {
                    tv_check_out_number.setText(messageObj.getCount3());
                    tv_check_out_number.setVisibility(View.VISIBLE);
                }
                if(!messageObj.getMsgCount().equals("")&&!messageObj.getMsgCount().equals("0")) {
                    // The app-wide message count is updated only for a non-zero value, so a zero
                    // reply keeps the previous count.
                    EmptyApplication.mescount=messageObj.getMsgCount();
                }
                break;


		default:
			break;
		}
	}

	@Override
	protected void findView() {

        title = (TextView) findViewById(R.id.title);
        title.setText("我的优租之家");
        ivback = (ImageView) findViewById(R.id.iv_bnck);

        ivback.setVisibility(View.INVISIBLE);
        iv_female = (ImageView) findViewById(R.id.iv_female);
        iv_portrait = (RoundImageView) findViewById(R.id.pc_portrait);
        tv_name = (TextView) findViewById(R.id.pc_name);
        tv_cellnum = (TextView) findViewById(R.id.pc_cellnumber);
        tv_interest = (TextView) findViewById(R.id.pshobbys);
        iv_edit = (ImageView) findViewById(R.id.pc_edit);
        iv_edit.setOnClickListener(this);
		pcaccount=(LinearLayout)findViewById(R.id.pc_account);
		pcactivity=(LinearLayout)findViewById(R.id.pc_activity);
		pcdicoupon=(LinearLayout)findViewById(R.id.pc_dicoupon);
		pcpos=(LinearLayout)findViewById(R.id.pc_pos);
		pchouserecording=(LinearLayout)findViewById(R.id.pc_houserecording);
		pcsettng=(LinearLayout)findViewById(R.id.pc_setting);
		pchouse=(ImageView)findViewById(R.id.pc_house);
		pcpay=(ImageView)findViewById(R.id.pc_pay);
		pcback=(ImageView)findViewById(R.id.pc_back);
		pcaccount.setOnClickListener(this);
		pcactivity.setOnClickListener(this);
	    pcdicoupon.setOnClickListener(this);
		pcpos.setOnClickListener(this);
		pchouserecording.setOnClickListener(this);
		pcsettng.setOnClickListener(this);
		pchouse.setOnClickListener(this);
		pcpay.setOnClickListener(this);
		pcback.setOnClickListener(this);

        tv_house_message_number=(TextView)findViewById(R.id.tv_house_message_number);
        tv_reminder=(TextView)findViewById(R.id.tv_reminder);
        tv_check_out_number=(TextView)findViewById(R.id.tv_check_out_number);



        // Both requests run only when the network check passes; offline, the screen keeps its
        // layout defaults and shows a toast.
        if (NetworkUtils.isNetworkConnected(activity)) {

            getPersonInfo();
            getPersonMessage();
        } else {
            showToast("无网络链接");
        }


	}

	@Override
	protected void refreshView() {


	}

	private void getPersonInfo() {
		Type t = new TypeToken<BaseModel<User>>() {
		}.getType();
		BaseAsyncTask<User> task = new BaseAsyncTask<User>(
				this, t, InterfaceFinals.PERSONAL_INFO, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// The session cookie goes in as "SID" only when it is non-empty.
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		task.execute(datas);


	}

    /**
     * 首页个人中心信息
     */
    private void getPersonMessage() {
        // The TypeToken gives the task the full generic type so the reply parses into
        // PersonalMessageObj.
        Type t = new TypeToken<BaseModel<PersonalMessageObj>>() {
        }.getType();
        BaseAsyncTask<PersonalMessageObj> task = new BaseAsyncTask<PersonalMessageObj>(
                this, t, InterfaceFinals.MEMBER_COUNT, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        task.execute(datas);


    }


    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 1 reloads the profile; the request code is not checked, so any started
		// screen that returns 1 triggers the reload.
		if (resultCode == 1) {

			getPersonInfo();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The edit screen is started for a result with extra "data" = 1, and its result code 1
		// brings control back through onActivityResult.
		case R.id.pc_edit:
			Intent intent=new Intent(getActivity(),PersonalActivity.class);
			// The edit screen reads this extra under the key "data".
			intent.putExtra("data",1);
			startActivityForResult(intent,1);
			break;
		case R.id.pc_account:
			startActivity(MyAccountActivity.class);
			break;
		case R.id.pc_activity:
			startActivity(MyActivityActivity.class);
			break;
	     case R.id.pc_dicoupon:
			startActivity(MyFavorableActivity.class);
			break;
		 // Each case maps one entry's view id to the activity it opens; ids with no case do
		 // nothing.
		 case R.id.pc_house:
			startActivity(MyRentActivity.class);
			break;
		 case R.id.pc_pay:
			startActivity(MyPayActivity.class);
			break;
	     case R.id.pc_back:
			startActivity(MyCheckoutActivity.class);
			break;
		case R.id.pc_houserecording:
			startActivity(HouseRecordingActivity.class);
			break;
		case R.id.pc_pos:
			startActivity(PosActivity.class);
			break;
		case R.id.pc_setting:
			startActivity(PcSettingActivity.class);
			break;
		default:
			break;
		}

	}

}
