/*
 * Builds and submits a form for launching a group activity, with name, content, one of four types,
 * a start and end time, a gender filter, a head count, a fee choice and up to five photos.
 * findView wires the views, fills the start field with the current time and the end field with one
 * month later, and builds the photo grid and its popup. Submitting runs checkInput and a network
 * check, then uplodeImage posts the selected photos. Its success callback stores the returned
 * image list and calls sponsorActive, whose own success finishes the screen. Selected photos live
 * in the static Bimp.tempSelectBitmaptwo list, which the album screen also fills. The wheel picker
 * uses pickingStart to decide which time field a confirmed value goes to.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.images.Bimp;
import com.zenmelia.images.FileUtils;
import com.zenmelia.images.ImageItem;
import com.zenmelia.images.TwoAlbumActivity;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.datetime.DateUtil;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.CrowdfundingObj;
import com.zenmelia.youzuzhijia.obj.UpLoadImage;
import com.zenmelia.youzuzhijia.wheelview.NumericWheelAdapter;
import com.zenmelia.youzuzhijia.wheelview.OnWheelChangedListener;
import com.zenmelia.youzuzhijia.wheelview.WheelView;
import com.zenmelia.youzuzhijia.widget.PopupWindowView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The suppressions cover the Handler inside GridAdapter and the layouts inflated with a null
 * parent for the popups.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class SponsorActivity extends BaseInteractActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	// Root layout of the screen, passed as the anchor when the date picker popup is created.
	private LinearLayout ll_act_sponsor_act;
	// Request code for the camera intent. It differs from TAKE_PHOTO so that onActivityResult can
	// tell a capture from an album pick.
	private static final int TAKE_PICTURE = 0x000003;
	// First year on the year wheel. Wheel index 0 maps to this year, so a chosen year is
	// getCurrentItem() + START_YEAR, and index 10 gives 1959.
	private static int START_YEAR = 1949;
	// 拍照
	public static final int TAKE_PHOTO = 0x000004;
	// Submit button. Its click starts the validate, upload and create chain in onClick.
	private TextView tv_commit;
	private EditText et_activity_name;// 活动名称
	private EditText et_activity_content;// 活动内容
	private EditText et_start_date;// 开始时间
	private EditText et_end_date;// 结束时间
	private CheckBox cb_man;// 男生
	private CheckBox cb_woman;// 女生
	private EditText et_peoples;// 人数
	// Four activity types that onCheckedChanged keeps single-choice. sponsorActive maps them to
	// type codes 1 to 4.
	private CheckBox iv_exercise, iv_dine_together, iv_ktv, iv_travel_round;// 活动类型

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_minute;
	private CheckBox cb_collect_fee;// 收费
	private CheckBox cb_free;// 免费
	private String rommid;// 房间id
	// starttime1 receives the date-only text "yyyy-MM-dd" of the start chosen on the picker.
	private String starttime, starttime1;// 开始时间
	private String endtime, endtime1;// 结束时间
	private String roomprice;// 包租费用
	// 全局变量
	private PopupWindowView popDate = null;
	// Set to 1 when the start field is tapped. endDateSelected is set the same way for the end
	// field.
	private int startDateSelected = 0;
	private int endDateSelected = 0;
	// When 1, the picker opens on the current time for both fields, and confirm writes the parts
	// into the sSpon_* views instead of a date field, then resets this to 0.
	private int yytime = 0;
	private ImageView iv_bnck;
	private TextView title;
	// 选择图片
	private GridView gv_image;
	// 接收图片路径
	private GridAdapter adapter;
	// Bottom popup offering camera, album or cancel. IntentImage builds it once and the grid's
	// touch listener shows it.
	private PopupWindow pop = null;
	// Filled from the image upload response in onSuccess. sponsorActive joins the getImage values
	// of its entries, so it must be set before that call. The upload callback guarantees this
	// order.
	ArrayList<UpLoadImage> imageList;
	private LinearLayout ll_popup;
	private View parentView;
	// Path of the last camera shot saved by FileUtils.saveBitmap.
	private String imagePath = "";
	private TextView tv_sport_act, tv_gather_act, tv_ktv_act, tv_trval_act;
	private TextView tv_male_act, tv_femal_act, tv_fee, tv_free;// 活动类型字体颜色
	private String name;
	private String phone;
	// 获取当前日期
	private String dates;
	// Set in onClick before every showDateTimePicker call, true for the start field and false for
	// the end. It is unboxed in the picker and in confirm, so it must not be null when they run.
	private Boolean pickingStart;
	// syear to minute hold the time read in findView. The wheel listeners compare the selection
	// against these to choose which confirm button shows.
	private Integer syear;
	private Integer smonth;
	private Integer sday;
	private Integer hours;
	private Integer minute;
	// Calendar fields of the default end time, which is one month after findView ran.
	private Integer eyear;
	private Integer emonth;
	private Integer eday;
	private Integer ehour;
	private Integer eminute;
	private int max = 0;
	// Text views that receive the separate year, month, day, hour and minute when yytime is 1.
	private TextView sSpon_year,sSpon_month,sSpon_day,sSpon_hour,sSpon_minute;
	// Full start text "yyyy-MM-dd HH:mm" built on confirm and written into et_start_date.
	private String time;
	// Set first to the date-only text of any confirmed selection. The end branch then overwrites
	// it with the full "yyyy-MM-dd HH:mm" end text.
	private String time1;
	// Date-only text of the confirmed start. time3 is the same for the end.
	private String time2;
	private String time3;
	// Numeric year, month (1 to 12) and day of the confirmed start, taken from the wheel indices.
	private int startyear;
	private int startmonth;
    private int startday;
    // Numeric year, month and day of the confirmed end.
    private int endyear;
    private int endmonth;
    private int endday;
    private String iint;
	public SponsorActivity() {
		super(R.layout.act_sponsor_activity, false);
	}

	// Hides the soft keyboard when a press lands outside the focused text field, then dispatches
	// normally. Other actions follow the same order the base Activity uses: the window gets the
	// event first, and onTouchEvent runs only if the window did not consume it.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The check runs only on ACTION_DOWN, so the keyboard closes once per gesture and not on
		// every move event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Non-down events skip the keyboard check and go straight to the window's view tree.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	// Returns true only when v is an EditText and the touch point lies outside its window
	// rectangle. A null or non-EditText view returns false. For example, a field at left 40, top
	// 200, 600 wide and 80 high keeps the keyboard for a touch at (50, 250) and hides it for (50,
	// 300).
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// getLocationInWindow gives window coordinates, matching the event coordinates the
			// activity receives. Right and bottom are derived from width and height.
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds are strict, so a touch exactly on an edge counts as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void getData() {

	}

	// Order matters here. The shared photo list is cleared before IntentImage creates the adapter,
	// so the grid opens with only the add tile. The view-setting calls also need all views found
	// first.
	@Override
	protected void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("发起活动");
		// Clears photos left over from an earlier use of this screen, because
		// Bimp.tempSelectBitmaptwo is static and outlives the activity.
		Bimp.tempSelectBitmaptwo.clear();
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		et_activity_name = (EditText) findViewById(R.id.et_activity_name);
		et_activity_content = (EditText) findViewById(R.id.et_activity_content);
		// Both time fields are made non-focusable, so a tap fires onClick to open the wheel picker
		// instead of raising the keyboard.
		et_start_date = (EditText) findViewById(R.id.et_start_date);
		et_start_date.setFocusable(false);
		et_start_date.setOnClickListener(this);
		et_end_date = (EditText) findViewById(R.id.et_end_date);
		et_end_date.setFocusable(false);
		et_end_date.setOnClickListener(this);
		et_peoples = (EditText) findViewById(R.id.et_peoples);
		iv_exercise = (CheckBox) findViewById(R.id.iv_exercise);
		tv_sport_act = (TextView) findViewById(R.id.tv_sport_act);
		iv_exercise.setOnCheckedChangeListener(this);
		iv_dine_together = (CheckBox) findViewById(R.id.iv_dine_together);
		tv_gather_act = (TextView) findViewById(R.id.tv_gather_act);
		iv_dine_together.setOnCheckedChangeListener(this);
		iv_ktv = (CheckBox) findViewById(R.id.iv_ktv);
		tv_ktv_act = (TextView) findViewById(R.id.tv_ktv_act);
		iv_ktv.setOnCheckedChangeListener(this);
		iv_travel_round = (CheckBox) findViewById(R.id.iv_travel_round);
		tv_trval_act = (TextView) findViewById(R.id.tv_travel_act);
		iv_travel_round.setOnCheckedChangeListener(this);
		ll_act_sponsor_act = (LinearLayout) findViewById(R.id.ll_act_sponsor_act);
		cb_woman = (CheckBox) findViewById(R.id.cb_woman);
		tv_femal_act = (TextView) findViewById(R.id.tv_female);
		cb_woman.setOnCheckedChangeListener(this);
		cb_man = (CheckBox) findViewById(R.id.cb_man);
		tv_male_act = (TextView) findViewById(R.id.tv_male);
		cb_man.setOnCheckedChangeListener(this);

		cb_collect_fee = (CheckBox) findViewById(R.id.cb_collect_fee);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		cb_collect_fee.setOnCheckedChangeListener(this);
		cb_free = (CheckBox) findViewById(R.id.cb_free);
		tv_free = (TextView) findViewById(R.id.tv_free);
		cb_free.setOnCheckedChangeListener(this);

		// The default end is one month after now. Calendar.add clamps the day when the next month
		// is shorter, so the 31st becomes the 30th in a 30-day month.
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date()); // 设置时间为当前时间
		ca.add(Calendar.MONTH, 1); // 一个月之后
		Date monthLater = ca.getTime(); // 结果
        SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");

		SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy");//年
		
		SimpleDateFormat monthFormat=new SimpleDateFormat("MM");//月
		
		SimpleDateFormat dayFormat=new SimpleDateFormat("dd");//日
		
		SimpleDateFormat hourFormat=new SimpleDateFormat("HH");
		SimpleDateFormat minuteFormat=new SimpleDateFormat("mm");
		
		// DateUtil.format is given seconds, so the millisecond clock is divided by 1000 for each
		// part.
		syear = Integer.valueOf(DateUtil.format(System.currentTimeMillis() / 1000,"yyyy"));
		smonth =Integer.valueOf(DateUtil.format(System.currentTimeMillis() / 1000,"MM"));
		sday = Integer.valueOf(DateUtil.format(System.currentTimeMillis() / 1000,"dd"));
		hours = Integer.valueOf(DateUtil.format(System.currentTimeMillis() / 1000,"HH"));
		minute =Integer.valueOf(DateUtil.format(System.currentTimeMillis()/ 1000,"mm"));

		// End parts are formatted from monthLater with SimpleDateFormat. The start parts use
		// DateUtil, but both yield zero-padded numbers that Integer.valueOf accepts.
		eyear =Integer.valueOf(yearFormat.format(monthLater));
		emonth =Integer.valueOf(monthFormat.format(monthLater));
		eday = Integer.valueOf(dayFormat.format(monthLater));
		ehour = Integer.valueOf(hourFormat.format(monthLater));
		eminute = Integer.valueOf(minuteFormat.format(monthLater));
		// The start text is assembled in the "yyyy-MM-dd HH:mm" shape. changeDate parses exactly
		// that pattern when submitting, so any change to this layout must keep the two in step.
		et_start_date.setText(DateUtil.format(System.currentTimeMillis() / 1000,"yyyy") + "-" +DateUtil.format(System.currentTimeMillis() / 1000,"MM") +"-"+DateUtil.format(System.currentTimeMillis() / 1000,"dd")+" "+DateUtil.format(System.currentTimeMillis() / 1000,"HH")+":"+ DateUtil.format(System.currentTimeMillis() / 1000,"mm"));
		
		
		// The end text uses the same pattern so changeDate can parse it too.
		et_end_date.setText(dateTimeFormat.format(monthLater));
		// Runs last because it looks up the grid view and builds the adapter over the list cleared
		// above.
		IntentImage();
		
	}

	// Sends the create request with all form fields. It is called only from the upload success in
	// onSuccess, so imageList already holds the server's image names. The response comes back
	// through onSuccess with code START_ACTIVITY.
	private void sponsorActive() {
		// Gson type token so BaseAsyncTask can parse the generic response envelope holding a
		// CrowdfundingObj.
		Type type = new TypeToken<BaseModel<CrowdfundingObj>>() {
		}.getType();
		BaseAsyncTask<CrowdfundingObj> baseAsyncTask = new BaseAsyncTask<CrowdfundingObj>(
				this, type, InterfaceFinals.START_ACTIVITY, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// The session cookie is sent as SID only when present. Without it, the request goes out
		// with no SID field.
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("name", et_activity_name.getText().toString());// 名称
		datas.put("content", et_activity_content.getText().toString());// 内容

		// The first checked box wins. onCheckedChanged keeps these four single-choice, and
		// checkInput guarantees one is checked.
		if (iv_exercise.isChecked()) {
			datas.put("type", "1");
		} else if (iv_dine_together.isChecked()) {
			datas.put("type", "2");
		} else if (iv_ktv.isChecked()) {
			datas.put("type", "3");
		} else if (iv_travel_round.isChecked()) {
			datas.put("type", "4");
		}
		// Both times go out as epoch seconds in text. changeDate returns null if a field's text
		// does not parse, and that null is stored in the map.
		datas.put("startTime", changeDate(et_start_date.getText().toString()));
		datas.put("endTime", changeDate(et_end_date.getText().toString()));
		
		// peopleType is 2 for men only, 1 for women only and 0 when neither box is checked.
		// Unchecking the other box keeps the pair exclusive before the value is read.
		if(cb_man.isChecked()){
			cb_woman.setChecked(false);
			datas.put("peopleType","2");
		}else if(cb_woman.isChecked()){
			cb_man.setChecked(false);
			datas.put("peopleType","1");
		}else{
			datas.put("peopleType", "0");
		}
		// An empty head count is sent as "0".
		if(TextUtils.isEmpty(et_peoples.getText().toString())){
			datas.put("peopleLimit", "0");
		}else{
			datas.put("peopleLimit", et_peoples.getText().toString());
		}
		

		// costType is 2 for charged and 1 for free. checkInput makes sure one of them is checked.
		if (cb_collect_fee.isChecked()) {
			datas.put("costType", "2");// 是否收费？1 免费 2 收费
		} else if(cb_free.isChecked()){
			datas.put("costType", "1");
		}
		datas.put("cityId", EmptyApplication.allcityid);// 城市id
		// Joins image names with "|". For two names a and b the loop builds "|a|b", and
		// substring(1) yields "a|b". With no items, list is still the initial literal, so the
		// strip is skipped and "" is sent.
		String list = "";
		for (int i = 0; i < imageList.size(); i++) {
			list = list + "|" + imageList.get(i).getImage();
		}
		if (list != "") {
			list = list.substring(1);
		}
		datas.put("images", list);// 图片
		// Runs asynchronously. Nothing after this line sees the result, which arrives in
		// onSuccess.
		baseAsyncTask.execute(datas);
	}

	// Posts every selected photo in one request and expects a list of UpLoadImage back, handled in
	// onSuccess under UPLOADING_IMAGE. With no photos selected the image map is empty, and the
	// request is still sent, so the create step always follows an upload.
	private void uplodeImage() {
		Type type = new TypeToken<BaseModel<ArrayList<UpLoadImage>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<UpLoadImage>> baseAsyncTask = new BaseAsyncTask<ArrayList<UpLoadImage>>(
				this, type, InterfaceFinals.UPLOADING_IMAGE, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		// Second map of the request. Keys image0, image1 and so on point at local file paths, in
		// the order the photos sit in the shared list.
		HashMap<String, String> images = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// Uses the shared list as it stands at submit time, including any deletions made from the
		// grid.
		for (int i = 0; i < Bimp.tempSelectBitmaptwo.size(); i++) {
			images.put("image" + i, Bimp.tempSelectBitmaptwo.get(i)
					.getImagePath());
		}
		// The plain fields and the file map are passed separately to the task.
		baseAsyncTask.execute(datas, images);

	}

	// Routes responses by interface code. The upload result triggers the create call, and the
	// create result shows the server message and closes the screen. Other codes are ignored.
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.START_ACTIVITY:
			showToast(res.getMessage());
			finish();
			break;
		// This chains the two requests: the stored list feeds the images field in sponsorActive.
		case InterfaceFinals.UPLOADING_IMAGE:
			// Unchecked cast. It relies on the type token given in uplodeImage.
			imageList = (ArrayList<UpLoadImage>) res.getData();
			sponsorActive();
			break;
		}
	}

	@Override
	protected void refreshView() {

	}

	// Handles back, submit, both time fields and the two picker buttons wired in
	// showDateTimePicker.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		case R.id.tv_commit:
			// checkInput returns true when the form is valid. Nothing is uploaded unless it
			// passes and the network is up.
			if (checkInput()) {
				if (NetworkUtils.isNetworkConnected(this)) {
					uplodeImage();
				} else {
					showToast("无网络链接");
				}
			}
			break;
		// Marks the start field as the target, then opens the picker. The flag must be set before
		// the call because the picker reads it to choose its initial wheel positions.
		case R.id.et_start_date:
			startDateSelected = 1;
			pickingStart = true;
			showDateTimePicker();
			break;
		// Opens the same picker with pickingStart false, so it starts on tomorrow and confirm
		// writes into the end field.
		case R.id.et_end_date:
			pickingStart = false;
			endDateSelected = 1;
			if(et_start_date.getText()!=null){
				showDateTimePicker();
			}else{
				showToast("请选择开始时间");
			}
			
			break;
		case R.id.btn_datetime_cancel:
			if (popDate != null) {
				popDate.popupWindowDismiss();
				popDate = null;
			}
			break;
		// Converts wheel indices to text with two-digit padding. Year is the index plus
		// START_YEAR, month and day are the index plus 1, and hour and minute are the index
		// itself. For example, month index 2, day index 9, hour 14 and minute 5 give "03-10
		// 14:05".
		case R.id.btn_datetime_sure:
			DecimalFormat decimal=new DecimalFormat("00");
			// Date-only text, kept for the yytime and start cases. The end branch replaces it.
			time1=wv_year.getCurrentItem() + START_YEAR+"-"+decimal.format(wv_month.getCurrentItem() + 1)+"-"+decimal.format(wv_day.getCurrentItem() + 1);
			// The yytime path fills the separate part views and returns the flag to 0. It takes
			// priority over pickingStart.
			if (yytime == 1) {
				sSpon_year.setText(decimal.format(wv_year.getCurrentItem() + START_YEAR));
				sSpon_month.setText(decimal.format(wv_month.getCurrentItem() + 1));
				sSpon_day.setText(decimal.format(wv_day.getCurrentItem() + 1));
				sSpon_hour.setText(decimal.format(wv_hours.getCurrentItem()));
				sSpon_minute.setText(decimal.format(wv_minute.getCurrentItem()));
				yytime = 0;
			}else if(pickingStart){
				time = decimal.format(wv_year.getCurrentItem() + START_YEAR) + "-"
						+decimal.format(wv_month.getCurrentItem() + 1) + "-"
						+decimal.format(wv_day.getCurrentItem() + 1) + " "
						+decimal.format(wv_hours.getCurrentItem()) + ":"
						+decimal.format(wv_minute.getCurrentItem());
				// The year is not padded here, which is harmless because the years on the wheel
				// always have four digits.
				time2=wv_year.getCurrentItem() + START_YEAR+"-"+decimal.format(wv_month.getCurrentItem() + 1)+"-"+decimal.format(wv_day.getCurrentItem() + 1);
                startyear=wv_year.getCurrentItem() + START_YEAR;
                startmonth=wv_month.getCurrentItem()+1;
                startday=wv_day.getCurrentItem() + 1;
				et_start_date.setText(time);
				
				starttime1=time2;
			}else{
				time1 = decimal.format(wv_year.getCurrentItem()
						+ START_YEAR)
						+ "-"
						+decimal.format(wv_month.getCurrentItem() + 1)
						+ "-"
						+decimal.format(wv_day.getCurrentItem() + 1)
						+ " "
						+decimal.format(wv_hours.getCurrentItem())
						+ ":"
						+decimal.format(wv_minute.getCurrentItem());
				time3 = wv_year.getCurrentItem()
						+ START_YEAR+"-"+decimal.format(wv_month.getCurrentItem() + 1)+"-"+decimal.format(wv_day.getCurrentItem() + 1);
                endyear=wv_year.getCurrentItem() + START_YEAR;
                endmonth=wv_month.getCurrentItem()+1;
                endday=wv_day.getCurrentItem() + 1;
				
				
				et_end_date.setText(time1);
				endtime1=time3;
			}
			
			// Closing the popup and clearing popDate lets the next tap build a fresh picker with
			// current defaults.
			if (popDate != null) {
				popDate.popupWindowDismiss();
				popDate = null;
			}
			break;
		}
	}

	// Keeps each group single-choice and colours the chosen label orange and the others grey. The
	// groups are the four types, the two genders and the two fee options. Unchecking a box only
	// greys its group, so a group may end with nothing checked.
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.iv_ktv:// KTV
			// Siblings are unchecked before the highlight. Each sibling that changes state
			// re-enters this method with isChecked false and greys every label in the group.
			// Setting the orange colour afterwards keeps it from being overwritten.
			if (isChecked) {
				iv_exercise.setChecked(false);
				iv_dine_together.setChecked(false);
				iv_travel_round.setChecked(false);
				tv_ktv_act.setTextColor(Color.parseColor("#ff6d0e"));
				tv_gather_act.setTextColor(Color.parseColor("#727272"));
				tv_trval_act.setTextColor(Color.parseColor("#727272"));
				tv_sport_act.setTextColor(Color.parseColor("#727272"));
			} else {
				tv_sport_act.setTextColor(Color.parseColor("#727272"));
				tv_ktv_act.setTextColor(Color.parseColor("#727272"));
				tv_trval_act.setTextColor(Color.parseColor("#727272"));
				tv_gather_act.setTextColor(Color.parseColor("#727272"));
			}
			break;
		// Same pattern for the gender pair. Unchecking the other box first fires its greying
		// branch, then this label turns orange.
		case R.id.cb_man:// 男生
			if (isChecked) {
				cb_woman.setChecked(false);
				tv_male_act.setTextColor(Color.parseColor("#ff6d0e"));
				tv_femal_act.setTextColor(Color.parseColor("#727272"));
			} else {
				tv_male_act.setTextColor(Color.parseColor("#727272"));
				tv_femal_act.setTextColor(Color.parseColor("#727272"));
			}
			break;
		case R.id.cb_woman:// 女生
			if (isChecked) {
				cb_man.setChecked(false);
				tv_femal_act.setTextColor(Color.parseColor("#ff6d0e"));
				tv_male_act.setTextColor(Color.parseColor("#727272"));
			} else {
				tv_male_act.setTextColor(Color.parseColor("#727272"));
				tv_femal_act.setTextColor(Color.parseColor("#727272"));
			}
			break;
		case R.id.iv_exercise:// 运动
			if (isChecked) {
				iv_dine_together.setChecked(false);
				iv_ktv.setChecked(false);
				iv_travel_round.setChecked(false);
				tv_sport_act.setTextColor(Color.parseColor("#ff6d0e"));
				tv_ktv_act.setTextColor(Color.parseColor("#727272"));
				tv_trval_act.setTextColor(Color.parseColor("#727272"));
				tv_gather_act.setTextColor(Color.parseColor("#727272"));
			} else {
				tv_sport_act.setTextColor(Color.parseColor("#727272"));
				tv_ktv_act.setTextColor(Color.parseColor("#727272"));
				tv_trval_act.setTextColor(Color.parseColor("#727272"));
				tv_gather_act.setTextColor(Color.parseColor("#727272"));
			}
			break;
		case R.id.iv_dine_together:// 聚餐
			if (isChecked) {
				iv_exercise.setChecked(false);
				iv_ktv.setChecked(false);
				iv_travel_round.setChecked(false);
				tv_gather_act.setTextColor(Color.parseColor("#ff6d0e"));
				tv_ktv_act.setTextColor(Color.parseColor("#727272"));
				tv_trval_act.setTextColor(Color.parseColor("#727272"));
				tv_sport_act.setTextColor(Color.parseColor("#727272"));
			} else {
				tv_sport_act.setTextColor(Color.parseColor("#727272"));
				tv_ktv_act.setTextColor(Color.parseColor("#727272"));
				tv_trval_act.setTextColor(Color.parseColor("#727272"));
				tv_gather_act.setTextColor(Color.parseColor("#727272"));
			}
			break;
		case R.id.iv_travel_round:// 旅游
			if (isChecked) {
				iv_exercise.setChecked(false);
				iv_dine_together.setChecked(false);
				iv_ktv.setChecked(false);
				tv_trval_act.setTextColor(Color.parseColor("#ff6d0e"));
				tv_gather_act.setTextColor(Color.parseColor("#727272"));
				tv_ktv_act.setTextColor(Color.parseColor("#727272"));
				tv_sport_act.setTextColor(Color.parseColor("#727272"));
			} else {
				tv_sport_act.setTextColor(Color.parseColor("#727272"));
				tv_ktv_act.setTextColor(Color.parseColor("#727272"));
				tv_trval_act.setTextColor(Color.parseColor("#727272"));
				tv_gather_act.setTextColor(Color.parseColor("#727272"));
			}
			break;
		// The fee pair follows the same order, uncheck then highlight.
		case R.id.cb_collect_fee:// 收费
			if (isChecked) {
				cb_free.setChecked(false);
				tv_fee.setTextColor(Color.parseColor("#ff6d0e"));
				tv_free.setTextColor(Color.parseColor("#727272"));
			} else {
				tv_free.setTextColor(Color.parseColor("#727272"));
				tv_fee.setTextColor(Color.parseColor("#727272"));
			}
			break;
		case R.id.cb_free:// 免费
			if (isChecked) {
				cb_collect_fee.setChecked(false);
				tv_free.setTextColor(Color.parseColor("#ff6d0e"));
				tv_fee.setTextColor(Color.parseColor("#727272"));
			} else {
				tv_free.setTextColor(Color.parseColor("#727272"));
				tv_fee.setTextColor(Color.parseColor("#727272"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交前校验输入
	 */
	public Boolean checkInput() {
		// Stops at the first failing rule and shows one toast for it. The rules cover a name of 3
		// to 15 characters, non-empty content, a chosen type and a chosen fee option. A
		// 2-character name fails the second rule, and a 16-character one fails the third. Times,
		// gender and head count are not checked; sponsorActive sends 0 for an empty count and no
		// gender.
		Boolean valid = true;
		if (et_activity_name.getText().toString().isEmpty()) {
			showToast("名称不可为空");

			valid = false;
		} else if (et_activity_name.getText().toString().length() < 3) {
			showToast("名称不得少于3个字符");

			valid = false;
		} else if (et_activity_name.getText().toString().length() > 15) {
			showToast("名称不得多于于15个字");
			valid = false;

		} else if (et_activity_content.getText().toString().isEmpty()) {
			showToast("内容不能为空");
			valid = false;
		} else if (!iv_exercise.isChecked() && !iv_dine_together.isChecked()
				&& !iv_ktv.isChecked() && !iv_travel_round.isChecked()) {
			showToast("请选择活动类型");
			valid = false;
		} else if (!cb_collect_fee.isChecked()&&!cb_free.isChecked()) {
			showToast("请选择收费类型");
			valid = false;
		}
		return valid;
	}

	// Builds the photo source popup and the photo grid. Both share ll_popup, whose slide-in
	// animation starts when the grid is touched and is cleared on every way of closing.
	public void IntentImage() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and back presses can dismiss the
		// focusable popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button popupwindows_camera = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button popupwindows_Photo = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);

		Button popupwindows_cancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);

		// Tapping the area around the buttons closes the popup.
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Launches the camera, then closes the popup. The shot arrives in onActivityResult under
		// TAKE_PICTURE.
		popupwindows_camera.setOnClickListener(new View.OnClickListener() {
			// 打开摄像头
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Opens the album screen, which adds picks to the shared Bimp list. The TAKE_PHOTO result
		// code makes onActivityResult refresh the grid.
		popupwindows_Photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(TwoAlbumActivity.class, 1, TAKE_PHOTO);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		gv_image = (GridView) findViewById(R.id.gv_image);

		adapter = new GridAdapter(this);

		gv_image.setAdapter(adapter);

		// Any touch on the grid shows the source popup at the bottom. Returning false lets the
		// grid still process the touch, so delete buttons keep working.
		gv_image.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(
						SponsorActivity.this, R.anim.activity_translate_in));
				parentView = getLayoutInflater().inflate(
						R.layout.act_sponsor_activity, null);
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				return false;
			}
		});

		// Receives delete taps forwarded by GridAdapter.getView with the cell position.
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.iv_delete1:
					// Removes the photo from the shared list at that index, so the upload in
					// uplodeImage no longer includes it.
					Bimp.tempSelectBitmaptwo.remove(position);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		});
	}

	/**
	 * 拍照
	 */
	public void photo() {
		// The camera intent carries no output location, so the result brings a small Bitmap in the
		// "data" extra, which onActivityResult reads.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	// 接收图片路径
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes the grid after a camera shot or an album pick. Other request codes are
		// ignored.
		switch (requestCode) {
		case TAKE_PICTURE:
			// Caps the selection at 5 images. Data is read only when both hold, so a cancelled
			// capture never touches it.
			if (Bimp.tempSelectBitmaptwo.size() < 5 && resultCode == RESULT_OK) {
				// The current millisecond time serves as the file name for the saved shot.
				String fileName = String.valueOf(System.currentTimeMillis());
				// The Bitmap comes from the "data" extra that the capture intent returns.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				// Saves the Bitmap to disk. The returned path is what uplodeImage later sends.
				imagePath = FileUtils.saveBitmap(bm, fileName);
				ImageItem takePhoto = new ImageItem();
				takePhoto.imagePath = imagePath;
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmaptwo.add(takePhoto);
				// update starts the background sync of Bimp.max, and resetting the adapter forces
				// the grid to rebuild its cells at once.
				adapter.update();
				gv_image.setAdapter(adapter);
			}
			break;
		case TAKE_PHOTO:
			// The album screen has already changed the shared list, so only a refresh is needed
			// here.
			adapter.update();
			gv_image.setAdapter(adapter);
			break;
		}
	}

	// Grid adapter drawing the shared selected photos followed by an add tile. Each photo cell
	// carries a delete button whose taps go to the listener set by the activity.
	public class GridAdapter extends BaseAdapter {

		/**
		 * Flag that is only read and written through its getter and setter.
		 */
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		/**
		 * Selected cell index, with -1 meaning none. It is only stored and returned.
		 */
		private int selectedPosition = -1;
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		/**
		 * Shows one extra cell for the add tile until five photos are chosen. Three photos give 4
		 * cells, with the last as the add tile; five photos give 5 cells and no add tile.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmaptwo.size() == 5) {
				return 5;
			}
			return (Bimp.tempSelectBitmaptwo.size() + 1);
		}

		/**
		 * The grid needs neither items nor ids, so these return fixed values.
		 */
		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * ListView Item设置
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses cells through the ViewHolder stored in the tag, so the lookups run only when
			// a cell is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.gridview_image_item_act, parent, false);
				holder = new ViewHolder();
				holder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.iv_delete1 = (ImageView) convertView
						.findViewById(R.id.iv_delete1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The index equal to the list size is the add tile. Its delete button is hidden
			// because there is nothing to remove.
			if (position == Bimp.tempSelectBitmaptwo.size()) {
				holder.iv_image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.add_img));
				holder.iv_delete1.setVisibility(View.INVISIBLE);
				if (position == 5) {
					holder.iv_image.setVisibility(View.GONE);
				}
			} else {
				holder.iv_image.setImageBitmap(Bimp.tempSelectBitmaptwo.get(
						position).getBitmap());
				holder.iv_delete1.setVisibility(View.VISIBLE);
				// Each bind sets a new listener capturing the current position. A recycled cell
				// therefore reports its new index.
				holder.iv_delete1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onCustomerListener(v, position);
						}
					}
				});

			}

			return convertView;
		}

		private OnCustomListener listener;

		public void setOnCustomListener(OnCustomListener listener) {
			this.listener = listener;
		}

		public class ViewHolder {
			public ImageView iv_image;
			public ImageView iv_delete1;
		}

		/**
		 * Created while the adapter is constructed on the UI thread, so messages from the loading
		 * thread run there. Code 1 refreshes the activity's adapter.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Starts a thread that brings Bimp.max up to the list size and posts a refresh on each
		 * pass, stopping once they match. With max 2 and size 3, it sets max to 3 and posts, then
		 * finds them equal, posts again and stops, which is two refreshes.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmaptwo.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max = Bimp.tempSelectBitmaptwo.size();
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * 日期控件
	 */
	private void showDateTimePicker() {
		// Builds the five wheels inside a popup only when none is open. Wheels start on now for
		// the start field and on tomorrow at the same time for the end field. Each wheel change
		// redraws the preview text and swaps the confirm buttons.
		if (popDate == null) {
			Calendar calendar = Calendar.getInstance();
			// Adding zero days leaves calendar at the current time.
			calendar.add(Calendar.DAY_OF_WEEK, 0);
			Calendar calendarend = Calendar.getInstance();
			// The end default on the wheels is one day ahead, not the one month used for the text
			// field.
			calendarend.add(Calendar.DAY_OF_MONTH, 1);
			final int year = calendar.get(Calendar.YEAR);
			final int yearend = calendarend.get(Calendar.YEAR);
			final int month = calendar.get(Calendar.MONTH);
			final int monthend = calendarend.get(Calendar.MONTH);
			final int day = calendar.get(Calendar.DAY_OF_MONTH);
			final int dayend = calendarend.get(Calendar.DAY_OF_MONTH);
			final int hour = calendar.get(Calendar.HOUR_OF_DAY);// 24小时制
			final int hourend = calendarend.get(Calendar.HOUR_OF_DAY);
			final int minuteend = calendarend.get(Calendar.MINUTE);
			final int minute = calendar.get(Calendar.MINUTE);
			calendar.get(Calendar.DAY_OF_WEEK);
			// Months with 31 and 30 days, held as text because the checks compare String.valueOf
			// of a 1-based month.
			String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
			String[] months_little = { "4", "6", "9", "11" };
			String[] ss = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
			final List<String> list_big = Arrays.asList(months_big);
			final List<String> list_little = Arrays.asList(months_little);
			// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.time_layout, null);
			Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
			// An alternate confirm button. The listeners show it instead of btn_sure when the
			// selection is not later than the stored time.
			Button btn_sure1=(Button) view.findViewById(R.id.btn_datetime_sure1);
			Button btn_cancel = (Button) view
					.findViewById(R.id.btn_datetime_cancel);
			final TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			wv_year = (WheelView) view.findViewById(R.id.year);
			// Years run from START_YEAR to ten years past the current one. The wheel is cyclic, so
			// scrolling past either end wraps around.
			wv_year.setAdapter(new NumericWheelAdapter(START_YEAR,
					Integer.valueOf(DateUtil.format(
							System.currentTimeMillis() / 1000, "yyyy")) + 10));// 设置"年"的显示数据
			wv_year.setCyclic(true);// 可循环滚动
			wv_year.setLabel("年");// 添加文字
			// yytime 1 always uses the current time. Otherwise pickingStart picks between now and
			// the one-day-ahead values.
			if (yytime == 1) {
				wv_year.setCurrentItem(year - START_YEAR);
			} else {
				if(!pickingStart){
					wv_year.setCurrentItem(yearend - START_YEAR);
				}else{
					wv_year.setCurrentItem(year - START_YEAR);
				}
				
			}
			// Month indices are 0-based, matching Calendar.MONTH, so the month value goes straight
			// in.
			wv_month = (WheelView) view.findViewById(R.id.month);
			wv_month.setAdapter(new NumericWheelAdapter(1, 12));
			wv_month.setCyclic(true);
			wv_month.setLabel("月");
			if (yytime == 1) {
				wv_month.setCurrentItem(month);// 默认为当前系统时间
			} else {
				if(!pickingStart){
					wv_month.setCurrentItem(monthend);
				}else{
					wv_month.setCurrentItem(month);
				}
				
			}

			// The initial day range follows the current month. February uses the Gregorian leap
			// rule: 2000 gets 29 days because it divides by 400, while 1900 gets 28 because it
			// divides by 100 but not by 400.
			wv_day = (WheelView) view.findViewById(R.id.day);
			wv_day.setCyclic(true);
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(month + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(month + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// 闰年
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
			wv_day.setLabel("日");
			if (yytime == 1) {
				wv_day.setCurrentItem(day - 1);
			} else {
				if(!pickingStart){
					wv_day.setCurrentItem(dayend - 1);
				}else{
					wv_day.setCurrentItem(day - 1);
				}
				
			}

			wv_hours = (WheelView) view.findViewById(R.id.hour);
			wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
			wv_hours.setCyclic(true);
			wv_hours.setLabel("时");
			if (yytime == 1) {// 如果yytime=1，则为获取的当前时间
				wv_hours.setCurrentItem(hour);
			} else {
				if(!pickingStart){
					wv_hours.setCurrentItem(hourend);
				}else{
					wv_hours.setCurrentItem(hour);
				}
				
			}
			wv_minute = (WheelView) view.findViewById(R.id.minute);
			wv_minute.setAdapter(new NumericWheelAdapter(0, 59));
			wv_minute.setCyclic(true);
			wv_minute.setLabel("分");
			if (yytime == 1) {
				wv_minute.setCurrentItem(minute);
			} else {
				if(!pickingStart){
					wv_minute.setCurrentItem(minuteend);
				}else{
					wv_minute.setCurrentItem(minute);
				}
			}
			// 添加"年"监听
			OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
				// Recomputes the day range on a year change, since only February depends on the
				// year. The preview then shows the new selection.
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int year_num = newValue + START_YEAR;
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list_big.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter adapter = new NumericWheelAdapter(
								1, 31);
						wv_day.setAdapter(adapter);
					} else if (list_little.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter adapter = new NumericWheelAdapter(
								1, 30);
						wv_day.setAdapter(adapter);
					} else {
						if ((year_num % 4 == 0 && year_num % 100 != 0)
								|| year_num % 400 == 0)
							wv_day.setAdapter(new NumericWheelAdapter(1, 29));
						else
							wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
					DecimalFormat decimal=new DecimalFormat("00");
					tv_date.setText((wv_year.getCurrentItem() + START_YEAR)
							+ "-" + decimal.format(wv_month.getCurrentItem() + 1) + "-"
							+ decimal.format(wv_day.getCurrentItem() + 1
									) + " "
							+ decimal.format(wv_hours.getCurrentItem()) + ":"
							+ decimal.format(wv_minute.getCurrentItem()));
					// Compares the selection field by field with the stored time and stops at the
					// first differing part. Later shows btn_sure, earlier shows btn_sure1, and a
					// full match falls to the last branch and shows btn_sure1. The minute test
					// reads the local minute captured when the picker opened, which shadows the
					// field; the other parts use the findView fields.
					if(wv_year.getCurrentItem() + START_YEAR<syear){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_year.getCurrentItem() + START_YEAR>syear){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_month.getCurrentItem()+1<smonth){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_month.getCurrentItem()+1>smonth){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_day.getCurrentItem()+1<sday){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_day.getCurrentItem()+1>sday){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_hours.getCurrentItem()<hours){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_hours.getCurrentItem()>hours){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_minute.getCurrentItem()>minute){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else{
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}
					
					
				}
			};
			// 添加"月"监听
			OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
				// Rebuilds the day range for the chosen month, using the year wheel for February,
				// then previews and compares as the year listener does.
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					int month_num = newValue + 1;
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list_big.contains(String.valueOf(month_num))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 31));
					} else if (list_little.contains(String.valueOf(month_num))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					} else {
						if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
								.getCurrentItem() + START_YEAR) % 100 != 0)
								|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
							wv_day.setAdapter(new NumericWheelAdapter(1, 29));
						else
							wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
					// Jumps to day 1 because the old index may not exist in the new month; for
					// example, a 31 would have no place in a 30-day month.
					wv_day.setCurrentItem(0);
					DecimalFormat decimal=new DecimalFormat("00");
					tv_date.setText((wv_year.getCurrentItem() + START_YEAR)
							+ "-" + decimal.format(wv_month.getCurrentItem() + 1) + "-"
							+ decimal.format(wv_day.getCurrentItem() + 1
									) + " "
							+ decimal.format(wv_hours.getCurrentItem()) + ":"
							+ decimal.format(wv_minute.getCurrentItem()));
					if(wv_year.getCurrentItem() + START_YEAR<syear){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_year.getCurrentItem() + START_YEAR>syear){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_month.getCurrentItem()+1<smonth){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_month.getCurrentItem()+1>smonth){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_day.getCurrentItem()+1<sday){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_day.getCurrentItem()+1>sday){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_hours.getCurrentItem()<hours){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_hours.getCurrentItem()>hours){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_minute.getCurrentItem()>minute){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else{
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}

				}
			};
			// 添加"日"监听
			OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
				// A day change affects no ranges, so it only refreshes the preview and the confirm
				// button choice.
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					DecimalFormat decimal=new DecimalFormat("00");
					tv_date.setText((wv_year.getCurrentItem() + START_YEAR)
							+ "-" + decimal.format(wv_month.getCurrentItem() + 1) + "-"
							+ decimal.format(wv_day.getCurrentItem() + 1
									) + " "
							+ decimal.format(wv_hours.getCurrentItem()) + ":"
							+ decimal.format(wv_minute.getCurrentItem()));
					if(wv_year.getCurrentItem() + START_YEAR<syear){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_year.getCurrentItem() + START_YEAR>syear){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_month.getCurrentItem()+1<smonth){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_month.getCurrentItem()+1>smonth){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_day.getCurrentItem()+1<sday){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_day.getCurrentItem()+1>sday){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_hours.getCurrentItem()<hours){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_hours.getCurrentItem()>hours){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_minute.getCurrentItem()>minute){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else{
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}

				}
			};
			OnWheelChangedListener wheelListener_hours = new OnWheelChangedListener() {
				// Same preview and comparison for an hour change.
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					DecimalFormat decimal=new DecimalFormat("00");
					tv_date.setText((wv_year.getCurrentItem() + START_YEAR)
							+ "-" + decimal.format(wv_month.getCurrentItem() + 1) + "-"
							+ decimal.format(wv_day.getCurrentItem() + 1
									) + " "
							+ decimal.format(wv_hours.getCurrentItem()) + ":"
							+ decimal.format(wv_minute.getCurrentItem()));
					if(wv_year.getCurrentItem() + START_YEAR<syear){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_year.getCurrentItem() + START_YEAR>syear){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_month.getCurrentItem()+1<smonth){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_month.getCurrentItem()+1>smonth){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_day.getCurrentItem()+1<sday){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_day.getCurrentItem()+1>sday){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_hours.getCurrentItem()<hours){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_hours.getCurrentItem()>hours){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_minute.getCurrentItem()>minute){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else{
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}

				}
			};
			OnWheelChangedListener wheelListener_minutes = new OnWheelChangedListener() {
				// Same preview and comparison for a minute change.
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					DecimalFormat decimal=new DecimalFormat("00");
					tv_date.setText((wv_year.getCurrentItem() + START_YEAR)
							+ "-" + decimal.format(wv_month.getCurrentItem() + 1) + "-"
							+ decimal.format(wv_day.getCurrentItem() + 1
									) + " "
							+ decimal.format(wv_hours.getCurrentItem()) + ":"
							+ decimal.format(wv_minute.getCurrentItem()));
					if(wv_year.getCurrentItem() + START_YEAR<syear){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_year.getCurrentItem() + START_YEAR>syear){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_month.getCurrentItem()+1<smonth){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_month.getCurrentItem()+1>smonth){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_day.getCurrentItem()+1<sday){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_day.getCurrentItem()+1>sday){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_hours.getCurrentItem()<hours){
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}else if(wv_hours.getCurrentItem()>hours){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else if(wv_minute.getCurrentItem()>minute){
						btn_sure1.setVisibility(View.GONE);
						btn_sure.setVisibility(View.VISIBLE);
					}else{
						btn_sure1.setVisibility(View.VISIBLE);
						btn_sure.setVisibility(View.GONE);
					}

				}
			};
			// 添加监听
			wv_year.addChangingListener(wheelListener_year);
			// Each wheel gets its own listener. Only the year and month listeners reset the day
			// range.
			wv_month.addChangingListener(wheelListener_month);
			wv_day.addChangingListener(wheelListener_day);
			wv_hours.addChangingListener(wheelListener_hours);
			wv_minute.addChangingListener(wheelListener_minutes);
			// One dimension resource sets the text size on all five wheels.
			int textSize = (int) this.getResources().getDimension(R.dimen.dim38);
			wv_day.TEXT_SIZE = textSize;
			wv_hours.TEXT_SIZE = textSize;
			wv_minute.TEXT_SIZE = textSize;
			wv_month.TEXT_SIZE = textSize;
			wv_year.TEXT_SIZE = textSize;
			// Only these two buttons are routed to the activity's onClick.
			btn_sure.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			// The picker opens anchored on the screen's root layout.
			popDate = new PopupWindowView(this, w, h, view, ll_act_sponsor_act,
					1);
			// Clearing popDate when the popup closes by any route lets the next tap rebuild it.
			popDate.getwindow().setOnDismissListener(
					new PopupWindow.OnDismissListener() {
						public void onDismiss() {
							popDate = null;
						}
					});
		}
	}
	
	// Parses "yyyy-MM-dd HH:mm" into epoch seconds as text. It returns null if parsing fails.
	public String getTimeTwo(String user_time) {
		// The parsed milliseconds are divided by 1000 and truncated. Parsing uses the device's
		// default time zone.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			re_time = String.valueOf(l / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	// Converts "yyyy-MM-dd HH:mm" field text into epoch seconds for sponsorActive, in the default
	// time zone. On a parse failure the trace is printed and null is returned. Text built by
	// findView or the picker always matches the pattern.
	@SuppressLint("SimpleDateFormat")
	private String changeDate(String str) {
		String time = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = format.parse(str);
			time = Long.toString(date.getTime()/1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
}
