/*
 * Shows one room type for long rent and lets the user pick a room, a start date and a term, then
 * call, book a viewing or place an order. findView wires the views and, when online, requests the
 * details; onSuccess stores the info, fills the room grid and banner, and calls setTotal. The term
 * lives in count and changes only through the et_month watcher, which the plus and minus buttons
 * drive by rewriting the field. Booking and ordering open full-screen popups held in pop, and
 * their replies close that popup. The protected fields, the layout constructor and setTotal let a
 * subclass reuse the screen.
 */
package com.zenmelia.youzuzhijia.ui.myrent;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.VerifyUtil;
import com.zenmelia.util.nettool.NetworkUtils;
import com.zenmelia.youzuzhijia.BaseInteractActivity;
import com.zenmelia.youzuzhijia.EmptyApplication;
import com.zenmelia.youzuzhijia.R;
import com.zenmelia.youzuzhijia.adapter.LongRentGirdViewAdapter;
import com.zenmelia.youzuzhijia.adapter.OnCustomListener;
import com.zenmelia.youzuzhijia.adapter.RentDetailsBannerAdapter;
import com.zenmelia.youzuzhijia.adapter.RoomNumberGirdViewAdapter;
import com.zenmelia.youzuzhijia.finals.InterfaceFinals;
import com.zenmelia.youzuzhijia.obj.BaseModel;
import com.zenmelia.youzuzhijia.obj.EmptyObj;
import com.zenmelia.youzuzhijia.obj.HouseTypeDeatilsObj;
import com.zenmelia.youzuzhijia.obj.HouseTypeGridListObj;
import com.zenmelia.youzuzhijia.obj.HouseTypeInfo;
import com.zenmelia.youzuzhijia.ui.RegisterActivity;
import com.zenmelia.youzuzhijia.widget.BannerPager;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 长租：一个房型（house/getHouseholdInfo），选房间、起租日期和租期（月），可电话咨询、预约看房（28）和下单（29）。
 * ShortRentActivity 沿用本页，按天计价。
 */
public class LongRentActivity extends BaseInteractActivity implements View.OnClickListener {

    /**
     * Protected so a subclass can reuse the date label; setTotal rewrites it from start.
     */
    protected TextView tv_start_time;
    /**
     * 租金单位；订单类型 type："1" 短租，"2" 长租。
     */
    protected String unit = "元/月";
    protected String type = "2";
    /**
     * 起租日期和租期（长租为月数，短租为天数）。
     */
    protected Calendar start = Calendar.getInstance();
    protected int count = 1;
    /**
     * Formats only the displayed start date; the order sends start as seconds instead.
     */
    protected SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private BannerPager bp_rentlongbanner;
    private TextView tv_house_name;
    private GridView gridview;
    private TextView tv_house_money;
    private EditText et_month;
    private TextView tv_cash_pledge;
    private TextView tv_total_money;
    private TextView tv_place_order;

    private String id;
    private HouseTypeInfo info;
    /**
     * Filled once from the details reply. The grid adapter is given this same list, so it only
     * needs notifyDataSetChanged after addAll.
     */
    private ArrayList<HouseTypeGridListObj> roomList = new ArrayList<HouseTypeGridListObj>();
    private LongRentGirdViewAdapter gridAdapter;
    /**
     * 选中的房间在 roomList 中的位置，-1 为未选；pickRoom 为房间弹窗里暂选的位置。
     */
    private int selectRoom = -1;
    private int pickRoom = -1;
    /**
     * The popup shown last. Each showPop replaces it, and onSuccess dismisses whichever popup sent
     * the request.
     */
    private PopupWindow pop;

    public LongRentActivity() {
        // Default layout; the protected constructor lets a subclass supply its own.
        this(R.layout.act_long_rent);
    }

    protected LongRentActivity(int layout) {
        super(layout, false);
    }

    @Override
    protected void getData() {
        // 房型 id（HomeFragment、RentDetialActivity 放在 "data" 里）
        id = getIntent().getStringExtra("data");
    }

