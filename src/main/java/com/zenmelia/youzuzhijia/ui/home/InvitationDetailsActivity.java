/*
 * Shows one forum post with its images and a paged list of replies, and lets the user like it,
 * reply to it, delete the post when it is theirs, or delete a reply. getData reads the post from
 * the launching intent, and findView builds the views and then requests the post details and the
 * first page of replies. Every server call goes through BaseAsyncTask and comes back to onSuccess,
 * which dispatches on the interface code. Detail responses fill the header, reply-list responses
 * fill invitationlist, and write actions trigger a reload. The page field is shared by the
 * pull-to-refresh handlers, the reply request and onSuccess, which uses it to choose between
 * replacing and appending.
 */
package com.zenmelia.youzuzhijia.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.FriendImageItemListAdapter;
import com.zenmelia.youzuzhijia.adapter.InvitationDetailsAdapter;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.InvitationDetailsObj;
import com.zenmelia.youzuzhijia.obj.InvitationObj;
import com.zenmelia.youzuzhijia.obj.ReplyCircleCridend;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.widget.CustomMeasureHeightListView;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帖子详情
 *
 */
public class InvitationDetailsActivity extends BaseInteractActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ImageView iv_bnck;
	private TextView title;
	private LinearLayout ll_imagelist;
	private LinearLayout ll_head;
	private ImageView iv_list;
	private TextView tv_username;
	private TextView tv_time;
	private TextView tv_content;
	private TextView tv_discuss;
	private TextView tv_like;
	private EditText et_send;
	private TextView tv_send;
	private PullToRefreshView pull_listview;
	private CustomMeasureHeightListView invitation_list;
	/**
	 * Backing list for invitationDetailsAdapter. It is cleared and refilled in place and never
	 * replaced, so the adapter always sees the same list.
	 */
	private ArrayList<ReplyCircleCridend> invitationlist = new ArrayList<ReplyCircleCridend>();
	private InvitationDetailsAdapter invitationDetailsAdapter;
	/**
	 * One-based page of replies last requested; each request asks for ten replies.
	 */
	private int page = 1;
	private String url = "http://192.168.29.31/";
	/**
	 * Post id taken from the launching intent and sent as tid with every request about this post.
	 */
	private String tid;
	private static int totalHeight = 0;
	/**
	 * The string "1" marks the post as the user's own, which shows the delete action in the title
	 * bar.
	 */
	private String isOwn;
	private TextView tv_right;
	private FriendImageItemListAdapter imageItemListAdapter;
	private ArrayList<String> imagelist;
	private ListView lv_image;
	private ScrollView scrollView;
	private ImageView iv_show;
	private ImageView iv_reply;
	private String username;

	public InvitationDetailsActivity() {
		super(R.layout.circlecridends_details, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.REPLY_INVITATION_LIST:
			ArrayList<ReplyCircleCridend> reply = (ArrayList<ReplyCircleCridend>) res
					.getData();
			// Page 1 replaces the list, even when empty (the last reply was deleted), and later
			// pages are appended. If a later page comes back empty, page is stepped back so the
			// next footer pull asks for the same page again. For example, if page 3 is empty,
			// page becomes 2 and the next pull requests page 3 again.
			if (page == 1) {
				invitationlist.clear();
			}
			if (reply != null && reply.size() > 0) {
				invitationlist.addAll(reply);
				invitationDetailsAdapter.notifyDataSetChanged();
			} else {
				if (page != 1) {
					page--;
				}
			}
			invitationDetailsAdapter.notifyDataSetChanged();
			break;
		// A like only changes the post's counts, so the details are fetched again before the
		// server message is shown.
		case InterfaceFinals.INVITATION_LIKE:
			getCircleCridends();
			showToast(res.getMessage());
			break;
		// After a reply is posted, page is reset to 1 so the reload replaces the reply list
		// instead of appending to it, and the input box is cleared.
		case InterfaceFinals.REPLY_INVITATION:
			getCircleCridends();
			page = 1;
			getReplyCircleCridendsList();
			et_send.setText("");
			break;
		case InterfaceFinals.GET_CIRCLE_INFO:
			InvitationDetailsObj details = (InvitationDetailsObj) res.getData();
			if (details != null) {
				tv_content.setText(details.getMessage());
				// A missing user name is shown as the anonymous label instead of leaving the field
				// empty.
				if (TextUtils.isEmpty(details.getUsername())){
					tv_username.setText("匿名");
				}else{
					tv_username.setText(details.getUsername());
				}
				tv_like.setText(details.getLikeCount());
				tv_discuss.setText(details.getReplyCount());
				tv_time.setText(details.getAddtime());
				title.setText(details.getSubject());
				ArrayList<String> image = details.getImages();
				// Without an avatar URL the default head picture is set as the background;
				// otherwise the avatar is loaded with rounded corners.
				if (TextUtils.isEmpty(details.getAvatar())){
					iv_list.setBackgroundResource(R.drawable.head_portrait);
				}else{
					displayImageRoundedBitmap(iv_list,details.getAvatar());
				}
				// getImages must not return null here. The image block is made visible only when
				// there is at least one image. Each time, a fresh list and adapter are built and
				// the list view is resized so it shows every row inside the scroll view.
				if (image.size() > 0) {
					ll_imagelist.setVisibility(View.VISIBLE);
					imagelist = new ArrayList<String>();
					imagelist.clear();
					imagelist.addAll(image);
					imageItemListAdapter = new FriendImageItemListAdapter(this,
							imagelist);
					lv_image.setAdapter(imageItemListAdapter);
					setListViewHeightBasedOnImage(lv_image);
					imageItemListAdapter.notifyDataSetChanged();
				}
			}
			break;
		// Once the post itself is deleted the screen closes, because nothing is left to show.
		case InterfaceFinals.POSTS_DELETE:
			finish();
			break;
		// Deleting a reply reloads both the counts and the first page of replies, dropping any
		// later pages loaded so far.
		case InterfaceFinals.POSTS_REPLAY_DELETE:
			getCircleCridends();
			page = 1;
			getReplyCircleCridendsList();
			break;
		}
	}
	/**
	 * Loads imageUri asynchronously through the shared ImageLoader, with corners rounded by a
	 * radius of 150.
	 */
	public void displayImageRoundedBitmap(ImageView imageView,String imageUri) {
		DisplayImageOptions optionsimage;
		optionsimage = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(150))
				.build();
		ImageLoader.getInstance().displayImage(imageUri, imageView, optionsimage);
	}
	/**
	 * Sets the list view's height to fit all images so the list itself does not scroll. Only the
	 * first row is measured and its height is multiplied by the count, so all rows are taken as
	 * equally tall: a first row of 200 px with 3 images gives 600. With no adapter or no images
	 * the height becomes 0. Divider heights are not added.
	 */
	public void setListViewHeightBasedOnImage(ListView parent) {
		if (imageItemListAdapter != null && imageItemListAdapter.getCount() != 0) {// listAdapter.getCount()返回数据项的数目
			int totalHeight = 0;
			View fatherlistItem = imageItemListAdapter.getView(0, null, parent);
			fatherlistItem.measure(0, 0);// 计算子项View 的宽高
			for (int i = 0; i < imageItemListAdapter.getCount(); i++) {
				totalHeight += fatherlistItem.getMeasuredHeight();// 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = parent.getLayoutParams();
			params.height = ListView.LayoutParams.MATCH_PARENT;
			params.height = totalHeight;
			parent.setLayoutParams(params);
		} else {
			int totalHeight = 0;
			ViewGroup.LayoutParams params = parent.getLayoutParams();
			params.height = ListView.LayoutParams.MATCH_PARENT;
			params.height = totalHeight;
			parent.setLayoutParams(params);
		}
	}

	@Override
	protected void getData() {
		Bundle bundle = this.getIntent().getExtras();
		// The intent extras must carry the InvitationObj under the key actId; a missing bundle or
		// object throws here.
		InvitationObj invitation = (InvitationObj) bundle
				.getSerializable("actId");
		tid = invitation.getTid();
		isOwn = invitation.getIsOwn();
		username = invitation.getUsername();
	}

	@Override
	protected void findView() {
		iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
		iv_bnck.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		// isOwn must already be set by getData, or this call throws. Any value other than "1"
		// hides the delete action.
		if (isOwn.equals("1")) {
			tv_right.setText("删除帖子");
		} else {
			tv_right.setVisibility(View.GONE);
		}
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		lv_image = (ListView) findViewById(R.id.lv_image);

		tv_content = (TextView) findViewById(R.id.tv_content);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.smoothScrollTo(0, 20);
		iv_show = (ImageView) findViewById(R.id.iv_show);
		et_send = (EditText) findViewById(R.id.et_send);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_like = (TextView) findViewById(R.id.tv_like);
		tv_discuss = (TextView) findViewById(R.id.tv_discuss);
		ll_imagelist = (LinearLayout) findViewById(R.id.ll_imagelist);
		tv_send.setOnClickListener(this);
		iv_list = (ImageView) findViewById(R.id.iv_list);
		iv_reply = (ImageView) findViewById(R.id.iv_reply);
		iv_reply.setOnClickListener(this);
		invitation_list = (CustomMeasureHeightListView) findViewById(R.id.invitation_list);
		pull_listview = (PullToRefreshView) findViewById(R.id.pull_listview);
		pull_listview.setOnHeaderRefreshListener(this);
		pull_listview.setOnFooterRefreshListener(this);
		// Both requests start before the adapter is created, and their response handling in
		// onSuccess calls invitationDetailsAdapter, so the adapter must exist by the time
		// onSuccess runs.
		getCircleCridends();
		getReplyCircleCridendsList();
		invitationDetailsAdapter = new InvitationDetailsAdapter(this,
				invitationlist);
		invitation_list.setAdapter(invitationDetailsAdapter);
		invitationDetailsAdapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.tv_delete:
					if (EmptyApplication.getUserData() != null) {
						Type type = new TypeToken<BaseModel<EmptyObj>>() {
						}.getType();
						BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(
								InvitationDetailsActivity.this, type,
								InterfaceFinals.POSTS_REPLAY_DELETE, "show");
						HashMap<String, String> datas = new HashMap<String, String>();
						String cookie = EmptyApplication
								.getUserCookie("YKSID");
						if (!TextUtils.isEmpty(cookie)) {
							datas.put("SID", cookie);
						}
						// position indexes invitationlist, the same list the adapter shows, so the
						// pid belongs to the reply that was tapped.
						datas.put("pid", invitationlist.get(position).getPid());
						task.execute(datas);
					} else {
						Intent intent = new Intent();
						intent.setClass(InvitationDetailsActivity.this,
								RegisterActivity.class);
						startActivityForResult(intent, 1);
					}
					break;

				default:
					break;
				}
			}
		});
		invitation_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				view.setBackgroundResource(R.color.white);
			}

		});

	}

	@Override
	protected void refreshView() {

	}

	/**
	 * Works like setListViewHeightBasedOnImage but adds dividers. With 4 rows, a first row
	 * measured at 120 px and a 2 px divider, the height is 480 + 2 × 3 = 486. The number of
	 * dividers comes from the list view's own count, while the number of rows comes from the
	 * adapter.
	 */
	public void setListViewHeightBasedOnChildren(ListView parent) {
		if (invitationDetailsAdapter != null && invitationDetailsAdapter.getCount() != 0) {// listAdapter.getCount()返回数据项的数目
			int totalHeight = 0;
			View fatherlistItem = invitationDetailsAdapter.getView(0, null,
					parent);
			fatherlistItem.measure(0, 0);// 计算子项View 的宽高
			for (int i = 0; i < invitationDetailsAdapter.getCount(); i++) {
				totalHeight += fatherlistItem.getMeasuredHeight();// 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = parent.getLayoutParams();
			params.height = totalHeight
					+ (parent.getDividerHeight() * (parent.getCount() - 1));
			parent.setLayoutParams(params);
		} else {
			int totalHeight = 0;
			ViewGroup.LayoutParams params = parent.getLayoutParams();
			params.height = ListView.LayoutParams.MATCH_PARENT;
			params.height = totalHeight;
			parent.setLayoutParams(params);
		}
	}

	/**
	 * Measures every row separately, so rows of different heights are summed exactly: rows of 100,
	 * 150 and 80 px with a 2 px divider give 330 + 4 = 334. A list without an adapter is left
	 * unchanged.
	 */
	public static void setListViewHeightBased(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_bnck:
			finish();
			break;
		case R.id.tv_right:
			// Deleting the post needs a logged-in user. tid identifies which post, and the success
			// response closes the screen in onSuccess.
			if (EmptyApplication.getUserData() != null) {
				Type type = new TypeToken<BaseModel<EmptyObj>>() {
				}.getType();
				BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(
						this, type, InterfaceFinals.POSTS_DELETE, "show");
				HashMap<String, String> datas = new HashMap<String, String>();
				String cookie = EmptyApplication
						.getUserCookie("YKSID");
				if (!TextUtils.isEmpty(cookie)) {
					datas.put("SID", cookie);
				}
				datas.put("tid", tid);
				task.execute(datas);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, RegisterActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.iv_reply:
			replyLike();
			break;

		// Posting needs both a logged-in user and non-empty text; a successful reply reloads the
		// list from page 1 in onSuccess.
		case R.id.tv_send:
			if (EmptyApplication.getUserData() != null) {
				if (checkContent()) {
					replyinvitation();
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(this, RegisterActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}

	}

	private boolean checkContent() {
		boolean isSuccess = false;
		// Only an empty box is rejected, so text made only of spaces still passes
		// TextUtils.isEmpty.
		if (TextUtils.isEmpty(et_send.getText().toString())) {
			showToast("内容不能为空");
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(this)) {
			// page is advanced before the request, and onSuccess steps it back if that page comes
			// back empty. The refresh indicator is dismissed as soon as the request starts, not
			// when it returns. When offline, page is left unchanged.
			page++;
			getReplyCircleCridendsList();
			pull_listview.onFooterRefreshComplete();
		} else {
			showToast("无网络链接");
		}
	}

	private void getCircleCridends() {
		Type type = new TypeToken<BaseModel<InvitationDetailsObj>>() {
		}.getType();
		BaseAsyncTask<InvitationDetailsObj> mytask = new BaseAsyncTask<InvitationDetailsObj>(
				this, type, InterfaceFinals.GET_CIRCLE_INFO, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication
				.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("tid", tid);
		mytask.execute(datas);
	}

	private void getReplyCircleCridendsList() {
		Type type = new TypeToken<BaseModel<ArrayList<ReplyCircleCridend>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<ReplyCircleCridend>> mytask = new BaseAsyncTask<ArrayList<ReplyCircleCridend>>(
				this, type, InterfaceFinals.REPLY_INVITATION_LIST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication
				.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		// The page number and a fixed limit of 10 are sent along with the post id.
		datas.put("page", page + "");
		datas.put("limit", 10 + "");
		datas.put("tid", tid);
		mytask.execute(datas);
	}

	/**
	 * Sends a like for the whole post, identified by tid, not for a single reply.
	 */
	private void replyLike() {
		Type type = new TypeToken<BaseModel<ReplyCircleCridend>>() {
		}.getType();
		BaseAsyncTask<ReplyCircleCridend> task = new BaseAsyncTask<ReplyCircleCridend>(
				this, type, InterfaceFinals.INVITATION_LIKE, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication
				.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("tid", tid);
		task.execute(datas);
	}

	private void replyinvitation() {
		Type type = new TypeToken<BaseModel<ReplyCircleCridend>>() {
		}.getType();
		BaseAsyncTask<ReplyCircleCridend> task = new BaseAsyncTask<ReplyCircleCridend>(
				this, type, InterfaceFinals.REPLY_INVITATION, "show");
		HashMap<String, String> datas = new HashMap<String, String>();
		String cookie = EmptyApplication
				.getUserCookie("YKSID");
		if (!TextUtils.isEmpty(cookie)) {
			datas.put("SID", cookie);
		}
		datas.put("tid", tid);
		datas.put("message", et_send.getText().toString());
		task.execute(datas);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (NetworkUtils.isNetworkConnected(this)) {
			// Resetting page to 1 makes onSuccess clear invitationlist before adding the fresh
			// first page.
			page = 1;
			getReplyCircleCridendsList();
			pull_listview.onHeaderRefreshComplete();
		} else {
			showToast("无网络链接");
		}
	}

}
