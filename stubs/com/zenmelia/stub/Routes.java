/*
 * Stand-in for the app's server (see ApiServer): one handler per path of the app's
 * com.zenmelia.net.BaseAsyncTask, GET or POST as the app sends it. A handler reads the request's
 * parameters, does the work on Data, sets the reply's message and returns the reply's data (the
 * keys the app's obj classes read), or throws Refused for a {"code":1,"message":…} answer.
 */
package com.zenmelia.stub;

import com.zenmelia.stub.ApiServer.Refused;
import com.zenmelia.stub.ApiServer.Req;
import com.zenmelia.stub.Data.Rec;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zenmelia.stub.Data.byKey;
import static com.zenmelia.stub.Data.checkMobile;
import static com.zenmelia.stub.Data.inCity;
import static com.zenmelia.stub.Data.now;
import static com.zenmelia.stub.Data.number;
import static com.zenmelia.stub.Data.page;
import static com.zenmelia.stub.Data.rec;
import static com.zenmelia.stub.Data.refuse;
import static com.zenmelia.stub.Data.time;

/**
 * Maps each API path to a lambda that the constructor registers with get or post; a later
 * registration of the same path replaces an earlier one. Handlers share Data d and projectsMade.
 * They read parameters through Req.get, which trims them and gives "" when absent, and they fail
 * by throwing Refused. Rentals tie orders, bills and messages together: bill adds a bill,
 * refreshOrder recomputes the order's total and payStatus from all of its bills, and tell notifies
 * the user.
 */
class Routes {
    interface Handler {
        Object run(Req q) throws Refused;
    }

    static class Route {
        final String method;
        final Handler handler;

