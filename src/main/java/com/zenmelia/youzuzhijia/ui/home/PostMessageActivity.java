/*
 * Lets the user compose a post with a title, a body and up to five pictures, then submits it in
 * two network steps. Pressing commit validates the text, uploads the pictures held in the shared
 * static list Bimp.tempSelectBitmaptwo, and only when that upload succeeds sends the post with the
 * returned image references. The list is cleared when the views are built and then filled by the
 * camera result or the album screen. The grid adapter draws its cells straight from that same
 * list. A successful post ends the activity with result code 0.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.images.Bimp;
import com.zenmelia.images.FileUtils;
import com.zenmelia.images.ImageItem;
import com.zenmelia.images.TwoAlbumActivity;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.CrowdfundingObj;
import com.zenmelia.youzuzhijia.obj.UpLoadImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 众发--众发帖
 * 
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class PostMessageActivity extends BaseInteractActivity implements View.OnClickListener {
	/** 用来标识请求照相功能的activity */
	private static final int TAKE_PICTURE = 3;
	/** 弹出菜单的锚点视图 */
	private View parentView;
	/** pop菜单 */
	private PopupWindow pop = null;
	// Content of the picture-source popup; it is animated in when the popup opens, and its
	// animation is cleared on every dismiss path.
	private LinearLayout ll_popup;
	private GridView gv_post_image;
	private GridAdapter adapter;
	private EditText et_post_name, et_post_content;
	private TextView tv_post_commit;
	// Path of the latest camera photo written by FileUtils.saveBitmap.
	private String imagePath = "";
	// Read from the launching intent's "data" extra and sent as the "fid" field of the post
	// request.
	private String fid;
	private int max = 0;

	public static final int TAKE_PHOTO = 4;
	private ImageView iv_bnck;
	private TextView title;

	// Set from the image upload response; releasePost iterates it, so it must be filled before the
	// post request is built.
	ArrayList<UpLoadImage> imagelist;

	public PostMessageActivity() {
		super(R.layout.post_message, false);
	}

	@Override
	public void onSuccess(BaseModel result) {
		// The interface code given to each BaseAsyncTask when it is built decides which branch
		// handles the response.
		switch (result.getInfCode()) {

		case InterfaceFinals.ISSUE_INVITATION:
			showToast(result.getMessage());
			// Result code 0 is the numeric value of RESULT_CANCELED, so the caller sees that value
			// even though the post succeeded.
			setResult(0);
			finish();
			break;
		case InterfaceFinals.UPLOADING_IMAGE:
			// The cast holds because the upload task was built with a TypeToken for
			// BaseModel<ArrayList<UpLoadImage>>.
			imagelist = (ArrayList<UpLoadImage>) result.getData();
			releasePost();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(BaseModel result) {
		switch (result.getInfCode()) {

		case InterfaceFinals.ISSUE_INVITATION:
			showToast(result.getMessage());
			break;

		case InterfaceFinals.UPLOADING_IMAGE:
			showToast(result.getMessage());
			break;

		default:
			break;
		}
	}

	@Override
	protected void getData() {
		// The activity must be started with extras; if getExtras() returns null, this line throws
		// a NullPointerException.
		fid = getIntent().getExtras().getString("data");
	}

	@Override
	protected void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("发贴");

		tv_post_commit = (TextView) findViewById(R.id.tv_post_commit);
		tv_post_commit.setOnClickListener(this);
		et_post_name = (EditText) findViewById(R.id.et_post_name);
		et_post_content = (EditText) findViewById(R.id.et_post_content);
		// Builds the popup and the grid before the shared list is cleared, so the grid starts with
		// only the add tile.
		IntentImage();
		Bimp.tempSelectBitmaptwo.clear();

	}

	@Override
	protected void refreshView() {

	}

	/** 众发--众发帖--检查标题和内容 **/
	private boolean releasePostCheck() {
		// 有标题
		if (TextUtils.isEmpty(et_post_name.getText().toString())) {
			showToast("请输入标题");
			return false;
		} else if (TextUtils.isEmpty(et_post_content.getText().toString())) {// 有内容
			showToast("请输入内容");
			return false;
		}
		return true;
	}

	// 上传图片
	private void uploadImage() {
		// The anonymous subclass keeps the full generic type so Gson can parse the nested list.
		Type t = new TypeToken<BaseModel<ArrayList<UpLoadImage>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<UpLoadImage>> task = new BaseAsyncTask<ArrayList<UpLoadImage>>(this, t,
				InterfaceFinals.UPLOADING_IMAGE, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		HashMap<String, String> imageDatas = new HashMap<String, String>();
		// SID is sent only when the stored cookie is non-empty; otherwise the request goes out
		// without it.
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// Keys follow list order: two pictures give "image0" and "image1". With no pictures, the
		// upload is still sent with an empty map.
		for (int i = 0; i < Bimp.tempSelectBitmaptwo.size(); i++) {
			imageDatas.put("image" + i, Bimp.tempSelectBitmaptwo.get(i).getImagePath());
			Log.i("path" + i, Bimp.tempSelectBitmaptwo.get(i).getImagePath());
		}
		task.execute(datas, imageDatas);
	}

	/** 发布 **/
	private void releasePost() {
		Type t = new TypeToken<BaseModel<CrowdfundingObj>>() {
		}.getType();
		BaseAsyncTask<CrowdfundingObj> task = new BaseAsyncTask<CrowdfundingObj>(this, t, InterfaceFinals.ISSUE_INVITATION, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("subject", et_post_name.getText().toString());
		datas.put("message", et_post_content.getText().toString());
		datas.put("fid", fid);
		String cookie = EmptyApplication.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// Joins the uploaded image names with "|": names "a" and "b" build "|a|b", and
		// substring(1) turns that into "a|b".
		String list = "";
		for (int i = 0; i < imagelist.size(); i++) {
			list = list + "|" + imagelist.get(i).getImage();
		}
		// With no images, list is still the original empty literal, so it is sent as "" unchanged.
		if (list != "") {
			list = list.substring(1);
		}
		datas.put("images", list);
		task.execute(datas);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bnck:
			finish();
			break;
		case R.id.tv_post_commit:
			if (releasePostCheck()) {
				// Only the upload starts here; the post itself is sent from onSuccess once the
				// upload returns.
				uploadImage();
			}
			break;
		default:
			break;
		}
	}

	public Boolean isEmpty() {
		return mHasTitle;
	}

	// Builds the popup with camera, album and cancel actions, then binds the grid, its touch
	// trigger and its delete callback.
	public void IntentImage() {
		pop = new PopupWindow(this);
		@SuppressWarnings("static-access")
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		// The full-size parent area sits around ll_popup, so tapping outside the buttons also
		// closes the popup.
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button popupwindows_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button popupwindows_Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button popupwindows_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		popupwindows_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		popupwindows_Photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the album screen with argument 1 under request code TAKE_PHOTO;
				// onActivityResult refreshes the grid when it returns.
				startActivityForResult(TwoAlbumActivity.class, Integer.valueOf(1), TAKE_PHOTO);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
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
		gv_post_image = (GridView) findViewById(R.id.gv_post_image);
		adapter = new GridAdapter(this);
		gv_post_image.setAdapter(adapter);
		// Any touch on the grid opens the popup from the bottom. Returning false lets the grid
		// handle the touch as well.
		gv_post_image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(PostMessageActivity.this,
						R.anim.activity_translate_in));
				parentView = getLayoutInflater().inflate(R.layout.post_message, null);
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				return false;
			}
		});
		// The delete icon removes that position from the shared list and redraws the grid at once.
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.iv_delete1:
					Bimp.tempSelectBitmaptwo.remove(position);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		});

	}

	public void photo() {
		// 检查sd卡是否可用
		String state = Environment.getExternalStorageState();
		// The camera is launched only while external storage is mounted; otherwise a toast
		// explains why.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);  
		} else {
			Toast.makeText(this, "没有找到SD卡或者正在使用请关闭usb连接模式", Toast.LENGTH_SHORT).show();
		}
	}

	// 接收返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// The limit of 5 matches the grid's cap. Without an output file, the camera returns
			// its picture as a Bitmap in the "data" extra.
			if (Bimp.tempSelectBitmaptwo.size() < 5 && resultCode == RESULT_OK) {
				// The current time in milliseconds serves as the file name, so successive photos
				// get distinct names.
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				// ========================获取图片路径地址===============
				imagePath = FileUtils.saveBitmap(bm, fileName);
				ImageItem takePhoto = new ImageItem();
				takePhoto.imagePath = imagePath;
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmaptwo.add(takePhoto);
				// update() queues a refresh on a background thread, and setAdapter rebinds the
				// grid straight away.
				adapter.update();
				gv_post_image.setAdapter(adapter);
			}
			break;
		case TAKE_PHOTO:
			// resultCode is not checked here; the grid is redrawn from the shared list whatever
			// the album screen returned.
			adapter.update();
			gv_post_image.setAdapter(adapter);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 类名称：GridAdapter
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private int selectedPosition = -1;

		private boolean shape;
		private OnCustomListener listener;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// Shows one extra cell for the add tile until the cap is reached: 3 pictures give 4
			// cells, and 5 pictures give 5 cells with no add tile.
			return (Bimp.tempSelectBitmaptwo.size() == 5) ? 5 : (Bimp.tempSelectBitmaptwo.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled cells reuse the holder kept in their tag, so findViewById runs only when a
			// cell is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_image_item_act, parent, false);
				holder = new ViewHolder();
				holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
				holder.iv_delete1 = (ImageView) convertView.findViewById(R.id.iv_delete1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 最后一个位置显示添加图标
			if (position == Bimp.tempSelectBitmaptwo.size()) {
				holder.iv_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_img));
				holder.iv_delete1.setVisibility(View.INVISIBLE);
				if (position == 5) {
					holder.iv_image.setVisibility(View.GONE);
				}
			} else {
				holder.iv_image.setImageBitmap(Bimp.tempSelectBitmaptwo.get(position).getBitmap());
				holder.iv_delete1.setVisibility(View.VISIBLE);
				// The listener captures this call's position, so a recycled cell passes the index
				// it was last bound to.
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

		public class ViewHolder {
			public ImageView iv_image;
			public ImageView iv_delete1;
		}

		/**
		 * Built while the activity sets up its views on the UI thread, so a message with what 1
		 * refreshes the activity's adapter on that thread.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void setOnCustomListener(OnCustomListener listener) {
			this.listener = listener;
		}

		/**
		 * The loop copies the list size into the static Bimp.max and sends a refresh whenever they
		 * differ, then sends one more refresh. For example, with max 2 and size 3 it sets max to 3
		 * and sends two refresh messages in total.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (Bimp.max != Bimp.tempSelectBitmaptwo.size()) {
						Bimp.max = Bimp.tempSelectBitmaptwo.size();
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
	}
}