    @Override
    protected void findView() {
        ((ImageView) findViewById(R.id.iv_long_back)).setOnClickListener(this);
        bp_rentlongbanner = (BannerPager) findViewById(R.id.bp_rentlongbanner);
        tv_house_name = (TextView) findViewById(R.id.tv_house_name);
        gridview = (GridView) findViewById(R.id.gridview);
        tv_house_money = (TextView) findViewById(R.id.tv_house_money);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_start_time.setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_subtract)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_add)).setOnClickListener(this);
        et_month = (EditText) findViewById(R.id.et_month);
        tv_cash_pledge = (TextView) findViewById(R.id.tv_cash_pledge);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        ((LinearLayout) findViewById(R.id.ll_consult_call)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_order_show_house)).setOnClickListener(this);
        tv_place_order = (TextView) findViewById(R.id.tv_place_order);
        tv_place_order.setOnClickListener(this);

        gridAdapter = new LongRentGirdViewAdapter(this, roomList);
        // With 10 rooms or fewer, every cell is a room. Example: with 14 rooms, tapping index 9
        // opens the full list, while index 3 selects room 3 directly.
        gridAdapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // 超过 10 间时第 10 格是“查看更多”，打开全部房间
                if (roomList.size() > 10 && position == 9) {
                    showRoomWindow();
                } else {
                    selectRoom(position);
                }
            }
        });
        gridview.setAdapter(gridAdapter);

        // Written before the watcher is attached, so this first text does not run the watcher.
        et_month.setText(count + "");
        et_month.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or non-numeric text, such as after deleting every digit, sets count to
                    // 0. The total then shows the deposit alone, and an order is refused until a
                    // term of at least 1 is entered.
                    count = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    count = 0;
                }
                setTotal();
            }
        });

        // Offline, no request is made and info stays null, so the order and booking buttons do
        // nothing.
        if (NetworkUtils.isNetworkConnected(this)) {
            houseTypeDetails();
        } else {
            showToast("无网络链接");
        }
    }

    @Override
    protected void refreshView() {
        // Recomputes the date label and total from the current state. It works before the details
        // arrive, because setTotal skips the total while info is null.
        setTotal();
    }

    /**
     * 房型详情
     */
    private void houseTypeDetails() {
        Type t = new TypeToken<BaseModel<HouseTypeDeatilsObj>>() {
        }.getType();
        BaseAsyncTask<HouseTypeDeatilsObj> task = new BaseAsyncTask<HouseTypeDeatilsObj>(this, t, InterfaceFinals.HOUSE_TYPE_DETAILS, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("id", id);
        task.execute(datas);
    }

    /**
     * 预约看房：bookingTime 为秒，sex "1" 男 "2" 女
     */
    private void booking(String bookingTime, String sex, String mobile, String message) {
        Type t = new TypeToken<BaseModel<EmptyObj>>() {
        }.getType();
        BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t, InterfaceFinals.HOUSE_BOOKING, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("id", id);
        // selectRoom is never -1 here: the only caller is the booking popup, which onClick opens
        // only after a room is chosen.
        datas.put("room", roomList.get(selectRoom).getRoom());
        datas.put("bookingTime", bookingTime);
        datas.put("sex", sex);
        datas.put("mobile", mobile);
        datas.put("message", message);
        task.execute(datas);
    }

    /**
     * 下单：type 长租/短租，count 月数/天数，startTime 为秒
     */
    private void createOrder(String idCard, String mobile) {
        Type t = new TypeToken<BaseModel<EmptyObj>>() {
        }.getType();
        BaseAsyncTask<EmptyObj> task = new BaseAsyncTask<EmptyObj>(this, t, InterfaceFinals.OVER_BOOKING, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        String cookie = EmptyApplication.getUserCookie("YKSID");
        if (!TextUtils.isEmpty(cookie)) {
            datas.put("SID", cookie);
        }
        datas.put("id", id);
        datas.put("room", roomList.get(selectRoom).getRoom());
        datas.put("type", type);
        // count is the value parsed from et_month, at least 1 because onClick blocks smaller
        // terms.
        datas.put("count", count + "");
        // Seconds since the epoch. start keeps the time of day from when the screen was created,
        // since the date picker changes only year, month and day.
        datas.put("startTime", start.getTimeInMillis() / 1000 + "");
        datas.put("idCard", idCard);
        datas.put("mobile", mobile);
        task.execute(datas);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.HOUSE_TYPE_DETAILS:
                HouseTypeDeatilsObj obj = (HouseTypeDeatilsObj) res.getData();
                // A missing body or info leaves the screen empty and info null, which keeps every
                // action button inert.
                if (obj == null || obj.getInfo() == null) {
                    break;
                }
                info = obj.getInfo();
                tv_house_name.setText(info.getName());
                tv_house_money.setText(info.getPrice() + unit);
                // A deposit that cannot be parsed shows as 0元 through money.
                tv_cash_pledge.setText(money(info.getDeposit()).toPlainString() + "元");
                if (obj.getList() != null) {
                    // Appended rather than replaced; the details are requested only from findView,
                    // so the list is filled once.
                    roomList.addAll(obj.getList());
                }
                gridAdapter.notifyDataSetChanged();
                if (info.getImages() != null && info.getImages().size() > 0) {
                    bp_rentlongbanner.setAdapter(new RentDetailsBannerAdapter(info.getImages(), this));
                    bp_rentlongbanner.startScroll(this);
                    bp_rentlongbanner.setCurrentItem(100);
                }
                setTotal();
                break;
            case InterfaceFinals.HOUSE_BOOKING:
            case InterfaceFinals.OVER_BOOKING:
                // 下单后的支付结果也在 message 里
                pop.dismiss();
                // Both requests go out only from popup buttons, so pop is already set; the popup
                // is closed before the server message is shown.
                showToast(res.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * 起租日期、租金合计：租金 × 租期 + 押金
     */
    protected void setTotal() {
        tv_start_time.setText(format.format(start.getTime()));
        if (info != null) {
            // Total = price × count + deposit. Example: price "1500", count 3, deposit "2000"
            // gives 4500 + 2000 = 6500, shown as "6500元". stripTrailingZeros turns 6500 into
            // 6.5E+3, so toPlainString is needed to print plain digits; "1500.50" × 2 + "0" gives
            // 3001.00, which prints as "3001元".
            tv_total_money.setText(money(info.getPrice()).multiply(new BigDecimal(count))
                    .add(money(info.getDeposit())).stripTrailingZeros().toPlainString() + "元");
        }
    }

    /**
     * Parses a money string. null throws NullPointerException and bad text throws
     * NumberFormatException, both RuntimeExceptions, so either one becomes zero and this method
     * never throws.
     */
    private BigDecimal money(String value) {
        try {
            return new BigDecimal(value);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * position 为 roomList 中的位置；“查看更多”里的房间选中时第 10 格高亮
     */
    private void selectRoom(int position) {
        selectRoom = position;
        // The highlight index is clamped to the "more" cell. Example: with 15 rooms, choosing
        // index 12 in the popup stores 12 in selectRoom and highlights cell 9; with 8 rooms, index
        // 7 highlights cell 7.
        gridAdapter.setSelectItem(roomList.size() > 10 && position >= 9 ? 9 : position);
        gridAdapter.notifyDataSetChanged();
    }

    private View showPop(int layout) {
        View view = getLayoutInflater().inflate(layout, null);
        // Full screen and focusable, so the popup takes input; the layout root covers the screen
        // and acts as the shade.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(tv_place_order, Gravity.BOTTOM, 0, 0);
        // 点弹窗外的阴影处关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        return view;
    }

    /**
     * 全部房间
     */
    private void showRoomWindow() {
        View view = showPop(R.layout.po_room_number);
        GridView room_gridview = (GridView) view.findViewById(R.id.room_gridview);
        final RoomNumberGirdViewAdapter adapter = new RoomNumberGirdViewAdapter(this, roomList);
        // pickRoom starts from the current choice and becomes selectRoom only on confirm, so
        // closing the popup by tapping the shade keeps the old room.
        pickRoom = selectRoom;
        adapter.setSelectItem(pickRoom);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                pickRoom = position;
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
            }
        });
        room_gridview.setAdapter(adapter);
        ((TextView) view.findViewById(R.id.tv_room_true)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means nothing was chosen before or in the popup, so the selection stays
                // unset.
                if (pickRoom != -1) {
                    selectRoom(pickRoom);
                }
                pop.dismiss();
            }
        });
    }

    /**
     * 预约看房
     */
    private void showBookWindow() {
        View view = showPop(R.layout.pop_submitbook);
        final EditText sbrent_year = (EditText) view.findViewById(R.id.sbrent_year);
        final EditText sbrent_month = (EditText) view.findViewById(R.id.sbrent_month);
        final EditText sbrent_day = (EditText) view.findViewById(R.id.sbrent_day);
        final EditText sbrent_hour = (EditText) view.findViewById(R.id.sbrent_hour);
        final RadioButton sbrent_female = (RadioButton) view.findViewById(R.id.sbrent_female);
        final EditText sbrent_cellnum = (EditText) view.findViewById(R.id.sbrent_cellnum);
        final EditText sbrent_message = (EditText) view.findViewById(R.id.sbrent_message);
        // 默认约在下一个整点
        Calendar now = Calendar.getInstance();
        // Adding one hour rolls the date too, so at 23:40 the defaults show the next day with hour
        // 0.
        now.add(Calendar.HOUR_OF_DAY, 1);
        sbrent_year.setText(now.get(Calendar.YEAR) + "");
        // Calendar months are 0-based; the field shows 1 to 12, and the submit handler subtracts
        // 1.
        sbrent_month.setText(now.get(Calendar.MONTH) + 1 + "");
        sbrent_day.setText(now.get(Calendar.DAY_OF_MONTH) + "");
        sbrent_hour.setText(now.get(Calendar.HOUR_OF_DAY) + "");
        ((TextView) view.findViewById(R.id.tv_bookingsubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar time = Calendar.getInstance();
                // Non-lenient, so out-of-range values such as month 13 or day 31 in April throw
                // instead of rolling over.
                time.setLenient(false);
                try {
                    // clear zeroes minutes, seconds and milliseconds, so the booking falls on the
                    // exact hour entered.
                    time.clear();
                    time.set(Integer.parseInt(sbrent_year.getText().toString()),
                            Integer.parseInt(sbrent_month.getText().toString()) - 1,
                            Integer.parseInt(sbrent_day.getText().toString()),
                            Integer.parseInt(sbrent_hour.getText().toString()), 0);
                    // Forces the non-lenient check now, inside the try, because set alone does not
                    // validate. Non-numeric text throws NumberFormatException, which is also
                    // caught.
                    time.getTimeInMillis();
                } catch (RuntimeException e) {
                    showToast("请输入正确的预约时间");
                    return;
                }
                String mobile = sbrent_cellnum.getText().toString();
                if (!VerifyUtil.isMobileNO(mobile)) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                if (NetworkUtils.isNetworkConnected(LongRentActivity.this)) {
                    // Sends seconds since the epoch. The female button maps to "2" and anything
                    // else to "1"; the message may be empty.
                    booking(time.getTimeInMillis() / 1000 + "", sbrent_female.isChecked() ? "2" : "1",
                            mobile, sbrent_message.getText().toString());
                } else {
                    showToast("无网络链接");
                }
            }
        });
    }

    /**
     * 确认订单
     */
    private void showPayWindow() {
        View view = showPop(R.layout.pop_confirmpay);
        final EditText et_idcardnum = (EditText) view.findViewById(R.id.et_idcardnum);
        final EditText et_linkmancall = (EditText) view.findViewById(R.id.et_linkmancall);
        ((TextView) view.findViewById(R.id.tv_pay_money)).setText(tv_total_money.getText());
        ((TextView) view.findViewById(R.id.tv_confirmpay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCard = et_idcardnum.getText().toString();
                String mobile = et_linkmancall.getText().toString();
                // For the ID number, only presence is checked, while the mobile goes through
                // VerifyUtil.isMobileNO. The amount shown in this popup was copied from the total
                // label when it opened.
                if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入身份证号");
                } else if (!VerifyUtil.isMobileNO(mobile)) {
                    showToast("请输入正确的手机号码");
                } else if (NetworkUtils.isNetworkConnected(LongRentActivity.this)) {
                    createOrder(idCard, mobile);
                } else {
                    showToast("无网络链接");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_long_back:
                finish();
                break;
            case R.id.tv_start_time:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is already 0-based, matching Calendar.
                        start.set(year, month, day);
                        setTotal();
                    }
                }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.iv_subtract:
                // The lowest term is 1. Rewriting the field lets the watcher update count and the
                // total.
                if (count > 1) {
                    et_month.setText(count - 1 + "");
                }
                break;
            case R.id.iv_add:
                // No upper bound here; the watcher parses the new text.
                et_month.setText(count + 1 + "");
                break;
            case R.id.ll_consult_call:
                // Dialing needs the details loaded and a phone number; ACTION_DIAL only opens the
                // dialer with the number filled in.
                if (info != null && !TextUtils.isEmpty(info.getTelephone())) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getTelephone())));
                }
                break;
            case R.id.tv_order_show_house:
            case R.id.tv_place_order:
                // The details are not loaded yet, so neither booking nor ordering can start.
                if (info == null) {
                    break;
                }
                // Checks run in order: login, then room, then, for ordering only, a term of at
                // least 1. Booking does not look at count.
                if (EmptyApplication.getUserData() == null) {
                    // 未登录先去登录
                    startActivity(RegisterActivity.class);
                } else if (selectRoom == -1) {
                    showToast("请选择房间");
                } else if (v.getId() == R.id.tv_order_show_house) {
                    showBookWindow();
                } else if (count < 1) {
                    showToast("请输入租期");
                } else {
                    showPayWindow();
                }
                break;
            default:
                break;
        }
    }
}