        Route(String method, Handler handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    final Data d;
    private final Map<String, Route> routes = new HashMap<String, Route>();

    Route find(String path) {
        return routes.get(path);
    }

    private void get(String path, Handler h) {
        routes.put(path, new Route("GET", h));
    }

    private void post(String path, Handler h) {
        routes.put(path, new Route("POST", h));
    }

    Routes(Data data) {
        this.d = data;
        accounts();
        catalogue();
        houses();
        activities();
        forum();
        infos();
        projects();
        messages();
        member();
    }

    // ======== accounts ========
    private void accounts() {
        get("global/sendVcode", q -> {
            String mobile = q.get("mobile");
            checkMobile(mobile);
            String operate = q.get("operate");
            boolean known = byKey(d.users, "mobile", mobile) != null;
            // With operate 1 a registered number is refused, and with 2 an unregistered one; any
            // other value sends a code either way.
            if ("1".equals(operate) && known) throw refuse("该手机号已注册");
            if ("2".equals(operate) && !known) throw refuse("该手机号未注册");
            d.sendCode(mobile);
            q.message = "验证码已发送";
            return null;
        });
        get("global/checkVcode", q -> {
            d.checkCode(q.get("mobile"), q.get("vcode"), false);
            q.message = "验证码正确";
            return null;
        });
        post("account/register", q -> {
            String mobile = q.get("mobile");
            checkMobile(mobile);
            if (q.get("password").isEmpty()) throw refuse("请输入密码");
            if (byKey(d.users, "mobile", mobile) != null) throw refuse("该手机号已注册");
            // The code is spent only after every other check has passed, so a refused registration
            // leaves it usable.
            d.checkCode(mobile, q.get("vcode"), true);
            Rec u = rec("id", d.newId(), "mobile", mobile, "password", q.get("password"),
                    "username", "用户" + mobile.substring(7), "sex", "2".equals(q.get("sex")) ? "2" : "1",
                    "tags", "", "avatar", "", "balance", "0.00", "cityId", q.get("cityId"));
            d.users.add(u);
            d.tell(u, "3", "欢迎加入优租之家！");
            q.message = "注册成功，请登录";
            return d.userView(u);
        });
        post("account/login", q -> {
            if (q.get("mobile").isEmpty() || q.get("password").isEmpty()) throw refuse("请输入手机号和密码");
            Rec u = byKey(d.users, "mobile", q.get("mobile"));
            if (u == null || !u.s("password").equals(q.get("password"))) throw refuse("手机号或密码错误");
            // The session id goes back only as a YKSID cookie, though Data.user also accepts it as
            // the SID parameter.
            q.replyHeaders.put("Set-Cookie", "YKSID=" + d.newSession(u) + "; Path=/");
            q.message = "登录成功";
            return d.userView(u);
        });
        get("account/logout", q -> {
            // always succeeds, so that an app whose session is already gone can still log out
            d.sessions.remove(q.get("SID"));
            d.sessions.remove(q.cookies.getOrDefault("YKSID", ""));
            q.message = "已退出登录";
            return null;
        });
        post("account/forget", q -> {
            String mobile = q.get("mobile");
            checkMobile(mobile);
            Rec u = byKey(d.users, "mobile", mobile);
            if (u == null) throw refuse("该手机号未注册");
            if (q.get("password").isEmpty()) throw refuse("请输入新密码");
            d.checkCode(mobile, q.get("vcode"), true);
            u.put("password", q.get("password"));
            // Resetting the password ends every session of that user.
            d.sessions.values().removeIf(u.s("id")::equals);
            q.message = "密码已重置，请登录";
            return null;
        });
        get("account/getInfo", q -> d.userView(d.needUser(q)));
        post("account/update", q -> {
            Rec u = d.needUser(q);
            String option = q.get("option");
            String value = q.get(option);
            if ("username".equals(option) && value.isEmpty()) throw refuse("请输入姓名");
            if ("tags".equals(option) && value.isEmpty()) throw refuse("请输入兴趣爱好");
            if ("sex".equals(option) && !value.matches("[12]")) throw refuse("性别有误");
            if ("avatar".equals(option) && value.isEmpty()) throw refuse("头像有误");
            // Only these four keys can be changed. The value is read from the parameter named by
            // option itself, so option=sex reads the sex parameter.
            if (!option.matches("username|tags|sex|avatar")) throw refuse("没有要修改的资料");
            u.put(option, value);
            q.message = "修改成功";
            return new Rec();
        });
    }

    // ======== cities, banners, links, upload, news, life services, coupons ========
    private void catalogue() {
        get("index/getCity", q -> {
            List<Rec> hot = new ArrayList<Rec>(), all = new ArrayList<Rec>();
            for (Rec c : d.seed.list("cities")) {
                Rec v = c.pick("rId", "rName", "letter");
                all.add(v);
                if ("1".equals(c.s("hot"))) hot.add(v);
            }
            all.sort(Comparator.comparing((Rec c) -> c.s("letter")));
            return rec("hot", hot, "list", all);
        });
        get("global/getCityIdByName", q -> {
            String name = q.get("cityName");
            if (name.isEmpty()) throw refuse("没有城市名");
            for (Rec c : d.seed.list("cities")) {
                if (c.s("rName").equals(name) || (c.s("rName") + "市").equals(name)) return rec("cityId", c.s("rId"), "cityName", c.s("rName"));
            }
            throw refuse("暂未开通" + name);
        });
        get("global/getAds", q -> {
            List<Rec> out = new ArrayList<Rec>();
            for (Rec b : d.seed.list("banners")) {
                if (b.s("pos").equals(q.get("pos")) && inCity(b, q.get("cityId"))) out.add(b.pick("image", "link"));
            }
            return out;
        });
        get("global/getLinks", q -> {
            Rec links = (Rec) d.seed.get("links");
            Rec city = (Rec) links.get(q.get("cityId"));
            return city != null ? city : links.get("default");
        });
        post("global/upload", q -> {
            d.needUser(q);
            List<String> names = new ArrayList<String>(q.files.keySet());
            // Files are ordered by the digits in their part names, so file2 comes before file10;
            // names without digits get -1 and come first.
            names.sort(Comparator.comparingInt((String n) -> number(n.replaceAll("\\D", ""), -1)));
            List<Rec> out = new ArrayList<Rec>();
            for (String n : names) out.add(rec("image", d.saveUpload(q.fileNames.get(n), q.files.get(n))));
            q.message = "上传成功";
            return out;
        });
        get("news/getList", q -> list("news", q, "id", "title", "date", "intro", "image"));
        get("life/get", q -> {
            List<Rec> out = new ArrayList<Rec>();
            for (Rec s : d.seed.list("housekeeping")) {
                if (inCity(s, q.get("cityId"))) out.add(s.pick("id", "name", "logo"));
            }
            return out;
        });
        get("life/getService", q -> {
            Rec s = byKey(d.seed.list("housekeeping"), "id", q.get("id"));
            if (s == null) throw refuse("服务商不存在");
            List<Rec> items = new ArrayList<Rec>();
            for (Rec i : s.list("services")) items.add(i.pick("name", "content", "url", "tel"));
            return rec("build", s.pick("id", "name", "logo"), "list", items);
        });
        get("life/getKtv", q -> list("ktv", q, "id", "name", "content", "images", "tel"));
        get("life/getCar", q -> list("cars", q, "id", "name", "content", "images", "tel", "price"));
        get("coupons/getList", q -> {
            Rec u = d.user(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec c : d.seed.list("coupons")) {
                if (!inCity(c, q.get("cityId"))) continue;
                Rec v = c.pick("cpId", "name", "intro", "shopName", "startDate", "endDate", "image", "money");
                Rec mine = u == null ? null : claim(u, c.s("cpId"));
                v.put("isReceive", mine == null ? "0" : "1");
                v.put("code", mine == null ? "" : mine.s("code"));
                out.add(v);
            }
            return page(out, q);
        });
        get("coupons/receive", q -> {
            Rec u = d.needUser(q);
            Rec c = byKey(d.seed.list("coupons"), "cpId", q.get("cpId"));
            if (c == null) throw refuse("优惠券不存在");
            if (claim(u, c.s("cpId")) != null) throw refuse("您已领取过该优惠券");
            d.claims.add(0, rec("uid", u.s("id"), "cpId", c.s("cpId"), "code", d.digits(8)));
            q.message = "领取成功";
            return null;
        });
        get("coupons/getMyList", q -> {
            Rec u = d.needUser(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec cl : d.claims) {
                Rec c = byKey(d.seed.list("coupons"), "cpId", cl.s("cpId"));
                if (cl.s("uid").equals(u.s("id")) && inCity(c, q.get("cityId"))) {
                    Rec v = c.pick("cpId", "name", "intro", "shopName", "startDate", "endDate", "image", "money");
                    v.put("code", cl.s("code"));
                    out.add(v);
                }
            }
            return page(out, q);
        });
    }

    private Rec claim(Rec user, String cpId) {
        for (Rec c : d.claims) {
            if (c.s("uid").equals(user.s("id")) && c.s("cpId").equals(cpId)) return c;
        }
        return null;
    }

    /** A page of a seed list, for the city asked for, with these keys. */
    private List<Rec> list(String name, Req q, String... keys) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec r : d.seed.list(name)) {
            if (inCity(r, q.get("cityId"))) out.add(r.pick(keys));
        }
        return page(out, q);
    }

    // ======== houses, room types, viewings, rentals ========
    private static final String[] HOUSE_ROW = {"id", "name", "pos", "address", "price", "logo", "isLong", "isShort"};

