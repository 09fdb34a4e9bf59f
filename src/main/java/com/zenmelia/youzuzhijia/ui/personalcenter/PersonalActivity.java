/*
 * Shows and edits the signed-in user's profile. findView wires the rows and requests the profile,
 * and onSuccess fills name, phone, tags, avatar and sex from the PERSONAL_INFO reply. New names
 * and interests come back from child activities through onActivityResult, and sex comes from a
 * popup; each is sent with setDatas. An avatar change runs the camera or the gallery and then the
 * system crop. The cropped bitmap is saved on a worker thread and its path is passed to myHandler
 * and uploaded. The returned image is then sent through setDatas with code 8. Every request
 * carries the stored YKSID cookie as SID when one exists.
 */
package com.zenmelia.youzuzhijia.ui.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.SelectPicPopupWindow;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.PersonalActObj;
import com.zenmelia.youzuzhijia.obj.UpLoadImage;
import com.zenmelia.youzuzhijia.obj.User;
import com.zenmelia.youzuzhijia.widget.PopupWindowView;
import com.zenmelia.youzuzhijia.widget.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class PersonalActivity extends BaseInteractActivity implements
		OnClickListener {

	ImageView mIv_back;
	TextView mTitle;
	TextView mTv_name;
	TextView mTv_sex;
	TextView mTv_tel;
	TextView mTv_interest;
	ImageView mTo_name;
	ImageView mTo_sex;
	ImageView mTo_interest;
	ImageView mTo_tel;
	ImageView mTo_photo;
	RoundImageView mIv_photo;
	PopupWindow mPop;
	RelativeLayout mRL_male;
	RelativeLayout mRL_female;
	RelativeLayout mRL_pop;

	SelectPicPopupWindow pop_photo;// 实例化底部弹出对话框对象
	PopupWindowView mPopupWindowView;
	LinearLayout mLL_person;
	View view_sex;
	View view_photo;
	/**
	 * Set from the latest PERSONAL_ACT reply.
	 */
	PersonalActObj actObj;
	ArrayList<UpLoadImage> imageList;
	LinearLayout ll_popup_photo;

	/**
	 * Set from the NameActivity result, then read by setDatas when the code is 5.
	 */
	String name;
	int code;

	/**
	 * NONE is compared with the result code, and 0 is Activity.RESULT_CANCELED, so a cancelled
	 * child skips the photo handling. The other three values are request codes for the camera, the
	 * gallery and the crop.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";

	public PersonalActivity() {
		super(R.layout.activity_personal, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// The interface code is the one each BaseAsyncTask was built with, so it tells which
		// request this reply answers.
		switch (res.getInfCode()) {
		case InterfaceFinals.PERSONAL_INFO:
			// A reply is used only if the network check still passes; otherwise it is dropped
			// after the toast.
			if (NetworkUtils.isNetworkConnected(this)) {
				User user = (User) res.getData();
				mTv_name.setText(user.getUsername());
				mTv_tel.setText(user.getMobile());
				mTv_interest.setText(user.getTags());
				if (!TextUtils.isEmpty(user.getAvatar())) {
					ImageLoader.getInstance().displayImage(user.getAvatar(),
							mIv_photo);
				}
				// The server value "1" is shown as 男 and any other non-null value as 女; a null sex
				// leaves the text unchanged.
				if (user.getSex() != null) {
					if (user.getSex().equals("1")) {
						mTv_sex.setText("男");
					} else {
						mTv_sex.setText("女");
					}
				}
			} else {
				showToast("网络未连接");
			}
			break;
		case InterfaceFinals.PERSONAL_ACT:
			if (NetworkUtils.isNetworkConnected(this)) {
				actObj = (PersonalActObj) res.getData();
			} else {
				showToast("网络未连接");
			}
			break;
		case InterfaceFinals.UPLOADING_IMAGE:
			if (NetworkUtils.isNetworkConnected(this)) {
				ArrayList<UpLoadImage> uploaded = (ArrayList<UpLoadImage>) res
						.getData();
				// Only the first entry is read, so the list must hold at least one. A non-null
				// image is saved as the avatar through setDatas code 8.
				if (uploaded.get(0).getImage() != null) {
					setDatas(8, uploaded.get(0).getImage());
				}
			} else {
				showToast("网络未连接");
			}
			break;
		}
	}

	@Override
	protected void getData() {

		// This only warns; the profile request is still sent from findView.
		if (!NetworkUtils.isNetworkConnected(this)) {
			showToast("无网络链接");
		}

	}

	@Override
	protected void findView() {
		mIv_back = (ImageView) findViewById(R.id.iv_bnck);
		mIv_back.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("个人资料");

		mIv_photo = (RoundImageView) findViewById(R.id.iv_phot);
		mTo_photo = (ImageView) findViewById(R.id.iv_photo_toRight);
		mTo_photo.setOnClickListener(this);

		mTv_name = (TextView) findViewById(R.id.tv_name);
		mTo_name = (ImageView) findViewById(R.id.iv_name_toRight);
		mTo_name.setOnClickListener(this);

		mTv_sex = (TextView) findViewById(R.id.tv_sex);
		mTo_sex = (ImageView) findViewById(R.id.iv_sex_toRight);
		mTo_sex.setOnClickListener(this);

		mTv_tel = (TextView) findViewById(R.id.tv_person_tel);
		mTo_tel = (ImageView) findViewById(R.id.iv_tel_toRight);
		mTo_tel.setFocusable(false);

		mTv_interest = (TextView) findViewById(R.id.tv_interest);

		mTo_interest = (ImageView) findViewById(R.id.iv_interest_toRight);
		mTo_interest.setOnClickListener(this);
		// The sex and photo popup layouts are inflated once here and reused each time a popup is
		// built.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view_sex = inflater.inflate(R.layout.item_sex, null);
		view_photo = inflater.inflate(R.layout.alert_dialog, null);
		mLL_person = (LinearLayout) findViewById(R.id.ll_person);
		ll_popup_photo = (LinearLayout) view_photo
				.findViewById(R.id.ll_popup_photo);
		// The profile is requested as soon as the views exist, because onSuccess writes straight
		// into them.
		getPersonInfo();

	}

	@Override
	protected void refreshView() {

	}

	private void getPersonInfo() {

		// The anonymous TypeToken subclass keeps the full generic type BaseModel<User>, so Gson
		// can build the User inside the reply.
		Type t = new TypeToken<BaseModel<User>>() {
		}.getType();

		BaseAsyncTask<User> task = new BaseAsyncTask<User>(this, t,
				InterfaceFinals.PERSONAL_INFO, false);

		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		task.execute(datas);
	}

	/**
	 * Sends the saved file path as a second map under the key "image"; the reply arrives in
	 * onSuccess as UPLOADING_IMAGE.
	 */
	private void uploadImage(String image) {

		Type t = new TypeToken<BaseModel<ArrayList<UpLoadImage>>>() {
		}.getType();

		BaseAsyncTask<ArrayList<UpLoadImage>> task = new BaseAsyncTask<ArrayList<UpLoadImage>>(
				this, t, InterfaceFinals.UPLOADING_IMAGE, false);

		HashMap<String, String> datas = new HashMap<String, String>();
		HashMap<String, String> images = new HashMap<String, String>();
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}

		images.put("image", image);

		task.execute(datas, images);

	}

	Bitmap croppedPhoto;
	/**
	 * Created on the main thread, so handleMessage runs there. A what=1 message carries the path
	 * written by savePic on the worker thread, which lets the upload start from the main thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String image = (String) msg.obj;
				if (NetworkUtils.isNetworkConnected(PersonalActivity.this)) {
					uploadImage(image);
				} else {
					showToast("无网络链接");
				}

				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The code picks the field to change: 4 sex, 5 username, 6 tags, 8 avatar. msg is read only
	 * for code 8; the others read the name, tag and sex fields. For example, code 5 with name "Li"
	 * sends option=username, username=Li, tags="" and sex="".
	 */
	private void setDatas(int code, String msg) {

		Type t = new TypeToken<BaseModel<PersonalActObj>>() {
		}.getType();

		BaseAsyncTask<PersonalActObj> task = new BaseAsyncTask<PersonalActObj>(
				this, t, InterfaceFinals.PERSONAL_ACT, false);

		HashMap<String, String> datas = new HashMap<String, String>();

		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// Only one branch runs for a given code, so the request carries at most one "option"
		// value.
		if (code == 5) {
			datas.put("option", "username");
			datas.put("username", name);
		} else {
			datas.put("username", "");
		}
		if (code == 6) {
			datas.put("option", "tags");
			datas.put("tags", tag);
		} else {
			datas.put("tags", "");
		}
		// If sex is neither value, neither "option" nor "sex" is sent.
		if (code == 4) {
			if ("男".equals(sex)) {
				datas.put("option", "sex");
				datas.put("sex", "1");
			} else if ("女".equals(sex)) {
				datas.put("option", "sex");
				datas.put("sex", "2");
			}
		} else {
			datas.put("sex", "");
		}
		// With code 8 the blank username, tags and sex from the branches above are sent together
		// with option=avatar and the image.
		if (code == 8) {
			datas.put("option", "avatar");
			datas.put("avatar", msg);
		}

		task.execute(datas);
	}

	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.iv_bnck:
			Intent intent = new Intent();
			// The caller receives result code 1 when this screen closes by the back icon.
			setResult(1);
			finish();
			break;
		case R.id.iv_photo_toRight:
			pop_photo = new SelectPicPopupWindow(PersonalActivity.this,
					itemsOnClick);
			// The picker slides up from the bottom of the ll_person layout.
			pop_photo.showAtLocation((View) findViewById(R.id.ll_person),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_name_toRight:
			Intent nameIntent = new Intent(PersonalActivity.this, NameActivity.class);
			nameIntent.putExtra("name", mTv_name.getText());
			// Request code 0 is not checked later; NameActivity's reply is recognised by result
			// code 5 in onActivityResult.
			startActivityForResult(nameIntent, 0);
			break;
		case R.id.iv_sex_toRight:
			// A new popup is built only when none exists. onDismiss clears the reference, so a tap
			// while the popup is open does nothing and the next tap after closing builds a fresh
			// one.
			if (mPopupWindowView == null) {
				mPopupWindowView = new PopupWindowView(this, w, h, view_sex,
						mLL_person, 2);
				mPopupWindowView.getwindow().setOnDismissListener(
						new OnDismissListener() {

							@Override
							public void onDismiss() {
								mPopupWindowView = null;
							}
						});
				TextView tv_cancle = (TextView) view_sex
						.findViewById(R.id.tvCancle_item_sex);
				TextView tv_confirm = (TextView) view_sex
						.findViewById(R.id.tvConfirm_item_sex);
				final TextView tv_male = (TextView) view_sex
						.findViewById(R.id.tvMale_item_sex);
				final TextView tv_female = (TextView) view_sex
						.findViewById(R.id.tvFemale_item_sex);
				mRL_male = (RelativeLayout) view_sex.findViewById(R.id.rl_male);
				mRL_female = (RelativeLayout) view_sex
						.findViewById(R.id.rl_female);
				tv_cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindowView.popupWindowDismiss();
						mLL_person.clearAnimation();
					}
				});
				mRL_male.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						tv_male.setSelected(true);
						tv_female.setSelected(false);

					}
				});
				mRL_female.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						tv_male.setSelected(false);
						tv_female.setSelected(true);
					}
				});

				// 确认按钮点击事件，性别提交到服务器

				tv_confirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Anything other than a selected male row counts as 女, even when neither
						// row was picked. The text is updated right away, before the server
						// replies.
						sex = tv_male.isSelected() ? "男" : "女";
						mTv_sex.setText(sex);
						setDatas(4, sex);
						mPopupWindowView.popupWindowDismiss();
					}
				});
			}

			break;
		case R.id.iv_interest_toRight:

			Intent interestIntent = new Intent(PersonalActivity.this,
					InterestActivity.class);
			interestIntent.putExtra("interest", mTv_interest.getText());
			// InterestActivity's reply is recognised by result code 6.
			startActivityForResult(interestIntent, 0);
			break;

		}

	}

	private String sex;
	private String tag;

	/**
	 * Name and interest results are matched by result code 5 or 6, whatever the request code. The
	 * photo steps are matched by request code and run for any result code except NONE.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 5) {
			name = data.getExtras().getString("data");
			mTv_name.setText(name);
			setDatas(5, name);
		}
		if (resultCode == 6) {
			tag = data.getExtras().getString("data");
			mTv_interest.setText(tag);
			setDatas(6, tag);
		}
		// This only warns; the cropped photo is still saved and handed to myHandler, which checks
		// the network again.
		if (requestCode == PHOTORESOULT) {
			if (!NetworkUtils.isNetworkConnected(PersonalActivity.this)) {
				showToast("无网络链接");
			}

		}

		if (resultCode != NONE) {

			// The camera writes to temp.jpg through EXTRA_OUTPUT and may return no intent, so this
			// step comes before the null check on data.
			if (requestCode == PHOTOHRAPH) {
				// 设置文件保存路径这里放在跟目录下
				File picture = new File(
						Environment.getExternalStorageDirectory()
								+ "/temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
			}

			if (data == null)
				return;

			// 读取相册缩放图片
			if (requestCode == PHOTOZOOM) {
				startPhotoZoom(data.getData());
			}
			// 处理结果
			if (requestCode == PHOTORESOULT) {
				// The crop was asked for return-data, so the 80x80 bitmap arrives as the "data"
				// extra.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					mIv_photo.setImageBitmap(photo);
					// Kept in a field so the worker thread below can read it.
					croppedPhoto = photo;
					// The file is written off the main thread. Its path, which is null if the file
					// could not be opened, goes back through myHandler as what=1.
					new Thread(new Runnable() {

						@Override
						public void run() {
							String path = savePic(croppedPhoto);

							Message message = new Message();
							message.what = 1;

							message.obj = path;
							myHandler.sendMessage(message);

						}
					}).start();
				}
			}
			// Reached only when the result code is not NONE.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Asks the system crop activity for a 1:1, 80x80 crop returned inside the result intent. The
	 * result comes back as PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	private android.view.View.OnClickListener itemsOnClick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The picker closes before the chosen action starts.
			pop_photo.dismiss();
			switch (v.getId()) {

			case R.id.btn_take_photo:
				Intent intent;
				intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// 指定调用相机拍照后照片的存储路径
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				// The photo ends up in temp.jpg, which onActivityResult passes to the crop.
				startActivityForResult(intent, PHOTOHRAPH);
				break;
			case R.id.btn_pick_photo:

				intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				// The picked image's Uri comes back in data.getData() and goes to the crop.
				startActivityForResult(intent, PHOTOZOOM);

			default:
				break;
			}

		}

	};

	/**
	 * Writes the bitmap to a new file named ppp plus the current milliseconds and .jpg, in the
	 * "tr" folder on external storage. For example, 123 gives "ppp123.jpg". The data is PNG, and
	 * its quality value is ignored. The path is set once the stream opens, so it is still returned
	 * if compressing or flushing throws; only a failed open returns null.
	 */
	public String savePic(Bitmap b) {

		String name = "ppp" + System.currentTimeMillis() + ".jpg";
		String filepath = null;
		FileOutputStream outStream = null;
		try {
			File appDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "tr");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			File f = new File(appDir, name);
			if (f.exists()) {
				f.delete();
			}
			outStream = new FileOutputStream(f);
			filepath = f.getPath();
			if (null != outStream) {
				b.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return filepath;
	}

}
