/*
 * Stand-in for the app's server (see ApiServer): its data. The catalogue (cities, regions, houses
 * and room types, banners, news, circles, services, KTV, cars, coupons, projects, links, about text,
 * pages) is read from the seed file; what users make (accounts, sessions, SMS codes, events, posts,
 * orders, bills, messages, uploads…) is kept in memory only. Records are plain maps whose keys are
 * the JSON keys the app reads.
 */
package com.zenmelia.stub;

import com.zenmelia.stub.ApiServer.Refused;
import com.zenmelia.stub.ApiServer.Req;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class Data {
    static final String FILE_HOST = "http://www.app.example/";

    /** A JSON object: keys are the app's JSON keys. */
    static class Rec extends LinkedHashMap<String, Object> {
        String s(String key) {
            Object v = get(key);
            return v == null ? "" : v.toString();
        }

        List<Rec> list(String key) {
            Object v = get(key);
            return v instanceof List ? (List<Rec>) v : new ArrayList<Rec>();
        }

        /** A copy holding just these keys, "" for the absent ones. */
        Rec pick(String... keys) {
            Rec r = new Rec();
            for (String k : keys) r.put(k, containsKey(k) ? get(k) : "");
            return r;
        }
    }

    static class FileBody {
        final String type;
        final byte[] bytes;

        FileBody(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static Rec rec(Object... kv) {
        Rec r = new Rec();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    // ---- seed (catalogue) ----
    final Rec seed;
    final Map<String, Rec> regions = new HashMap<String, Rec>();   // city, district and area by id: id, name, parent
    final Map<String, Rec> households = new HashMap<String, Rec>(); // room types by hId, each with "house"

    // ---- made by users (in memory) ----
    final List<Rec> users = new ArrayList<Rec>();
    final Map<String, String> sessions = new HashMap<String, String>(); // YKSID -> user id
    final Map<String, String[]> vcodes = new HashMap<String, String[]>(); // mobile -> {code, seconds}
    final List<Rec> activities = new ArrayList<Rec>();
    final List<Rec> posts = new ArrayList<Rec>();
    final List<Rec> replies = new ArrayList<Rec>();
    final List<Rec> infos = new ArrayList<Rec>();
    final List<Rec> bookings = new ArrayList<Rec>();
    final List<Rec> orders = new ArrayList<Rec>();
    final List<Rec> bills = new ArrayList<Rec>();
    final List<Rec> feedback = new ArrayList<Rec>();
    final List<Rec> withdrawals = new ArrayList<Rec>();
    final List<Rec> recharges = new ArrayList<Rec>();
    final List<Rec> claims = new ArrayList<Rec>();
    final List<Rec> messages = new ArrayList<Rec>();
    final Map<String, FileBody> files = new HashMap<String, FileBody>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10000;

    Data(String seedPath) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            seed = (Rec) toRec(ApiServer.GSON.fromJson(in, Object.class));
        }
        for (Rec c : seed.list("cities")) regions.put(c.s("rId"), rec("id", c.s("rId"), "name", c.s("rName"), "parent", ""));
        for (Rec d : seed.list("regions")) {
            regions.put(d.s("id"), rec("id", d.s("id"), "name", d.s("name"), "parent", d.s("cityId")));
            for (Rec a : d.list("areas")) regions.put(a.s("id"), rec("id", a.s("id"), "name", a.s("name"), "parent", d.s("id")));
        }
        for (Rec h : seed.list("houses")) {
            // a house's city, place, flags and lowest price follow from its area and room types
            h.put("cityId", cityOf(h.s("areaId")));
            Rec area = regions.get(h.s("areaId"));
            h.put("pos", area == null ? "" : regionName(area.s("parent")) + " " + area.s("name"));
            BigDecimal low = null;
            for (Rec t : h.list("households")) {
                t.put("house", h);
                households.put(t.s("hId"), t);
                if ("1".equals(t.s("isLong"))) h.put("isLong", "1");
                if ("1".equals(t.s("isShort"))) h.put("isShort", "1");
                BigDecimal p = new BigDecimal(t.s("price"));
                if (low == null || p.compareTo(low) < 0) low = p;
            }
            if (!h.containsKey("isLong")) h.put("isLong", "0");
            if (!h.containsKey("isShort")) h.put("isShort", "0");
            h.put("price", low == null ? "" : low.toPlainString());
        }
    }

    private static Object toRec(Object o) {
        if (o instanceof Map) {
            Rec r = new Rec();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) r.put((String) e.getKey(), toRec(e.getValue()));
            return r;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<Object>();
            for (Object x : (List<?>) o) l.add(toRec(x));
            return l;
        }
        return o;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static Refused refuse(String message) {
        return new Refused(message);
    }

    static <T> List<T> page(List<T> all, Req q) {
        int page = Math.max(1, number(q.get("page"), 1));
        int limit = Math.max(1, number(q.get("limit"), 10));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static long seconds(String s, String whenBad) throws Refused {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw refuse(whenBad);
        }
    }

    /** A positive amount of money, two decimals. */
    static BigDecimal money(String s, String whenBad) throws Refused {
        try {
            BigDecimal m = new BigDecimal(s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            if (m.signum() > 0) return m;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw refuse(whenBad);
    }

    static void checkMobile(String mobile) throws Refused {
        if (mobile.isEmpty()) throw refuse("请输入手机号码");
        if (!mobile.matches("1\\d{10}")) throw refuse("手机号码格式不正确");
    }

    static Rec byKey(List<Rec> list, String key, String value) {
        for (Rec r : list) {
            if (!value.isEmpty() && value.equals(r.s(key))) return r;
        }
        return null;
    }

    /** True when the item is for the city asked for, or for every city, or no city is asked for. */
    static boolean inCity(Rec item, String cityId) {
        return cityId.isEmpty() || item.s("cityId").isEmpty() || cityId.equals(item.s("cityId"));
    }

    // ---- regions ----
    String cityOf(String regionId) {
        Rec r = regions.get(regionId);
        while (r != null && !r.s("parent").isEmpty()) r = regions.get(r.s("parent"));
        return r == null ? "" : r.s("id");
    }

    /** True when regionId is ancestor or one of its sub-regions. */
    boolean within(String regionId, String ancestor) {
        for (Rec r = regions.get(regionId); r != null; r = regions.get(r.s("parent"))) {
            if (r.s("id").equals(ancestor)) return true;
        }
        return false;
    }

    String regionName(String id) {
        Rec r = regions.get(id);
        return r == null ? "" : r.s("name");
    }

    // ---- accounts ----
    Rec user(Req q) {
        String sid = q.get("SID").isEmpty() ? q.cookies.getOrDefault("YKSID", "") : q.get("SID");
        String uid = sessions.get(sid);
        return uid == null ? null : byKey(users, "id", uid);
    }

    Rec needUser(Req q) throws Refused {
        Rec u = user(q);
        if (u == null) throw refuse("请先登录");
        return u;
    }

    String newSession(Rec user) {
        String sid = String.format("%032x", new java.math.BigInteger(128, random));
        sessions.put(sid, user.s("id"));
        return sid;
    }

    Rec userView(Rec u) {
        Rec v = u.pick("username", "mobile", "tags", "avatar", "sex", "balance");
        v.put("msgCount", String.valueOf(unread(u)));
        return v;
    }

    /** Makes a 6-digit code for the phone and prints it in place of sending an SMS. */
    void sendCode(String mobile) {
        String code = digits(6);
        vcodes.put(mobile, new String[]{code, String.valueOf(now())});
        System.out.println("SMS to " + mobile + ": code " + code);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(random.nextInt(10));
        return b.toString();
    }

    /** Checks the phone's code (valid 10 minutes); use=true spends it. */
    void checkCode(String mobile, String code, boolean use) throws Refused {
        if (code.isEmpty()) throw refuse("请输入验证码");
        String[] sent = vcodes.get(mobile);
        if (sent == null || !sent[0].equals(code) || now() - Long.parseLong(sent[1]) > 600) throw refuse("验证码错误或已过期");
        if (use) vcodes.remove(mobile);
    }

    // ---- messages ----
    void tell(Rec user, String type, String content) {
        messages.add(0, rec("msgId", newId(), "uid", user.s("id"), "msgType", type,
                "timeStr", time(now()), "content", content, "isRead", "0"));
    }

    int unread(Rec user) {
        int n = 0;
        for (Rec m : messages) {
            if (m.s("uid").equals(user.s("id")) && "0".equals(m.s("isRead"))) n++;
        }
        return n;
    }

    // ---- files ----
    /** Stores an uploaded file and answers its address on the file host. */
    String saveUpload(String fileName, byte[] bytes) {
        String ext = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' ? "png"
                : fileName.matches(".*\\.(?i)(jpe?g|png|gif|webp)") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        String path = "upload/" + newId() + "." + ext;
        files.put(path, new FileBody("png".equals(ext) ? "image/png" : "gif".equals(ext) ? "image/gif" : "webp".equals(ext) ? "image/webp" : "image/jpeg", bytes));
        return FILE_HOST + path;
    }

    /** An uploaded file, a seed page, or a plain placeholder picture for a seed image (images/…). */
    FileBody file(String path) {
        FileBody f = files.get(path);
        if (f != null) return f;
        Object page = ((Rec) seed.get("pages")).get(path);
        if (page != null) return new FileBody("text/html;charset=UTF-8", page.toString().getBytes(StandardCharsets.UTF_8));
        if (!path.startsWith("images/")) return null;
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 200];
        java.util.Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        img.setRGB(0, 0, 320, 200, pixels, 0, 320);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return null;
        }
        f = new FileBody("image/png", out.toByteArray());
        files.put(path, f);
        return f;
    }
}