    private void houses() {
        get("index/getRec", q -> {
            List<Rec> out = new ArrayList<Rec>();
            for (Rec h : d.seed.list("houses")) {
                if ("1".equals(h.s("rec")) && inCity(h, q.get("cityId"))) out.add(h.pick(HOUSE_ROW));
            }
            return out;
        });
        get("index/search", q -> {
            String name = q.get("name");
            List<Rec> out = new ArrayList<Rec>();
            for (Rec h : d.seed.list("houses")) {
                if (inCity(h, q.get("cityId")) && (h.s("name").contains(name) || h.s("address").contains(name))) out.add(h.pick(HOUSE_ROW));
            }
            return page(out, q);
        });
        get("house/getRegion", q -> {
            List<Rec> out = new ArrayList<Rec>();
            for (Rec r : d.seed.list("regions")) {
                if (!inCity(r, q.get("cityId"))) continue;
                List<Rec> areas = new ArrayList<Rec>();
                for (Rec a : r.list("areas")) areas.add(a.pick("id", "name"));
                out.add(rec("id", r.s("id"), "name", r.s("name"), "list", areas));
            }
            return out;
        });
        get("house/getList", q -> {
            String rId = q.get("rId");
            List<Rec> found = new ArrayList<Rec>();
            for (Rec h : d.seed.list("houses")) {
                if (rId.isEmpty() || d.within(h.s("areaId"), rId)) found.add(h);
            }
            // lat and lng that fail to parse count as 0, and the sort is skipped only when both
            // are 0. Distance is squared difference in degrees.
            double lat = parse(q.get("lat")), lng = parse(q.get("lng"));
            if (lat != 0 || lng != 0) {
                // nearest first
                found.sort(Comparator.comparingDouble((Rec h) -> Math.pow(parse(h.s("lat")) - lat, 2) + Math.pow(parse(h.s("lng")) - lng, 2)));
            }
            List<Rec> out = new ArrayList<Rec>();
            for (Rec h : page(found, q)) out.add(h.pick(HOUSE_ROW));
            return out;
        });
        get("house/getInfo", q -> {
            Rec h = byKey(d.seed.list("houses"), "id", q.get("id"));
            if (h == null) throw refuse("房源不存在");
            Rec v = h.pick("id", "name", "address", "telephone", "floors", "logo", "routes");
            List<Rec> types = new ArrayList<Rec>();
            for (Rec t : h.list("households")) {
                types.add(t.pick("hId", "name", "image", "area", "intro", "minPrice", "maxPrice", "unit", "isLong", "isShort"));
            }
            v.put("households", types);
            return v;
        });
        get("house/getHouseholdInfo", q -> {
            Rec t = household(q);
            Rec h = (Rec) t.get("house");
            Rec info = t.pick("hId", "name", "image", "images", "area", "intro", "price", "unit", "deposit", "isLong", "isShort");
            info.putAll(rec("houseId", h.s("id"), "houseName", h.s("name"), "address", h.s("address"), "telephone", h.s("telephone")));
            List<Rec> rooms = new ArrayList<Rec>();
            for (Object room : t.list("rooms")) {
                // A room is listed as free when no order holds it, or when the only orders holding
                // it have status 3.
                if (tenant(t, room.toString()) == null) rooms.add(rec("room", room.toString()));
            }
            return rec("info", info, "list", rooms);
        });
        post("house/booking", q -> {
            Rec u = d.needUser(q);
            Rec t = household(q);
            String room = q.get("room");
            if (!room.isEmpty() && !t.list("rooms").contains(room)) throw refuse("房间不存在");
            long when = Data.seconds(first(q, "bookingTime", "time"), "请选择看房时间");
            // Times up to 60 seconds before now still pass.
            if (when < now() - 60) throw refuse("看房时间不能早于现在");
            String mobile = q.get("mobile").isEmpty() ? u.s("mobile") : q.get("mobile");
            checkMobile(mobile);
            Rec h = (Rec) t.get("house");
            d.bookings.add(0, rec("id", d.newId(), "uid", u.s("id"), "hId", t.s("hId"), "bName", h.s("name"), "hName", t.s("name"),
                    "room", room, "bookingTime", String.valueOf(when), "mobile", mobile, "name", q.get("name"), "sex", q.get("sex"), "message", q.get("message")));
            d.tell(u, "3", "看房预约已提交：" + h.s("name") + " " + t.s("name") + "，" + time(when));
            q.message = "预约成功";
            return null;
        });
        get("house/getBookings", q -> {
            Rec u = d.needUser(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec b : d.bookings) {
                if (b.s("uid").equals(u.s("id"))) out.add(b.pick("bName", "hName", "room", "bookingTime"));
            }
            return page(out, q);
        });
        post("house/create", q -> {
            Rec u = d.needUser(q);
            int count = number(first(q, "count", "month", "days"), 0);
            if (count < 1) throw refuse("请输入租期");
            if (!q.get("mobile").isEmpty()) checkMobile(q.get("mobile"));
            if (!q.get("idCard").isEmpty() && !q.get("idCard").matches("\\d{17}[\\dXx]|\\d{15}")) throw refuse("身份证号码不正确");
            Rec order = byKey(d.orders, "orderId", q.get("orderId"));
            // A given orderId means renewal. The end time moves by count units of the order's
            // type, and a new bill covers only the added span at the room type's current price.
            // For example, type 2 with count 3 moves endTime by 3 months and bills price × 3.
            if (!q.get("orderId").isEmpty()) {
                // renewal of one of the user's rentals
                if (order == null || !order.s("uid").equals(u.s("id"))) throw refuse("订单不存在");
                if (!"1".equals(order.s("status"))) throw refuse("该租约已申请退房");
                long from = Long.parseLong(order.s("endTime"));
                long to = after(from, order.s("type"), count);
                order.put("endTime", String.valueOf(to));
                order.put("count", String.valueOf(number(order.s("count"), 0) + count));
                bill(u, order, "续租", from, to, price(order).multiply(new BigDecimal(count)));
                q.message = "续约成功，请及时缴费";
                return order.pick("orderId", "payStatus", "totalAmount");
            }
            Rec t = household(q);
            String room = q.get("room");
            if (room.isEmpty() && !t.list("rooms").isEmpty()) throw refuse("请选择房间");
            if (!room.isEmpty() && !t.list("rooms").contains(room)) throw refuse("房间不存在");
            if (!room.isEmpty() && tenant(t, room) != null) throw refuse("该房间已出租");
            // Type 1 is counted in days and type 2 in months. When type is absent or any other
            // value, 2 is chosen if the room type has isLong 1.
            String type = q.get("type").matches("[12]") ? q.get("type") : "1".equals(t.s("isLong")) ? "2" : "1";
            if (!"1".equals(t.s("2".equals(type) ? "isLong" : "isShort"))) throw refuse("2".equals(type) ? "该房型不支持长租" : "该房型不支持短租");
            long from = q.get("startTime").isEmpty() ? now() : Data.seconds(q.get("startTime"), "入住时间有误");
            long to = after(from, type, count);
            Rec h = (Rec) t.get("house");
            order = rec("orderId", d.newId(), "uid", u.s("id"), "hId", t.s("hId"), "room", room, "type", type, "count", String.valueOf(count),
                    "startTime", String.valueOf(from), "endTime", String.valueOf(to), "status", "1", "reason", "",
                    "name", h.s("name") + " " + t.s("name") + (room.isEmpty() ? "" : " " + room + "室"), "logo", h.s("logo"),
                    "linkman", q.get("name"), "mobile", q.get("mobile"), "idCard", q.get("idCard"));
            d.orders.add(0, order);
            BigDecimal rent = new BigDecimal(t.s("price")).multiply(new BigDecimal(count));
            boolean deposit = "2".equals(type) && !t.s("deposit").isEmpty();
            // A deposit is added only for type 2 with a deposit set. For example, price 1500,
            // count 12 and deposit 3000 give a bill of 21000.00.
            bill(u, order, deposit ? "房租及押金" : "房租", from, to, deposit ? rent.add(new BigDecimal(t.s("deposit"))) : rent);
            q.message = "下单成功，请及时缴费";
            return order.pick("orderId", "payStatus", "totalAmount");
        });
    }

