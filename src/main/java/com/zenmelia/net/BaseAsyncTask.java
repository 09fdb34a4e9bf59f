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
	protected boolean mIsShow = true;
	protected Context mContext;
	protected BaseFragment fragment;
	protected ProgressDialog proDialog;
	protected boolean isException = false;
	private boolean isFragment;
	public BaseAsyncTask(Context ctx, Type t, int inf, boolean isShow,boolean isHttpHead) {

		mContext = ctx;
		InfCode = inf;
		mType = t;
		this.isHttpHead = isHttpHead;
		mIsShow = isShow;
		msg = mContext.getResources().getString(R.string.net_request);
		HttpUtil.setCancelled(false);
	}
	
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
		this(ctx, t, inf, true);
	}

	public BaseAsyncTask(Context ctx, Type t, int inf,String show) {
		this(ctx, t, inf, false,false);
	}

	public BaseAsyncTask(Context ctx, Type t, int inf, boolean isHttpHead) {
		this(ctx, t, inf, true,isHttpHead);
	}

	protected Type mType;
	protected int InfCode = -1;
	protected String msg;
	private boolean isHttpHead;


	public void setDialogMsg(String message) {
		msg = message;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(isFragment  && mIsShow){
			proDialog = new ProgressDialog(fragment.getActivity());
			proDialog.setMessage(msg);
			proDialog.setCanceledOnTouchOutside(false);
			proDialog.show();
			proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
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

		switch (InfCode) {
//		根据asynctask的code调用不同接口，判断是get还是post请求
		case 1: {
			suffix = "account/login";
			resModel = this.postData(suffix, params[0]);
			break;
		}
		case 2: {
			suffix = "account/register";
			resModel = this.postData(suffix, params[0]);
			break;
		}
		case 3: {
			suffix = "global/sendVcode";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		case 4: {
			suffix = "account/forget";
			resModel = this.postData(suffix, params[0]);
			break;
		}
		case 5: {
			suffix = "global/checkVcode";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		case 6: {
			suffix = "account/logout";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		
		case 7: {
			suffix = "index/getCity";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		case 8: {
			suffix = "info/getList";
			resModel = this.getData(suffix, params[0]);
			break;
		}
		case 9: {
			suffix = "info/getInfo";
			resModel = this.getData(suffix, params[0]);
			break;
		}	
		case 10:{
			suffix="activity/save";
			resModel=this.postData(suffix, params[0]);
			break;
		}
		case 11:{
			suffix="activity/join";
			resModel=this.postData(suffix, params[0]);
			break;
		}
		case 12:{
			suffix="activity/getList";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		case 13:{
			suffix="activity/getInfo";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		case 14:{
			suffix="forum/getCircleList";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		case 15:{
			suffix="forum/getList";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		case 16:{
			suffix="forum/getInfo";
			resModel=this.getData(suffix, params[0]);
			break;
		}
		 case 17:{
			 suffix="forum/save";
			 resModel=this.postData(suffix, params[0]);
			 break;
			}
		 case 18:{
			 suffix="forum/like";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 19:{
			 suffix="forum/reply";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 20:{
			 suffix="forum/getReplyList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 21:{
			 suffix="global/getAds";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 22:{
			 suffix="news/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 23:{
			 suffix="index/getRec";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 24:{
			 suffix="house/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 25:{
			 suffix="house/getRegion";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 26:{
			 suffix="house/getInfo";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case 27:{
			 suffix="house/getHouseholdInfo";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case 28:{
			 suffix="house/booking";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 29:{
			 suffix="house/create";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }	
		 case 30:{
			 suffix="house/getBookings";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case 31:{
			 suffix="activity/geJoinList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 32:{
			 suffix="activity/cancel";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 33:{
			 suffix="activity/getPubList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case 34:{
			 suffix="message/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 35:{
			 suffix="message/delete";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 36:{
			 suffix="index/search";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 37:{
			 suffix="project/support";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 38:{
			 suffix="member/count";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case 39:{
			 suffix="member/about";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }	
		 case 40:{
			 suffix="project/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 41:{
			 suffix="project/getInfo";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 42:{
			 suffix="member/feedback";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 43:{
			 suffix="life/get";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 44:{
			 suffix="life/getService";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 45:{
			 suffix="pay/payChange";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 48:{
			 suffix="message/read";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 49:{
			 suffix="global/getCityIdByName";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 50:{
			 suffix="global/upload";
			 resModel=this.postBitmap(suffix, params[0], params[1]);
			 break;
			 }
		 case 51:{
			 suffix="info/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 52:{
			 suffix="info/save";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 53:{
			 suffix="life/getKtv";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 54:{
			 suffix="project/save";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 60:{
			 suffix="life/getCar";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 61:{
			 suffix="coupons/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 62:{
			 suffix="account/getInfo";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 63:{
			 suffix="account/update";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 66:{
			 suffix="coupons/receive";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 69:{
			 suffix="global/getLinks";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 70:{
			 suffix="member/withdraw";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 71:{
			 suffix="member/getOrderList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 72:{
			 suffix="member/getPayList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 73:{
			 suffix="member/getList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
		 case 74:{
			 suffix="member/applyCheckOut";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 75:{
			 suffix="member/deposit";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 76:{
			 suffix="coupons/getMyList";
			 resModel=this.getData(suffix, params[0]);
			 break;
			 }
	
		 case 90:{
			 suffix="info/delete";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 92:{
			 suffix="forum/delete";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		 case 93:{
			 suffix="forum/deleteReply";
			 resModel=this.postData(suffix, params[0]);
			 break;
			 }
		}
		
		return resModel;

	}

//	get请求
	protected BaseModel<T> getData(String suffix, HashMap<String, String> data) {
		String params = getParamsByMap(data);
		String res = HttpUtil.httpGet("http://api.example/" + suffix + params);
		BaseModel<T> model = parseJson(res);
		return model;
	}

//	post请求
	protected BaseModel<T> postData(String suffix, HashMap<String, String> data) {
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
			JSONObject json = new JSONObject(res);
			int code = json.getInt("code");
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
		return (isFragment ? fragment.getResources() : mContext.getResources()).getString(resId);
	}

	@Override
	protected void onPostExecute(BaseModel<T> result) {
		closeDialog();
		//根据code返回不同和fragment执行对应的回调方法
		if (!isCancelled()) {
			if (this.isFragment) {
				if (isException) {
					fragment.onCancel(result);
				} else {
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
					if (result.getCode() == 0) {
						((BaseInteractActivity) mContext).onSuccess(result);
					} else if(result.getCode() == 1){
						((BaseInteractActivity) mContext).onFail(result);
					}
				}

			}

		} else {
			if (isFragment) {
				fragment.onCancel(result);
			} else {
				((BaseInteractActivity) mContext).onCancel(result);
			}

		}

		super.onPostExecute(result);
	}

	protected String getParamsByMap(HashMap<String, String> map) {
		String params = "";
		String encode = "UTF-8";
		if (map == null || map.isEmpty()) {
			return params;
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("?");
			Set<String> set = map.keySet();
			for (String key : set) {
				try {
					sb.append(key).append("=").append(URLEncoder.encode(map.get(key), encode)).append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			params = sb.substring(0, sb.length() - 1);
		}
		return params;
	}

	@Override
	protected void onCancelled() {
		closeDialog();
		HttpUtil.setCancelled(true);
		super.onCancelled();
	}

	private void closeDialog() {
		try {
			if (proDialog != null && mIsShow) {
				proDialog.dismiss();
				proDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
