/*
 * Runs one HTTP call per task off the UI thread and reports the parsed result back to either a
 * BaseFragment or a BaseInteractActivity. The integer code given to a constructor picks, in
 * doInBackground, the endpoint path and whether it is sent as a GET, a POST or a file upload. The
 * raw response text then goes through parseJson, which turns it into a BaseModel using the Gson
 * Type passed in. onPreExecute may show a cancelable progress dialog, and onPostExecute or
 * onCancelled closes it and calls the host's onSuccess, onFail or onCancel.
 */
package com.zenmelia.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmelia.youzuzhijia.BaseFragment;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Integer, BaseModel<T>> {
	/**
	 * Decides whether onPreExecute shows a progress dialog and whether closeDialog dismisses one;
	 * both places check it.
	 */
	protected boolean mIsShow = true;
	protected Context mContext;
	protected BaseFragment fragment;
	protected ProgressDialog proDialog;
	/**
	 * Set on the background thread when parseJson throws, and read in onPostExecute to route the
	 * result to onCancel instead of onSuccess or onFail.
	 */
	protected boolean isException = false;
	/**
	 * True only for the fragment constructors; it picks the fragment or mContext for resources,
	 * the dialog's owner and the callbacks.
	 */
	private boolean isFragment;
	/**
	 * mContext must be an Activity for the dialog check in onPreExecute and a BaseInteractActivity
	 * for the callbacks in onPostExecute, because both cast it.
	 */
	public BaseAsyncTask(Context ctx, Type t, int inf, boolean isShow,boolean isHttpHead) {

		mContext = ctx;
		InfCode = inf;
		mType = t;
		this.isHttpHead = isHttpHead;
		mIsShow = isShow;
		msg = mContext.getResources().getString(R.string.net_request);
		// Clears the HttpUtil cancel flag that an earlier task's onCancelled may have set, so this
		// new request is not treated as cancelled.
		HttpUtil.setCancelled(false);
	}
	
	/**
	 * Unlike the next constructor, this one leaves mIsShow at its default of true, so the dialog
	 * is always shown.
	 */
	public BaseAsyncTask(BaseFragment baseFragment, Type t, int inf,boolean isHttpHead) {
		fragment = baseFragment;
		isFragment = true;
		this.isHttpHead = isHttpHead;
		InfCode = inf;
	
		mType = t;
		msg = fragment.getResources().getString(R.string.net_request);
		HttpUtil.setCancelled(false);
	}

	public BaseAsyncTask(BaseFragment baseFragment, Type t, int inf,boolean isShow,boolean isHttpHead) {
		fragment = baseFragment;
		InfCode = inf;
		isFragment = true;
		this.isHttpHead = isHttpHead;
		mType = t;
		mIsShow = isShow;
		msg = fragment.getResources().getString(R.string.net_request);
		HttpUtil.setCancelled(false);
	}

	public BaseAsyncTask(Context ctx, Type t, int inf) {
		// The boolean true here matches the four-argument overload below, so this chain ends up
		// with isShow true and isHttpHead true.
		this(ctx, t, inf, true);
	}

	/**
	 * The show argument is never read; passing any String gives a task with no dialog and
	 * isHttpHead false.
	 */
	public BaseAsyncTask(Context ctx, Type t, int inf,String show) {
		this(ctx, t, inf, false,false);
	}

	public BaseAsyncTask(Context ctx, Type t, int inf, boolean isHttpHead) {
		this(ctx, t, inf, true,isHttpHead);
	}

	protected Type mType;
	/**
	 * Stays -1 unless a constructor sets it; all constructors do, and doInBackground and parseJson
	 * both read it.
	 */
	protected int InfCode = -1;
	protected String msg;
	private boolean isHttpHead;


	/**
	 * Only takes effect if called before execute, because onPreExecute copies msg into the dialog.
	 */
	public void setDialogMsg(String message) {
		msg = message;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is owned by the fragment's host Activity, so the fragment must still be
		// attached when the task starts.
		if(isFragment  && mIsShow){
			proDialog = new ProgressDialog(fragment.getActivity());
			proDialog.setMessage(msg);
			// Touching outside does not close the dialog, but the back key still cancels it, which
			// triggers the listener below.
			proDialog.setCanceledOnTouchOutside(false);
			proDialog.show();
			proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling with interrupt makes AsyncTask finish through onCancelled, which
					// closes the dialog and sets the HttpUtil cancel flag.
					cancel(true);
				}
			});
		} else if (mContext != null && mIsShow && !((Activity) mContext).isFinishing()) {
			proDialog = new ProgressDialog(mContext);
			proDialog.setMessage(msg);
			proDialog.setCanceledOnTouchOutside(false);
			proDialog.show();
			proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
		}

	}

	@Override
	protected BaseModel<T> doInBackground(HashMap<String, String>... params) {
		BaseModel<T> resModel = null;
		String suffix = "";

		// Each case only fixes the path after the base address and the HTTP method; the response
		// type always comes from mType, so the Type passed in must match the chosen code.
		switch (InfCode) {
//		根据asynctask的code调用不同接口，判断是get还是post请求
		case InterfaceFinals.INF_LOGIN: {
			suffix = "account/login";
			resModel = this.postData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.INF_REGISTER: {
			suffix = "account/register";
			resModel = this.postData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.INF_MOBILE: {
			suffix = "global/sendVcode";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.FORGET_PASSWORD: {
			suffix = "account/forget";
			resModel = this.postData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.CHECK_VCODE: {
			suffix = "global/checkVcode";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.LOG_OUT: {
			suffix = "account/logout";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		
		case InterfaceFinals.GET_CITY: {
			suffix = "index/getCity";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.GET_NEW_LIST: {
			suffix = "info/getList";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.GET_NEW_IFNO: {
			suffix = "info/getInfo";
			resModel = this.getData(suffix, params[0]);
			break;
		}	
		case InterfaceFinals.START_ACTIVITY:{
			suffix="activity/save";
			resModel=this.postData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.ACTIVITY_APPLY:{
			suffix="activity/join";
			resModel=this.postData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.ACTIVITY_LIST:{
			suffix="activity/getList";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.ACTIVITY_INFO:{
			suffix="activity/getInfo";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.CIRCLE_LIST:{
			suffix="forum/getCircleList";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.GET_CIRCLE_LIST:{
			suffix="forum/getList";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		case InterfaceFinals.GET_CIRCLE_INFO:{
			suffix="forum/getInfo";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		 case InterfaceFinals.ISSUE_INVITATION:{
			 suffix="forum/save";
			 resModel=this.postData(suffix, params[0]);
			 break;
			}
		 case InterfaceFinals.INVITATION_LIKE:{
			 suffix="forum/like";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.REPLY_INVITATION:{
			 suffix="forum/reply";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.REPLY_INVITATION_LIST:{
			 suffix="forum/getReplyList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.HOME_BANNER_LIST:{
			 suffix="global/getAds";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.TOP_NEWS:{
			 suffix="news/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.GETREC_LIST:{
			 suffix="index/getRec";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.HOUSE_LIST:{
			 suffix="house/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.HOUSE_CLASSIFY:{
			 suffix="house/getRegion";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.HOUSE_DETAILS:{
			 suffix="house/getInfo";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case InterfaceFinals.HOUSE_TYPE_DETAILS:{
			 suffix="house/getHouseholdInfo";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case InterfaceFinals.HOUSE_BOOKING:{
			 suffix="house/booking";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.OVER_BOOKING:{
			 suffix="house/create";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }	
		 case InterfaceFinals.HOUSE_BOOKINGS:{
			 suffix="house/getBookings";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case InterfaceFinals.ACTIVITY_GEJOINLIST:{
			 suffix="activity/geJoinList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.CANCEL_PCSIGNED:{
			 suffix="activity/cancel";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.ACTIVITY_GETPUBLIST:{
			 suffix="activity/getPubList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case InterfaceFinals.MESSAGE_GETLIST:{
			 suffix="message/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.MESSAGE_DELETE:{
			 suffix="message/delete";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.INDEX_SEARCH:{
			 suffix="index/search";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.CAPITAL_PARTICIPATION:{
			 suffix="project/support";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.MEMBER_COUNT:{
			 suffix="member/count";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case InterfaceFinals.MEMBER_ABOUT:{
			 suffix="member/about";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case InterfaceFinals.INDIEGOGO_LIST:{
			 suffix="project/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.INDIEGOGO_DETAILS:{
			 suffix="project/getInfo";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.MEMBER_FEEDBACK:{
			 suffix="member/feedback";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.LIFE_GET:{
			 suffix="life/get";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.LIFE_GETSERVICE:{
			 suffix="life/getService";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.PAY_CHANGE:{
			 suffix="pay/payChange";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.MESSAGE_READ:{
			 suffix="message/read";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.GLOBAL_GETCITYIDBYNAME:{
			 suffix="global/getCityIdByName";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.UPLOADING_IMAGE:{
			 suffix="global/upload";
			 // Sends the form fields in params[0] and the files listed in params[1] as one upload
			 // request.
			 resModel=this.postBitmap(suffix, params[0], params[1]);
			 break;
			 }
		 case InterfaceFinals.GUST_HOST:{
			 // Uses the same path as GET_NEW_LIST; only the InfCode copied into the model tells
			 // the two results apart.
			 suffix="info/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.RELEASE_NEW:{
			 suffix="info/save";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.KTV_LIST:{
			 suffix="life/getKtv";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.RELEASE_CROWDFUNDING:{
			 suffix="project/save";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.USE_CAR:{
			 suffix="life/getCar";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.FAVORABLE_LIST:{
			 suffix="coupons/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.PERSONAL_INFO:{
			 suffix="account/getInfo";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.PERSONAL_ACT:{
			 suffix="account/update";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.RECEIVE_FAVORABLE:{
			 suffix="coupons/receive";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.LINK_INTEREST:{
			 suffix="global/getLinks";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.DEPOSIT_MONEY:{
			 suffix="member/withdraw";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.MY_RENT:{
			 suffix="member/getOrderList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.MY_PAYMENT:{
			 suffix="member/getPayList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.CHECK_OUT:{
			 suffix="member/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.APPLY_OUT:{
			 suffix="member/applyCheckOut";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.RECHARGE:{
			 suffix="member/deposit";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.MY_FAVORABLE_LIST:{
			 suffix="coupons/getMyList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
	
		 case InterfaceFinals.GUST_HOST_DELETE:{
			 suffix="info/delete";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.POSTS_DELETE:{
			 suffix="forum/delete";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case InterfaceFinals.POSTS_REPLAY_DELETE:{
			 suffix="forum/deleteReply";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		}
		
		return resModel;

	}

//	get请求
	protected BaseModel<T> getData(String suffix, HashMap<String, String> data) {
		// Builds the query string from the map, so for example suffix info/getList with {page=2}
		// requests info/getList?page=2.
		String params = getParamsByMap(data);
		String res = HttpUtil.httpGet("http://api.example/" + suffix + params);
		BaseModel<T> model = parseJson(res);
		return model;
	}

//	post请求
	protected BaseModel<T> postData(String suffix, HashMap<String, String> data) {
		// The map is passed to HttpUtil unencoded as form data, unlike getData, which URL-encodes
		// the values itself.
		String res = HttpUtil.httpPost("http://api.example/" + suffix, data);
		BaseModel<T> model = parseJson(res);
		return model;
	}

//	图片上传请求
	protected BaseModel<T> postBitmap(String suffix, HashMap<String, String> data, HashMap<String, String> pathMap) {
		String res = HttpUtil.postFile("http://api.example/" + suffix, data, pathMap);
		BaseModel<T> model = parseJson(res);
		return model;
	}

//    解析错误信息
	private BaseModel<T> parseJson(String res) {

		// code 1 carries only a message, so it is built by hand
		try {
			// Non-JSON replies such as an error name throw here; the catch below lets them fall
			// through to the second pass.
			JSONObject json = new JSONObject(res);
			int code = json.getInt("code");
			// For example {"code":1,"message":"bad password"} returns at once with only code,
			// message and InfCode set, skipping Gson and mType.
			if (code == 1) {
				BaseModel<T> model = new BaseModel<T>();
				String message = json.getString("message");
				model.setInfCode(InfCode);
				model.setCode(code);
				model.setMessage(message);
				return model;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		BaseModel<T> resModel;
		resModel = new BaseModel<T>();
		// Set before any branch so that even an error-only model tells the host which request it
		// answers.
		resModel.setInfCode(InfCode);

		try {
			if (TextUtils.isEmpty(res)) {
				resModel.setMessage(this.getStringById(R.string.err_net));
			} else if (res.contains("{")) {
				Gson mGson = new Gson();
				resModel = mGson.fromJson(res, mType);
				resModel.setInfCode(InfCode);
			} else if ("ClientProtocolException".equals(res)) {
				resModel.setMessage(this.getStringById(R.string.err_client));
			} else if ("ParseException".equals(res)) {
				resModel.setMessage(this.getStringById(R.string.err_parse));
			} else if ("IllegalArgumentException".equals(res)) {
				resModel.setMessage(this.getStringById(R.string.err_illeagal));
			} else if ("IOException".equals(res)) {
				resModel.setMessage(this.getStringById(R.string.err_io));
			} else if ("UnsupportedEncodingException".equals(res)) {
				resModel.setMessage(this.getStringById(R.string.err_unsupport));
			} else {
				resModel.setMessage(this.getStringById(R.string.err_unknow));
			}
		} catch (Exception e) {
			isException = true;
			e.printStackTrace();
		}

		return resModel;
	}

	private String getStringById(int resId) {
		// Uses the fragment's resources in fragment mode because mContext is null there.
		return (isFragment ? fragment.getResources() : mContext.getResources()).getString(resId);
	}

	@Override
	protected void onPostExecute(BaseModel<T> result) {
		// The dialog is closed before any callback runs, so a callback that starts a new task does
		// not overlap with this dialog.
		closeDialog();
		//根据code返回不同和fragment执行对应的回调方法
		if (!isCancelled()) {
			if (this.isFragment) {
				if (isException) {
					// A parse failure goes to onCancel even though the request itself completed.
					fragment.onCancel(result);
				} else {
					// In the fragment branch any code other than 0 counts as failure.
					if (result.getCode() == 0) {
						fragment.onSuccess(result);
					} else {
						fragment.onFail(result);
					}
				}
			} else {
				if (isException) {
					((BaseInteractActivity) mContext).onCancel(result);
				} else {
					// In the Activity branch only code 0 and code 1 are passed on; any other code
					// calls no callback.
					if (result.getCode() == 0) {
						((BaseInteractActivity) mContext).onSuccess(result);
					} else if(result.getCode() == 1){
						((BaseInteractActivity) mContext).onFail(result);
					}
				}

			}

		} else {
			// A cancelled result is handed to onCancel in both modes without checking its code.
			if (isFragment) {
				fragment.onCancel(result);
			} else {
				((BaseInteractActivity) mContext).onCancel(result);
			}

		}

		super.onPostExecute(result);
	}

	/**
	 * For example {a=x y, b=1} gives ?a=x+y&b=1 or ?b=1&a=x+y, since HashMap order is not fixed.
	 * Only the values are URL-encoded; the keys go in as given.
	 */
	protected String getParamsByMap(HashMap<String, String> map) {
		String params = "";
		String encode = "UTF-8";
		if (map == null || map.isEmpty()) {
			// An empty or null map returns an empty string, so getData requests the bare path with
			// no question mark.
			return params;
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("?");
			Set<String> set = map.keySet();
			for (String key : set) {
				try {
					sb.append(key).append("=").append(URLEncoder.encode(map.get(key), encode)).append("&");
				} catch (UnsupportedEncodingException e) {
					// If encoding fails, that key's pair is left out and the rest are still sent.
					e.printStackTrace();
				}

			}
			// Removes the trailing & left by the loop; if every pair failed, this removes the
			// question mark and the string is empty.
			params = sb.substring(0, sb.length() - 1);
		}
		return params;
	}

	@Override
	protected void onCancelled() {
		closeDialog();
		// Sets the shared flag in HttpUtil; the next task's constructor clears it again.
		HttpUtil.setCancelled(true);
		super.onCancelled();
	}

	private void closeDialog() {
		try {
			// Checking mIsShow too means a task built without a dialog never touches proDialog.
			if (proDialog != null && mIsShow) {
				proDialog.dismiss();
				// Nulling the field keeps a second call, from onCancelled after onPostExecute,
				// from dismissing the dialog twice.
				proDialog = null;
			}
		} catch (Exception e) {
			// Any exception thrown by dismiss is printed and ignored, so closing the dialog never
			// stops the callbacks that follow.
			e.printStackTrace();
		}
	}
}