    /** The room type named by hId or id; a house id stands for its first room type. */
    private Rec household(Req q) throws Refused {
        String id = first(q, "hId", "id");
        Rec t = d.households.get(id);
        Rec h = byKey(d.seed.list("houses"), "id", id);
        if (t == null && h != null && !h.list("households").isEmpty()) t = h.list("households").get(0);
        if (t == null) throw refuse("房型不存在");
        return t;
    }

    /** The rental that holds this room now, or null. */
    private Rec tenant(Rec household, String room) {
        for (Rec o : d.orders) {
            if (o.s("hId").equals(household.s("hId")) && o.s("room").equals(room) && !"3".equals(o.s("status"))) return o;
        }
        return null;
    }

    private BigDecimal price(Rec order) {
        return new BigDecimal(d.households.get(order.s("hId")).s("price"));
    }

    /** The end of count months (long rent, type 2) or days (short rent, type 1) from start. */
    private static long after(long start, String type, int count) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start * 1000);
        // Calendar.add on MONTH clamps the day, so 31 January plus one month gives the last day of
        // February.
        c.add("2".equals(type) ? Calendar.MONTH : Calendar.DAY_OF_MONTH, count);
        return c.getTimeInMillis() / 1000;
    }

    /** Adds an unpaid bill to a rental and tells the user. */
    private void bill(Rec u, Rec order, String reason, long from, long to, BigDecimal amount) {
        String sum = amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        d.bills.add(0, rec("orderId", d.newId(), "rentId", order.s("orderId"), "uid", u.s("id"), "reason", reason,
                "startTime", String.valueOf(from), "endTime", String.valueOf(to), "totalAmount", sum, "orderAmount", sum, "payStatus", "0"));
        refreshOrder(order);
        d.tell(u, "1", "缴费提醒：" + order.s("name") + " " + reason + " " + sum + "元，请及时缴费");
    }

    /** A rental's total and pay status follow from its bills. */
    private void refreshOrder(Rec order) {
        BigDecimal total = BigDecimal.ZERO;
        // An order with no bills counts as paid, with a total of 0.
        String paid = "1";
        for (Rec b : d.bills) {
            if (!b.s("rentId").equals(order.s("orderId"))) continue;
            total = total.add(new BigDecimal(b.s("totalAmount")));
            if ("0".equals(b.s("payStatus"))) paid = "0";
        }
        order.put("totalAmount", total.toPlainString());
        order.put("payStatus", paid);
    }

    // ======== events ========
    private void activities() {
        post("activity/save", q -> {
            Rec u = d.needUser(q);
            String name = q.get("name");
            if (name.isEmpty()) throw refuse("名称不可为空");
            if (q.get("content").isEmpty()) throw refuse("内容不能为空");
            if (!q.get("type").matches("[1-4]")) throw refuse("请选择活动类型");
            if (!q.get("costType").matches("[12]")) throw refuse("请选择收费类型");
            long start = Data.seconds(q.get("startTime"), "请选择开始时间");
            long end = Data.seconds(q.get("endTime"), "请选择结束时间");
            if (end < start) throw refuse("结束时间不能早于开始时间");
            // An empty peopleLimit becomes 0, meaning no limit; a non-number becomes -1 and is
            // refused.
            int limit = number(q.get("peopleLimit").isEmpty() ? "0" : q.get("peopleLimit"), -1);
            if (limit < 0) throw refuse("人数限制有误");
            List<String> images = split(q.get("images"));
            // checkStatus 2 = approved: with no reviewer, a new event is approved at once
            d.activities.add(0, rec("actId", d.newId(), "uid", u.s("id"), "cityId", q.get("cityId"), "name", name,
                    "content", q.get("content"), "type", q.get("type"), "costType", q.get("costType"),
                    "peopleType", q.get("peopleType").matches("[012]") ? q.get("peopleType") : "0", "peopleLimit", String.valueOf(limit),
                    "startTime", String.valueOf(start), "endTime", String.valueOf(end), "images", images,
                    "image", images.isEmpty() ? "" : images.get(0), "checkStatus", "2", "members", new ArrayList<String>()));
            q.message = "活动发布成功";
            return new Rec();
        });
        get("activity/getList", q -> {
            Rec u = d.user(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec a : d.activities) {
                if (inCity(a, q.get("cityId"))) out.add(event(a, u, "actId", "name", "username", "content", "image", "type",
                        "peopleType", "costType", "peopleLimit", "joined", "startTime", "isJoined"));
            }
            return page(out, q);
        });
        get("activity/getInfo", q -> event(activity(q), d.user(q), "actId", "name", "username", "content", "titleImg", "images",
                "type", "peopleType", "costType", "peopleLimit", "joined", "startTime", "endTime", "checkStatus", "status", "isJoined"));
        post("activity/join", q -> {
            Rec u = d.needUser(q);
            Rec a = activity(q);
            List<String> members = (List<String>) a.get("members");
            if (members.contains(u.s("id"))) throw refuse("您已报名该活动");
            if (!"0".equals(status(a))) throw refuse("活动已结束");
            int limit = number(a.s("peopleLimit"), 0);
            if (limit > 0 && members.size() >= limit) throw refuse("报名人数已满");
            // peopleType 1 needs sex 2 and peopleType 2 needs sex 1; any other peopleType lets
            // anyone join.
            if ("1".equals(a.s("peopleType")) && !"2".equals(u.s("sex"))) throw refuse("该活动限女性参加");
            if ("2".equals(a.s("peopleType")) && !"1".equals(u.s("sex"))) throw refuse("该活动限男性参加");
            members.add(u.s("id"));
            q.message = "报名成功";
            return null;
        });
        post("activity/cancel", q -> {
            Rec u = d.needUser(q);
            Rec a = activity(q);
            if (!((List<String>) a.get("members")).remove(u.s("id"))) throw refuse("您还没有报名该活动");
            q.message = "已取消报名";
            return null;
        });
        get("activity/geJoinList", q -> {
            Rec u = d.needUser(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec a : d.activities) {
                if (((List<String>) a.get("members")).contains(u.s("id"))) out.add(event(a, u, "actId", "name", "content", "image", "status", "startTime"));
            }
            return page(out, q);
        });
        get("activity/getPubList", q -> {
            Rec u = d.needUser(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec a : d.activities) {
                if (!a.s("uid").equals(u.s("id"))) continue;
                List<Rec> members = new ArrayList<Rec>();
                for (String id : (List<String>) a.get("members")) {
                    members.add(byKey(d.users, "id", id).pick("username", "mobile", "avatar", "sex"));
                }
                out.add(rec("info", event(a, u, "actId", "name", "content", "image", "checkStatus", "status", "isJoined"), "list", members));
            }
            return page(out, q);
        });
    }

    private Rec activity(Req q) throws Refused {
        Rec a = byKey(d.activities, "actId", q.get("actId"));
        if (a == null) throw refuse("活动不存在");
        return a;
    }

    /** "0" open until the event ends, "1" ended. */
    private static String status(Rec a) {
        return now() < Long.parseLong(a.s("endTime")) ? "0" : "1";
    }

    /** An event with the computed keys as this user sees them. */
    private Rec event(Rec a, Rec user, String... keys) {
        List<String> members = (List<String>) a.get("members");
        Rec full = new Rec();
        full.putAll(a);
        full.putAll(rec("username", byKey(d.users, "id", a.s("uid")).s("username"), "titleImg", a.s("image"),
                "joined", String.valueOf(members.size()), "status", status(a),
                "isJoined", user != null && members.contains(user.s("id")) ? "1" : "0"));
        return full.pick(keys);
    }

    // ======== circles and posts ========
    private void forum() {
        get("forum/getCircleList", q -> {
            List<Rec> out = new ArrayList<Rec>();
            for (Rec c : d.seed.list("circles")) {
                if (!inCity(c, q.get("cityId"))) continue;
                Rec v = c.pick("fid", "name", "intro", "logo");
                int n = 0;
                for (Rec p : d.posts) n += p.s("fid").equals(c.s("fid")) ? 1 : 0;
                v.put("postCount", String.valueOf(n));
                out.add(v);
            }
            return page(out, q);
        });
        get("forum/getList", q -> {
            Rec u = d.user(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec p : d.posts) {
                if (p.s("fid").equals(q.get("fid"))) out.add(post(p, u, "tid", "fid", "subject", "message", "username", "avatar", "addtime", "likeCount", "replyCount", "isOwn"));
            }
            return page(out, q);
        });
        get("forum/getInfo", q -> post(thread(q), d.user(q), "tid", "fid", "subject", "message", "username", "avatar", "addtime",
                "likeCount", "replyCount", "isOwn", "isLike", "images"));
        post("forum/save", q -> {
            Rec u = d.needUser(q);
            if (byKey(d.seed.list("circles"), "fid", q.get("fid")) == null) throw refuse("圈子不存在");
            if (q.get("subject").isEmpty()) throw refuse("请输入标题");
            if (q.get("message").isEmpty()) throw refuse("请输入内容");
            d.posts.add(0, rec("tid", d.newId(), "fid", q.get("fid"), "uid", u.s("id"), "subject", q.get("subject"),
                    "message", q.get("message"), "images", split(q.get("images")), "addtime", time(now()), "likes", new ArrayList<String>()));
            q.message = "发帖成功";
            return new Rec();
        });
        post("forum/like", q -> {
            Rec u = d.needUser(q);
            List<String> likes = (List<String>) thread(q).get("likes");
            // remove reports whether the user had already liked the post, so the same call toggles
            // the like on and off.
            boolean liked = likes.remove(u.s("id"));
            if (!liked) likes.add(u.s("id"));
            q.message = liked ? "已取消点赞" : "点赞成功";
            return null;
        });
        post("forum/reply", q -> {
            Rec u = d.needUser(q);
            Rec p = thread(q);
            if (q.get("message").isEmpty()) throw refuse("内容不能为空");
            d.replies.add(rec("pid", d.newId(), "tid", p.s("tid"), "uid", u.s("id"), "message", q.get("message"), "replyTime", time(now())));
            q.message = "评论成功";
            return null;
        });
        get("forum/getReplyList", q -> {
            Rec u = d.user(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec r : d.replies) {
                if (!r.s("tid").equals(q.get("tid"))) continue;
                Rec v = r.pick("pid", "tid", "message", "replyTime");
                v.putAll(author(r, u));
                out.add(v);
            }
            return page(out, q);
        });
        post("forum/delete", q -> {
            Rec u = d.needUser(q);
            Rec p = thread(q);
            if (!p.s("uid").equals(u.s("id"))) throw refuse("只能删除自己的帖子");
            d.posts.remove(p);
            // Deleting a post also drops its replies, so reply counts stay in step.
            d.replies.removeIf(r -> r.s("tid").equals(p.s("tid")));
            q.message = "删除成功";
            return null;
        });
        post("forum/deleteReply", q -> {
            Rec u = d.needUser(q);
            Rec r = byKey(d.replies, "pid", q.get("pid"));
            if (r == null) throw refuse("回复不存在");
            if (!r.s("uid").equals(u.s("id"))) throw refuse("只能删除自己的回复");
            d.replies.remove(r);
            q.message = "删除成功";
            return null;
        });
    }

    private Rec thread(Req q) throws Refused {
        Rec p = byKey(d.posts, "tid", q.get("tid"));
        if (p == null) throw refuse("帖子不存在");
        return p;
    }

    /** The author's name and avatar, and whether the item is this user's own. */
    private Rec author(Rec item, Rec user) {
        Rec a = byKey(d.users, "id", item.s("uid"));
        return rec("username", a.s("username"), "avatar", a.s("avatar"), "isOwn", user != null && user.s("id").equals(a.s("id")) ? "1" : "0");
    }

    private Rec post(Rec p, Rec user, String... keys) {
        List<String> likes = (List<String>) p.get("likes");
        int replies = 0;
        for (Rec r : d.replies) replies += r.s("tid").equals(p.s("tid")) ? 1 : 0;
        Rec full = new Rec();
        full.putAll(p);
        full.putAll(author(p, user));
        full.putAll(rec("likeCount", String.valueOf(likes.size()), "replyCount", String.valueOf(replies),
                "isLike", user != null && likes.contains(user.s("id")) ? "1" : "0"));
        return full.pick(keys);
    }

    // ======== supply and demand posts ========
    private void infos() {
        Handler list = q -> {
            Rec u = d.user(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec i : d.infos) {
                if (!inCity(i, q.get("cityId")) || (!q.get("type").isEmpty() && !q.get("type").equals(i.s("type")))) continue;
                Rec v = i.pick("id", "type", "title", "content", "image", "mobile", "addtime");
                v.putAll(author(i, u));
                out.add(v);
            }
            return page(out, q);
        };
        get("info/getList", list);
        get("info/getInfo", q -> {
            Rec i = byKey(d.infos, "id", q.get("id"));
            if (i == null) throw refuse("信息不存在");
            Rec v = i.pick("id", "type", "title", "content", "images", "mobile", "addtime");
            v.putAll(author(i, d.user(q)));
            return v;
        });
        post("info/save", q -> {
            Rec u = d.needUser(q);
            if (!q.get("type").matches("[12]")) throw refuse("请选择供应或需求");
            if (q.get("title").isEmpty()) throw refuse("请输入标题");
            if (q.get("content").isEmpty()) throw refuse("请输入内容");
            if (!q.get("mobile").isEmpty()) checkMobile(q.get("mobile"));
            List<String> images = split(q.get("images"));
            d.infos.add(0, rec("id", d.newId(), "uid", u.s("id"), "cityId", q.get("cityId"), "type", q.get("type"), "title", q.get("title"),
                    "content", q.get("content"), "mobile", q.get("mobile"), "images", images, "image", images.isEmpty() ? "" : images.get(0),
                    "addtime", time(now())));
            q.message = "发布成功";
            return new Rec();
        });
        post("info/delete", q -> {
            Rec u = d.needUser(q);
            Rec i = byKey(d.infos, "id", q.get("id"));
            if (i == null) throw refuse("信息不存在");
            if (!i.s("uid").equals(u.s("id"))) throw refuse("只能删除自己发布的信息");
            d.infos.remove(i);
            q.message = "删除成功";
            return null;
        });
    }

    // ======== crowdfunding projects ========
    private static final String[] PROJECT_ROW = {"pId", "name", "industry", "content", "image", "currentMoney", "targetMoney", "supportNum", "progress", "status"};

    private void projects() {
        get("project/getList", q -> {
            List<Rec> out = new ArrayList<Rec>();
            for (Rec p : allProjects()) {
                if (inCity(p, q.get("cityId"))) out.add(project(p).pick(PROJECT_ROW));
            }
            return page(out, q);
        });
        get("project/getInfo", q -> {
            Rec v = project(projectOf(q));
            return v.pick("pId", "name", "industry", "content", "image", "images", "currentMoney", "targetMoney", "supportNum", "progress",
                    "status", "linkman", "stage", "endTime");
        });
        // the app names the maker-space form 发起空间 (project/support); both create a project
        Handler save = q -> {
            Rec u = d.needUser(q);
            if (q.get("name").isEmpty()) throw refuse("请输入项目名称");
            if (q.get("industry").isEmpty()) throw refuse("请输入所属行业");
            if (q.get("content").isEmpty()) throw refuse("请输入项目介绍");
            if (q.get("linkman").isEmpty()) throw refuse("请输入联系人");
            BigDecimal target = Data.money(first(q, "targetMoney", "money"), "请输入正确的目标金额");
            long end = deadline(first(q, "endTime", "raiseDate", "days"));
            List<String> images = split(q.get("images"));
            Rec p = rec("pId", d.newId(), "uid", u.s("id"), "cityId", q.get("cityId"), "name", q.get("name"), "industry", q.get("industry"),
                    "content", q.get("content"), "linkman", q.get("linkman"), "stage", q.get("stage"), "images", images,
                    "image", images.isEmpty() ? "" : images.get(0), "targetMoney", target.toPlainString(), "currentMoney", "0",
                    "supportNum", "0", "endTime", String.valueOf(end));
            // Projects made by users live in this list rather than in Data, and allProjects puts
            // them before the seed projects.
            projectsMade.add(0, p);
            q.message = "项目已提交";
            return new Rec();
        };
        post("project/save", save);
        post("project/support", save);
    }

    /** The end of fund-raising, given as days from now, a date (yyyy-MM-dd) or Unix seconds. */
    private static long deadline(String s) throws Refused {
        long end = 0;
        try {
            // Up to four digits means days from now, and nine or more digits means Unix seconds.
            // Any other string must parse as yyyy-MM-dd, giving 23:59:59 of that day; otherwise
            // end stays 0 and is refused. For example, "30" gives now plus 2592000.
            end = s.matches("\\d{1,4}") ? now() + Long.parseLong(s) * 86400 : s.matches("\\d{9,}") ? Long.parseLong(s)
                    : new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime() / 1000 + 86399;
        } catch (ParseException e) {
            // refused below
        }
        if (end <= now()) throw refuse("请输入正确的筹款期限");
        return end;
    }

    private final List<Rec> projectsMade = new ArrayList<Rec>();

    private List<Rec> allProjects() {
        List<Rec> all = new ArrayList<Rec>(projectsMade);
        all.addAll(d.seed.list("projects"));
        return all;
    }

    private Rec projectOf(Req q) throws Refused {
        Rec p = byKey(allProjects(), "pId", first(q, "pId", "id"));
        if (p == null) throw refuse("项目不存在");
        return p;
    }

    /** A project with its progress (0.xx) and status (1 raising, 2 done). */
    private Rec project(Rec p) {
        BigDecimal current = new BigDecimal(p.s("currentMoney").isEmpty() ? "0" : p.s("currentMoney"));
        BigDecimal target = new BigDecimal(p.s("targetMoney"));
        Rec v = new Rec();
        v.putAll(p);
        // progress is current divided by target, cut to four decimals, so 2500 of 10000 gives
        // 0.2500. status stays 1 only while below target and before endTime.
        v.putAll(rec("progress", current.divide(target, 4, BigDecimal.ROUND_DOWN).toPlainString(),
                "status", current.compareTo(target) < 0 && now() < Long.parseLong(p.s("endTime")) ? "1" : "2"));
        return v;
    }

    // ======== messages ========
    private void messages() {
        get("message/getList", q -> {
            Rec u = d.needUser(q);
            List<Rec> out = new ArrayList<Rec>();
            for (Rec m : d.messages) {
                if (m.s("uid").equals(u.s("id")) && (!"unread".equals(q.get("flag")) || "0".equals(m.s("isRead")))) {
                    out.add(m.pick("msgId", "msgType", "timeStr", "content", "isRead"));
                }
            }
            return page(out, q);
        });
        post("message/read", q -> {
            message(q).put("isRead", "1");
            q.message = "已读";
            return null;
        });
        post("message/delete", q -> {
            d.messages.remove(message(q));
            q.message = "删除成功";
            return null;
        });
    }

    private Rec message(Req q) throws Refused {
        Rec u = d.needUser(q);
        Rec m = byKey(d.messages, "msgId", q.get("msgId"));
        if (m == null || !m.s("uid").equals(u.s("id"))) throw refuse("消息不存在");
        return m;
    }

    // ======== personal centre: counts, about, feedback, money, rentals, bills, check-out ========
    private void member() {
        get("member/count", q -> {
            Rec u = d.needUser(q);
            int renting = 0, unpaid = 0, leaving = 0;
            for (Rec o : d.orders) {
                if (!o.s("uid").equals(u.s("id"))) continue;
                renting += "1".equals(o.s("status")) ? 1 : 0;
                leaving += "2".equals(o.s("status")) ? 1 : 0;
            }
            // count2 counts the user's unpaid bills, not orders.
            for (Rec b : d.bills) unpaid += b.s("uid").equals(u.s("id")) && "0".equals(b.s("payStatus")) ? 1 : 0;
            return rec("count1", String.valueOf(renting), "count2", String.valueOf(unpaid), "count3", String.valueOf(leaving),
                    "msgCount", String.valueOf(d.unread(u)));
        });
        get("member/about", q -> rec("data", d.seed.s("about")));
        post("member/feedback", q -> {
            Rec u = d.needUser(q);
            String content = first(q, "content", "message");
            if (content.isEmpty()) throw refuse("请输入反馈内容");
            d.feedback.add(rec("uid", u.s("id"), "content", content, "contact", first(q, "contact", "mobile"), "time", time(now())));
            q.message = "感谢您的反馈";
            return null;
        });
        post("member/withdraw", q -> {
            Rec u = d.needUser(q);
            if (!q.get("account").matches("\\d{12,19}")) throw refuse("卡号不正确");
            if (q.get("name").isEmpty()) throw refuse("请输入姓名");
            BigDecimal money = Data.money(q.get("money"), "输入金额有误");
            checkMobile(q.get("mobile"));
            BigDecimal balance = new BigDecimal(u.s("balance"));
            if (money.compareTo(balance) > 0) throw refuse("余额不足");
            d.checkCode(q.get("mobile"), q.get("vcode"), true);
            u.put("balance", balance.subtract(money).toPlainString());
            d.withdrawals.add(0, rec("id", d.newId(), "uid", u.s("id"), "account", q.get("account"), "name", q.get("name"),
                    "money", money.toPlainString(), "mobile", q.get("mobile"), "status", "0", "time", time(now())));
            d.tell(u, "3", "提现申请已提交：" + money.toPlainString() + "元，将转入尾号" + q.get("account").substring(q.get("account").length() - 4) + "的账户");
            q.message = "提现申请已提交";
            return new Rec();
        });
        post("member/deposit", q -> {
            Rec u = d.needUser(q);
            BigDecimal money = Data.money(q.get("money"), "请输入正确的充值金额");
            d.recharges.add(0, rec("id", d.newId(), "uid", u.s("id"), "money", money.toPlainString(), "payStatus", "0", "time", time(now())));
            // The recharge is recorded with payStatus 0 and then answered with code 1, so the
            // balance never grows through this route.
            throw refuse("未支付：没有接入支付渠道，余额未变");
        });
        post("pay/payChange", q -> {
            Rec u = d.needUser(q);
            // a bill's orderId, or a rental's orderId (its bills)
            boolean known = false, owed = false;
            for (Rec b : d.bills) {
                if (b.s("uid").equals(u.s("id")) && (b.s("orderId").equals(q.get("orderId")) || b.s("rentId").equals(q.get("orderId")))) {
                    known = true;
                    // One unpaid bill among the matches is enough to count as owed.
                    owed |= "0".equals(b.s("payStatus"));
                }
            }
            if (!known) throw refuse("账单不存在");
            if (!owed) throw refuse("该账单已支付");
            throw refuse("未支付：没有接入支付渠道，账单仍待缴");
        });
        get("member/getOrderList", q -> {
            List<Rec> out = new ArrayList<Rec>();
            for (Rec o : mine(d.orders, q)) out.add(o.pick("orderId", "name", "type", "count", "logo", "payStatus", "totalAmount", "startTime", "endTime", "room", "status"));
            return page(out, q);
        });
        get("member/getPayList", q -> {
            List<Rec> out = new ArrayList<Rec>();
            for (Rec o : mine(d.orders, q)) {
                List<Rec> list = new ArrayList<Rec>();
                for (Rec b : d.bills) {
                    if (b.s("rentId").equals(o.s("orderId"))) list.add(b.pick("orderId", "reason", "startTime", "endTime", "totalAmount", "orderAmount", "payStatus"));
                }
                out.add(rec("name", o.s("name"), "list", list));
            }
            return page(out, q);
        });
        get("member/getList", q -> {
            List<Rec> out = new ArrayList<Rec>();
            for (Rec o : mine(d.orders, q)) {
                Rec t = d.households.get(o.s("hId"));
                Rec h = (Rec) t.get("house");
                out.add(rec("orderId", o.s("orderId"), "bName", h.s("name"), "hName", t.s("name"), "address", h.s("address"),
                        "price", t.s("price"), "logo", h.s("logo"), "status", o.s("status"), "room", o.s("room")));
            }
            return page(out, q);
        });
        post("member/applyCheckOut", q -> {
            Rec u = d.needUser(q);
            Rec o = byKey(d.orders, "orderId", q.get("orderId"));
            if (o == null || !o.s("uid").equals(u.s("id"))) throw refuse("订单不存在");
            if ("2".equals(o.s("status"))) throw refuse("已提交过退房申请");
            if ("3".equals(o.s("status"))) throw refuse("该房间已退房");
            if (q.get("reason").isEmpty()) throw refuse("请输入原因");
            o.put("status", "2");
            o.put("reason", q.get("reason"));
            d.tell(u, "3", "退房申请已提交：" + o.s("name"));
            q.message = "退房申请已提交";
            return null;
        });
    }

    private List<Rec> mine(List<Rec> all, Req q) throws Refused {
        Rec u = d.needUser(q);
        List<Rec> out = new ArrayList<Rec>();
        for (Rec r : all) {
            if (r.s("uid").equals(u.s("id"))) out.add(r);
        }
        return out;
    }

    // ======== small helpers ========
    /** The first of these parameters that is given. */
    private static String first(Req q, String... keys) {
        for (String k : keys) {
            if (!q.get(k).isEmpty()) return q.get(k);
        }
        return "";
    }

    /** Image addresses joined with "|", as the app sends them. */
    private static List<String> split(String joined) {
        List<String> out = new ArrayList<String>();
        for (String s : joined.split("\\|")) {
            // Empty pieces around or between "|" are dropped, so "" gives an empty list.
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
