/*
 * Shows the user's messages as a paged, pull-to-refresh list whose rows slide open to show a
 * delete control, and tapping a row marks that message as read. Every server call is a
 * BaseAsyncTask keyed by an InterfaceFinals code, and all replies come back through onSuccess,
 * which branches on that code. The fields page, lv_item, read_message, delete_message and
 * message_type are set before a request starts and read when its reply arrives. Replies are turned
 * into listobj, which is the only source the SlideAdapter draws from. The user's message count is
 * fetched alongside the list and sent out as a "setmessage" broadcast.
 */
package com.zenmelia.youzuzhijia.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseFragment;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.MessageItem;
import com.zenmelia.youzuzhijia.obj.MyMessageObj;
import com.zenmelia.youzuzhijia.obj.User;
import com.zenmelia.youzuzhijia.ui.personalcenter.MyPayActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.PcsignedFragment;
import com.zenmelia.youzuzhijia.widget.PullToRefreshView;
import com.treeti.sildeview.ListViewCompat;
import com.treeti.sildeview.SlideView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MessageFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private static final String TAG = "MessageFragment.activity";
    private TextView title;
    private ListViewCompat listview;

    private PullToRefreshView pl_listview;
    private LayoutInflater inflater;
    /**
     * Raw message objects as received, page after page; the adapter never reads this list.
     */
    private ArrayList<MyMessageObj> list;
    /**
     * Row models built from each received message, in server order; every adapter method and every
     * position index refers to this list.
     */
    private ArrayList<MessageItem> listobj = new ArrayList<MessageItem>();
    private SlideAdapter adapter;
    /**
     * The row that last reported SLIDE_STATUS_ON, kept so that opening another row can close it
     * first.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private String delete_message;
    private ImageView iv_bnck;
    /**
     * 1-based page sent to the server; the footer pull increases it, and the header pull and a
     * successful read reset it to 1.
     */
    private int page = 1;
    /**
     * Row index shared by the click and delete paths; the MESSAGE_DELETE reply removes this index
     * from listobj.
     */
    private int lv_item;
    private String read_message;
    private String message_type;

    public MessageFragment() {
        super(R.layout.fg_message, -1);
    }

    @Override
    protected void getData() {
        // The connectivity check uses the static activity held by PcsignedFragment, not this
        // fragment's own host.
        if (NetworkUtils.isNetworkConnected(PcsignedFragment.activity)) {
            messageList();
            getPersonInfo();
        } else {
            showToast("无网络链接");
        }

    }


    @Override
    protected void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("我的消息");
        iv_bnck = (ImageView) findViewById(R.id.iv_bnck);
        iv_bnck.setVisibility(View.INVISIBLE);
        listview = (ListViewCompat) findViewById(R.id.message_list);
        pl_listview = (PullToRefreshView) findViewById(R.id.pl_listview);
        pl_listview.setOnFooterRefreshListener(this);
        pl_listview.setOnHeaderRefreshListener(this);
        // Kept in a field because SlideAdapter.getView inflates each new row with it.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = new ArrayList<MyMessageObj>();
        adapter = new SlideAdapter();
        // The adapter counts listobj, which starts empty, so the list shows no rows until the
        // first MESSAGE_GETLIST reply.
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The message id and type are captured before the request because the MESSAGE_READ
                // reply carries no item, and the type decides whether the payment screen opens.
                lv_item = position;
                read_message = listobj.get(position).id;
                message_type = listobj.get(position).type;
                messageRead();

            }
        });


    }

    @Override
    protected void refreshView() {
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccess(BaseModel res) {

        // Each case matches the interface code that one of the request methods below gave its
        // task.
        switch (res.getInfCode()) {
            case InterfaceFinals.MESSAGE_GETLIST:// 获取消息列表
                ArrayList<MyMessageObj> messageObjs = (ArrayList<MyMessageObj>) res.getData();
                if (messageObjs != null && messageObjs.size() > 0) {
                    // A non-empty first page replaces everything, which covers both the first load
                    // and a header pull; later pages are appended.
                    if (page == 1) {
                        list.clear();
                        listobj.clear();
                    }
                    list.addAll(messageObjs);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page undoes the footer's increment; for example, if page 3
                    // comes back empty, page returns to 2, so the next footer pull asks for page 3
                    // again.
                    if (page != 1) {
                        page--;
                    }
                }
                adapter.notifyDataSetChanged();

                // Each received message is copied into a MessageItem with its type, time text,
                // content, id and read flag, and then appended to listobj.
                if (messageObjs != null && messageObjs.size() > 0) {
                    for (int i = 0; i < messageObjs.size(); i++) {


                        final MessageItem item = new MessageItem();
                        item.type = messageObjs.get(i).getMsgType();
                        item.time = messageObjs.get(i).getTimeStr();
                        item.msg = messageObjs.get(i).getContent();
                        item.id = messageObjs.get(i).getMsgId();
                        item.isRead = messageObjs.get(i).getIsRead();
                        listobj.add(item);
                    }
                }
                // The delete callback is installed again on every list reply; it records the row's
                // id and index and sends the delete request.
                adapter.setOnCustomListener(new OnCustomListener() {


                    @Override
                    public void onCustomerListener(View v, int position) {
                        delete_message = listobj.get(position).id;
                        messagedelete();
                        lv_item = position;


                    }
                });
                break;

            case InterfaceFinals.MESSAGE_DELETE://删除消息
                showToast(res.getMessage());
                // The removal is local only and uses the stored index, so the list is not reloaded
                // after a delete.
                listobj.remove(lv_item);
                adapter.notifyDataSetChanged();
                break;

            case InterfaceFinals.MESSAGE_READ://消息已读

                // A code of 0 means the read succeeded. The list, from page 1, and the unread count
                // are reloaded so the unread marker and badge update. Type "1" is the payment
                // reminder, so it also opens the payment screen.
                if (res.getCode() == 0) {
                    page = 1;
                    messageList();
                    getPersonInfo();
                    adapter.notifyDataSetChanged();
                    if (message_type.equals("1")) {
                        startActivity(MyPayActivity.class);
                    }
                }
                break;
            case InterfaceFinals.PERSONAL_INFO:
                User user = (User) res.getData();
                // The broadcast action "setmessage" and the extra key "mesagecount" must match
                // what the receiver registers and reads.
                Intent intent = new Intent("setmessage");//定义广播的Intentfilter，这里的意图可以理解为存放一个广播
                String messagecount = user.getMsgCount();
                intent.putExtra("mesagecount", messagecount);
                getActivity().sendBroadcast(intent);//传送广播
                break;

            default:
                break;
        }

    }

    /**
     * 消息列表
     */
    public void messageList() {
        // The TypeToken keeps the full generic type, BaseModel of ArrayList of MyMessageObj, so
        // the task can parse the JSON reply into that shape.
        Type t = new TypeToken<BaseModel<ArrayList<MyMessageObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<MyMessageObj>> task = new BaseAsyncTask<ArrayList<MyMessageObj>>(this, t, InterfaceFinals.MESSAGE_GETLIST, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        // The session cookie is sent as "SID" only when it is non-empty; otherwise the request
        // goes out without it.
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("page", page + "");
        // Pages hold 10 messages each, so page n asks for messages 10(n-1)+1 through 10n.
        datas.put("limit", "10");
        task.execute(datas);
    }

    /**
     * 消息删除
     */
    public void messagedelete() {
        Type t = new TypeToken<BaseModel<EmptyObj>>() {
        }.getType();
        BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t, InterfaceFinals.MESSAGE_DELETE, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        // delete_message is set by the row's delete callback just before this is called.
        datas.put("msgId", delete_message);
        task.execute(datas);
    }

    /**
     * 消息已读
     */
    public void messageRead() {
        Type t = new TypeToken<BaseModel<EmptyObj>>() {
        }.getType();
        BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t, InterfaceFinals.MESSAGE_READ, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        // read_message is set by the row click just before this is called.
        datas.put("msgId", read_message);
        task.execute(datas);
    }

    /**
     * The PERSONAL_INFO reply only feeds the message-count broadcast here; no profile fields are
     * shown.
     */
    private void getPersonInfo() {
        Type t = new TypeToken<BaseModel<User>>() {
        }.getType();
        BaseAsyncTask<User> task = new BaseAsyncTask<User>(
                this, t, InterfaceFinals.PERSONAL_INFO, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        task.execute(datas);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from a started screen triggers a new count fetch, so the broadcast
        // badge can change.
        if (resultCode == 1) {
            getPersonInfo();
        }
    }


    /**
     * The list uses the anonymous listener set in findView; this required interface method has an
     * empty body.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(PcsignedFragment.activity)) {
            // The page is advanced before the request; the reply handler moves it back if that
            // page turns out to be empty.
            page++;
            messageList();
            // The refresh indicator is closed right after the request starts, while the reply is
            // still pending.
            pl_listview.onFooterRefreshComplete();
        } else {
            showToast("无网络链接");
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (NetworkUtils.isNetworkConnected(PcsignedFragment.activity)) {
            // Going back to page 1 makes the reply handler clear both lists before adding rows.
            page = 1;
            messageList();
            pl_listview.onHeaderRefreshComplete();
        } else {
            showToast("无网络链接");
        }


    }

    /**
     * Binds listobj to SlideView rows whose content is fg_message_item; the delete area and the
     * unread marker belong to the SlideView itself.
     */
    private class SlideAdapter extends BaseAdapter {
        /**
         * Set by onSuccess after a list reply; a tap on a row's delete area calls it with that
         * row's position.
         */
        public OnCustomListener listener;

        SlideAdapter() {
        }

        @Override
        public int getCount() {
            return listobj.size();
        }

        @Override
        public Object getItem(int position) {
            return listobj.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when rows above are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A recycled row is always a SlideView built below, so the cast holds and its tag
            // already carries the holder.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder;
            if (slideView == null) {
                View itemView = inflater.inflate(R.layout.fg_message_item, null);
                slideView = new SlideView(getActivity());
                slideView.setContentView(itemView);
                holder = new ViewHolder();
                holder.tv_title = (TextView) itemView.findViewById(R.id.message_title);
                holder.tv_content = (TextView) itemView.findViewById(R.id.message_content);
                holder.tv_date = (TextView) itemView.findViewById(R.id.message_time);
                holder.iv_pic = (ImageView) itemView.findViewById(R.id.message_logo);
                // The delete area and the marker icon are looked up on the SlideView, not on the
                // inflated content, because they sit outside fg_message_item.
                holder.deleteHolder = (RelativeLayout) slideView.findViewById(R.id.holder);
                holder.iv_tool = (ImageView) slideView.findViewById(R.id.iv_tool);
                slideView.setOnSlideListener(new SlideView.OnSlideListener() {
                    @Override
                    public void onSlide(View view, int status) {

                        // Opening a row shrinks the row that was open before, so at most one row
                        // stays slid open at a time.
                        if (mLastSlideViewWithStatusOn != null
                                && mLastSlideViewWithStatusOn != view) {
                            mLastSlideViewWithStatusOn.shrink();
                        }

                        // item slid open
                        if (status == SlideView.SLIDE_STATUS_ON) {
                            mLastSlideViewWithStatusOn = (SlideView) view;
                        }
                    }
                });
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            MessageItem item = listobj.get(position);
            // A recycled view can still be slid open from its previous position, so each row is
            // closed when it is bound.
            item.slideView = slideView;
            item.slideView.shrink();

            // Types "1", "2" and "3" each set a title and icon; any other type keeps whatever the
            // recycled view showed last.
            if (listobj.get(position).type.equals("1")) {
                holder.tv_title.setText("缴费提醒");
               holder.iv_pic.setImageResource(R.drawable.ic_payment);
            }
            if (listobj.get(position).type.equals("2")) {
                holder.tv_title.setText("到期提醒");
               holder.iv_pic.setImageResource(R.drawable.ic_expire);
            }
            if (listobj.get(position).type.equals("3")) {
                holder.tv_title.setText("通知");
                holder.iv_pic.setImageResource(R.drawable.ic_notification);
            }
            // isRead "0" shows the unread marker and "1" hides it; other values leave it as it
            // was.
            if (listobj.get(position).isRead.equals("0")) {
                holder.iv_tool.setVisibility(View.VISIBLE);
            } else if (listobj.get(position).isRead.equals("1")) {
                holder.iv_tool.setVisibility(View.INVISIBLE);

            }


            holder.tv_content.setText(listobj.get(position).msg);
            holder.tv_date.setText(listobj.get(position).time);


            // The click listener is set again on every bind so that it captures this row's current
            // position.
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCustomerListener(v, position);

                }
            });

            return slideView;
        }

        public void setOnCustomListener(OnCustomListener listener) {
            this.listener = listener;
        }

        class ViewHolder {
            public TextView tv_title;
            public TextView tv_content;
            public TextView tv_date;
            public ImageView iv_pic;
            public RelativeLayout deleteHolder;
            public ImageView iv_tool;
        }
    }


}
