// Stands in for the shop's backend (the yunfile service): in-memory state and the logic of every endpoint.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.mm.sdk.openapi.WXPayServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The shop's state, seeded from seed.json, and one method per endpoint returning the response's data. */
class Shop {

    /** A refused request; its message is shown by the app. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static class User {
        int cUid;
        String telPhone, password, name, cusAddress, avatarUrl, rongyunToken;
        final Map<Integer, Integer> binds = new LinkedHashMap<>(); // bindId -> areaId
        final Set<Integer> collects = new LinkedHashSet<>();
        final LinkedList<Integer> history = new LinkedList<>();
    }

    static class Site {
        int areaId;
        String name, address;
    }

    static class Store {
        int aUid;
        String storeName, logoUrl, telPhone, storeAddress, createDate;
        BigDecimal freight, freePost;
        final List<BigDecimal[]> tiers = new ArrayList<>(); // {totalAmount, minusAmount}
        final Set<Integer> areas = new HashSet<>();
    }

    static class Category {
        int gcId, parentId;
        String name, pic;
    }

    static class Good {
        int gId, aUid, category, isStore, isFormat, salesCount, auditStatus = 2, inviladateStatus;
        String goodName, danwei, goodBrand, produceAddress;
        final List<Spec> specs = new ArrayList<>();
    }

    static class Spec {
        int gSid, stock;
        Good good;
        String standardName;
        BigDecimal price;
    }

    static class Line {
        final Spec spec;
        int count;

        Line(Spec spec, int count) {
            this.spec = spec;
            this.count = count;
        }
    }

    static class Order {
        int aOiId, goodOrderId, cUid, bindId, aUid, status, payWay;
        boolean submitted;
        String orderCode, remarks = "", createDate, payDate, sendDate, finishDate;
        BigDecimal total, minus, freight, money;
        final List<Line> lines = new ArrayList<>();
    }

    static class Message {
        int id, userId;
        String content, createDate;
        final Set<Integer> readBy = new HashSet<>();
    }

    static final int PAGE_SIZE = 10;

    /** Prefixes a relative picture or file path with the server's base URL. */
    interface Urls {
        String of(String path);
    }

    final Urls urls;
    String version, apk, servicePhone;
    int defaultAreaId;
    final Map<Integer, Site> sites = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Store> stores = new LinkedHashMap<>();
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Integer, Good> goods = new LinkedHashMap<>();
    final Map<Integer, Spec> specs = new HashMap<>();
    final List<JsonObject> slides = new ArrayList<>();
    final List<List<JsonObject>> homeRows = new ArrayList<>();
    final List<JsonObject> help = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, List<Line>> carts = new HashMap<>(); // "cUid:siteId"
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<String, List<Order>> payments = new HashMap<>(); // out_trade_no -> orders it pays
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    int nextUser, nextBind, nextOrder = 1, nextGroup = 1, nextFile = 1, nextMessage = 1, nextCartRow = 1;
    final SecureRandom random = new SecureRandom();

    Shop(JsonObject seed, Urls urls) {
        this.urls = urls;
        version = seed.get("version").getAsString();
        apk = seed.get("apk").getAsString();
        servicePhone = seed.get("servicePhone").getAsString();
        defaultAreaId = seed.get("defaultAreaId").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            JsonObject o = e.getAsJsonObject();
            Site s = new Site();
            s.areaId = o.get("areaId").getAsInt();
            s.name = str(o, "name");
            s.address = str(o, "address");
            sites.put(s.areaId, s);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.cUid = o.get("cUid").getAsInt();
            u.telPhone = str(o, "telPhone");
            u.password = str(o, "password");
            u.name = str(o, "name");
            u.cusAddress = str(o, "cusAddress");
            u.avatarUrl = str(o, "avatarUrl");
            u.rongyunToken = str(o, "rongyunToken");
            for (JsonElement b : o.getAsJsonArray("binds")) {
                int bindId = b.getAsJsonObject().get("bindId").getAsInt();
                u.binds.put(bindId, b.getAsJsonObject().get("areaId").getAsInt());
                nextBind = Math.max(nextBind, bindId + 1);
            }
            users.put(u.cUid, u);
            nextUser = Math.max(nextUser, u.cUid + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject o = e.getAsJsonObject();
            Store s = new Store();
            s.aUid = o.get("aUid").getAsInt();
            s.storeName = str(o, "storeName");
            s.logoUrl = str(o, "logoUrl");
            s.telPhone = str(o, "telPhone");
            s.storeAddress = str(o, "storeAddress");
            s.createDate = str(o, "createDate");
            s.freight = new BigDecimal(str(o, "freight"));
            s.freePost = o.has("freePost") ? new BigDecimal(str(o, "freePost")) : null;
            for (JsonElement t : o.getAsJsonArray("tiers")) {
                s.tiers.add(new BigDecimal[]{new BigDecimal(str(t.getAsJsonObject(), "totalAmount")),
                        new BigDecimal(str(t.getAsJsonObject(), "minusAmount"))});
            }
            for (JsonElement a : o.getAsJsonArray("areas")) {
                s.areas.add(a.getAsInt());
            }
            stores.put(s.aUid, s);
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.gcId = o.get("gcId").getAsInt();
            c.parentId = o.get("parentId").getAsInt();
            c.name = str(o, "name");
            c.pic = str(o, "pic");
            categories.put(c.gcId, c);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Good g = new Good();
            g.gId = o.get("gId").getAsInt();
            g.aUid = o.get("aUid").getAsInt();
            g.category = o.get("category").getAsInt();
            g.goodName = str(o, "goodName");
            g.danwei = str(o, "danwei");
            g.goodBrand = str(o, "goodBrand");
            g.produceAddress = str(o, "produceAddress");
            g.isStore = num(o, "isStore");
            g.isFormat = num(o, "isFormat");
            g.salesCount = num(o, "salesCount");
            for (JsonElement se : o.getAsJsonArray("specs")) {
                JsonObject so = se.getAsJsonObject();
                Spec s = new Spec();
                s.gSid = so.get("gSid").getAsInt();
                s.good = g;
                s.standardName = str(so, "standardName");
                s.price = new BigDecimal(str(so, "price"));
                s.stock = so.get("stock").getAsInt();
                g.specs.add(s);
                specs.put(s.gSid, s);
            }
            goods.put(g.gId, g);
        }
        for (JsonElement e : seed.getAsJsonArray("slides")) {
            slides.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("homeRows")) {
            List<JsonObject> row = new ArrayList<>();
            for (JsonElement t : e.getAsJsonArray()) {
                row.add(t.getAsJsonObject());
            }
            homeRows.add(row);
        }
        for (JsonElement e : seed.getAsJsonArray("help")) {
            help.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            addMessage(o.get("userId").getAsInt(), str(o, "content"), str(o, "createDate"));
        }
    }

    // ---- users, codes, profile ----

    JsonElement login(JsonObject p) {
        User u = byPhone(str(p, "telPhone"));
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (!u.password.equals(str(p, "password"))) {
            throw new Fail("密码错误");
        }
        return userJson(u, true);
    }

    JsonElement getAuthCode(JsonObject p) {
        String phone = phone(p, "telPhone");
        String code = String.format("%06d", random.nextInt(1000000));
        ShopServer.CODES.put(phone, code);
        System.out.println("[ShopServer] SMS code for " + phone + ": " + code);
        return JsonNull.INSTANCE;
    }

    JsonElement regist(JsonObject p) {
        String phone = phone(p, "telPhone");
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        String password = password(str(p, "password"));
        useCode(phone, str(p, "authCode"));
        User u = new User();
        u.cUid = nextUser++;
        u.telPhone = phone;
        u.password = password;
        u.rongyunToken = "CUS" + u.cUid + ":" + hex(3);
        if (sites.containsKey(defaultAreaId)) {
            u.binds.put(nextBind++, defaultAreaId);
        }
        users.put(u.cUid, u);
        return obj("cUid", u.cUid);
    }

    JsonElement forgetPassword(JsonObject p) {
        String phone = phone(p, "telPhone");
        User u = byPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        String password = password(str(p, "password"));
        useCode(phone, str(p, "authCode"));
        u.password = password;
        return JsonNull.INSTANCE;
    }

    JsonElement editNameAdd(JsonObject p) {
        User u = user(p, "cUid");
        if (blank(str(p, "name")) || blank(str(p, "cusAddress"))) {
            throw new Fail("请填写店铺名称和地址");
        }
        u.name = str(p, "name");
        u.cusAddress = str(p, "cusAddress");
        return JsonNull.INSTANCE;
    }

    JsonElement editPWCus(JsonObject p) {
        User u = user(p, "cUid");
        if (!u.password.equals(str(p, "oldPassword"))) {
            throw new Fail("原密码错误");
        }
        u.password = password(str(p, "newPassword"));
        return JsonNull.INSTANCE;
    }

    JsonElement viewCusUser(JsonObject p) {
        return userJson(user(p, "cUid"), false);
    }

    JsonElement editCusUser(JsonObject p) {
        User u = user(p, "cUid");
        String name = str(p, "name");
        String avatarUrl = str(p, "avatarUrl");
        if (name != null) {
            if (blank(name)) {
                throw new Fail("请输入姓名");
            }
            u.name = name;
        }
        if (avatarUrl != null) {
            u.avatarUrl = avatarUrl;
        }
        return JsonNull.INSTANCE;
    }

    JsonElement editTelphone(JsonObject p) {
        User u = user(p, "cusUserId");
        String phone = phone(p, "telPhone");
        User other = byPhone(phone);
        if (other != null && other != u) {
            throw new Fail("该手机号已被绑定");
        }
        useCode(phone, str(p, "authCode"));
        u.telPhone = phone;
        return JsonNull.INSTANCE;
    }

    JsonElement getAddress(JsonObject p) {
        User u = user(p, "cUid");
        JsonArray list = new JsonArray();
        for (int areaId : u.binds.values()) {
            Site s = sites.get(areaId);
            list.add(obj("areaName", s.name, "address", s.address));
        }
        return list;
    }

    JsonElement upload(JsonObject p) {
        JsonElement file = p.get("file");
        byte[] bytes;
        if (file == null || file.isJsonNull()) {
            bytes = new byte[0];
        } else if (file.isJsonArray()) {
            JsonArray a = file.getAsJsonArray();
            bytes = new byte[a.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) a.get(i).getAsInt();
            }
        } else {
            bytes = Base64.getDecoder().decode(file.getAsString());
        }
        if (bytes.length == 0) {
            throw new Fail("上传文件为空");
        }
        String name = str(p, "filename");
        name = blank(name) ? "file" : name.substring(name.replace('\\', '/').lastIndexOf('/') + 1);
        String path = "files/" + (nextFile++) + "/" + name;
        files.put(path, bytes);
        return obj("url", urls.of(path));
    }

    // ---- home, sites, categories ----

    JsonElement listBindSite(JsonObject p) {
        User u = user(p, "cUid");
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> b : u.binds.entrySet()) {
            list.add(obj("bindId", b.getKey(), "areaId1", b.getValue(), "areaName1", sites.get(b.getValue()).name));
        }
        return list;
    }

    JsonElement indexData(JsonObject p) {
        JsonArray slideList = new JsonArray();
        for (JsonObject s : slides) {
            slideList.add(obj("picUrl", urls.of(str(s, "picUrl")), "type", num(s, "type"), "name", str(s, "name"),
                    "content", str(s, "content")));
        }
        JsonArray top = new JsonArray();
        for (Category c : categories.values()) {
            if (c.parentId == 0) {
                top.add(obj("gcId", c.gcId, "name", c.name, "pic", urls.of(c.pic)));
            }
        }
        JsonArray rows = new JsonArray();
        for (List<JsonObject> row : homeRows) {
            JsonArray template = new JsonArray();
            for (JsonObject t : row) {
                int sec = num(t, "sCategoryId");
                template.add(obj("fCategoryId", categories.get(sec).parentId, "sCategoryId", sec,
                        "iGId", num(t, "iGId"), "pic", urls.of(str(t, "pic"))));
            }
            rows.add(obj("template", template));
        }
        return obj("slideShowPic", slideList, "goodCategory", top, "indexGoodCategory", rows);
    }

    JsonElement listAllGoodCategory(JsonObject p) {
        int parent = num(p, "parentId");
        JsonArray list = new JsonArray();
        for (Category c : categories.values()) {
            if (c.parentId == parent) {
                list.add(obj("gcId", c.gcId, "name", c.name, "pic", urls.of(c.pic), "parentId", c.parentId));
            }
        }
        return list;
    }

    JsonElement viewAgentUser(JsonObject p) {
        Store s = stores.get(num(p, "aUid"));
        if (s == null) {
            throw new Fail("商家不存在");
        }
        JsonArray cats = new JsonArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Good g : goods.values()) {
            if (g.aUid == s.aUid && seen.add(g.category)) {
                cats.add(obj("gcId", g.category, "name", categories.get(g.category).name));
            }
        }
        JsonObject agent = obj("aUid", s.aUid, "storeName", s.storeName, "logoUrl", urls.of(s.logoUrl),
                "telPhone", s.telPhone, "storeAddress", s.storeAddress, "createDate", s.createDate, "isDelete", 0,
                "rongyunToken", "AGENT" + s.aUid + ":" + hex(3));
        return obj("agentUser", agent, "sysInfo", new JsonArray(), "goodCategory", cats);
    }

    // ---- goods, favourites, history ----

    JsonElement listGoodInfoBySiteApp(JsonObject p) {
        int areaId = num(p, "areaId");
        int sec = num(p, "secCategory");
        JsonArray list = new JsonArray();
        for (Good g : goods.values()) {
            Category c = categories.get(g.category);
            if ((sec == 0 || g.category == sec || c.parentId == sec) && onSale(g) && serves(g, areaId)) {
                JsonArray standards = new JsonArray();
                int stock = 0;
                for (Spec s : g.specs) {
                    standards.add(obj("gSid", s.gSid, "price", money(s.price), "goodStock", s.stock,
                            "standardName", s.standardName, "goodInfoId", g.gId));
                    stock += s.stock;
                }
                list.add(obj("gId", g.gId, "goodName", g.goodName, "simplePic", pic(g), "price", g.specs.get(0).price,
                        "goodStock", stock, "isFormat", g.isFormat, "salesCount", g.salesCount, "danwei", g.danwei,
                        "goodStandardList", standards));
            }
        }
        return list;
    }

    JsonElement viewGoodInfoApp(JsonObject p) {
        Good g = goods.get(num(p, "gId"));
        if (g == null) {
            throw new Fail("商品不存在");
        }
        User u = users.get(num(p, "cUid"));
        if (u != null) {
            u.history.remove((Integer) g.gId);
            u.history.addFirst(g.gId);
        }
        Store s = stores.get(g.aUid);
        int collectCount = 0;
        for (User other : users.values()) {
            if (other.collects.contains(g.gId)) {
                collectCount++;
            }
        }
        JsonObject info = obj("gId", g.gId, "goodName", g.goodName, "danwei", g.danwei, "agentUserId", s.aUid,
                "agentUserName", s.storeName, "agentUserPic", urls.of(s.logoUrl), "storeAddress", s.storeAddress,
                "telPhone", s.telPhone, "isCollect", u != null && u.collects.contains(g.gId) ? 1 : 0,
                "initMoney", money(s.freight), "salesCount", String.valueOf(g.salesCount),
                "collectCount", String.valueOf(collectCount), "goodBrand", g.goodBrand,
                "produceAddress", g.produceAddress, "isStore", g.isStore, "isFormat", g.isFormat,
                "auditStatus", g.auditStatus, "inviladateStatus", g.inviladateStatus);
        JsonArray big = new JsonArray();
        JsonArray detail = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            big.add(obj("picUrl", urls.of("img/good-" + g.gId + "-" + i + ".png")));
            detail.add(obj("picUrl", urls.of("img/good-" + g.gId + "-detail-" + i + ".png")));
        }
        JsonArray standards = new JsonArray();
        for (Spec sp : g.specs) {
            standards.add(obj("gSid", sp.gSid, "price", money(sp.price), "goodStock", sp.stock, "goodInfoId", g.gId,
                    "standardName", sp.standardName));
        }
        return obj("goodInfo", info, "goodBigPic", big, "goodDetailPic", detail, "marketInfo", tiers(s),
                "freePost", s.freePost == null ? null : obj("money", plain(s.freePost)), "goodStandard", standards);
    }

    JsonElement collectGood(JsonObject p) {
        User u = user(p, "cusUserId");
        Good g = goods.get(num(p, "goodInfoId"));
        if (g == null) {
            throw new Fail("商品不存在");
        }
        boolean now = !u.collects.remove(g.gId);
        if (now) {
            u.collects.add(g.gId);
        }
        return obj("isCollect", now ? 1 : 0);
    }

    JsonElement collectShoppingGood(JsonObject p) {
        User u = user(p, "cusUserId");
        JsonArray list = arr(p, "list");
        if (list.size() == 0) {
            throw new Fail("请选择商品");
        }
        for (JsonElement e : list) {
            int gId = num(e.getAsJsonObject(), "goodInfoId");
            if (goods.containsKey(gId)) {
                u.collects.add(gId);
            }
        }
        return JsonNull.INSTANCE;
    }

    JsonElement collectGoodList(JsonObject p) {
        User u = user(p, "cusUserId");
        return goodRows(u.collects, num(p, "areaId"));
    }

    JsonElement goodsViewList(JsonObject p) {
        User u = user(p, "cusUserId");
        return goodRows(u.history, num(p, "areaId"));
    }

    JsonElement cleargoodsView(JsonObject p) {
        user(p, "cusUserId").history.clear();
        return JsonNull.INSTANCE;
    }

    // ---- cart ----

    JsonElement addShoppingCart(JsonObject p) {
        User u = user(p, "cusUserId");
        List<Line> cart = new ArrayList<>();
        for (JsonElement e : arr(p, "list")) {
            JsonObject o = e.getAsJsonObject();
            Spec s = specs.get(num(o, "goodStandId"));
            int count = num(o, "goodCount");
            if (s == null || s.good.gId != num(o, "goodInfoId")) {
                throw new Fail("商品不存在");
            }
            if (count > 0) {
                cart.add(new Line(s, count));
            }
        }
        carts.put(u.cUid + ":" + num(p, "siteId"), cart);
        return JsonNull.INSTANCE;
    }

    JsonElement viewShoppingCart(JsonObject p) {
        User u = user(p, "cUid");
        int areaId = num(p, "siteId");
        List<Line> cart = carts.getOrDefault(u.cUid + ":" + areaId, new ArrayList<>());
        Map<Integer, JsonArray> byStore = new LinkedHashMap<>();
        for (Line l : cart) {
            Good g = l.spec.good;
            Store s = stores.get(g.aUid);
            byStore.computeIfAbsent(s.aUid, k -> new JsonArray()).add(obj("sCfId", nextCartRow++,
                    "goodInfoId", g.gId, "goodStandId", l.spec.gSid, "agentUserId", s.aUid, "cusUserId", u.cUid,
                    "goodCount", l.count, "goodStock", l.spec.stock, "storeName", s.storeName, "goodName", g.goodName,
                    "standardName", l.spec.standardName, "simplePic", pic(g), "price", l.spec.price, "isDelete", 0,
                    "auditStatus", g.auditStatus, "inviladateStatus", serves(g, areaId) ? g.inviladateStatus : 1,
                    "freePost", freePost(s), "marketList", tiers(s)));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byStore.entrySet()) {
            Store s = stores.get(e.getKey());
            list.add(obj("storeName", s.storeName, "freePost", freePost(s), "marketInfo", tiers(s),
                    "goodInfo", e.getValue()));
        }
        return list;
    }

    // ---- orders ----

    JsonElement addGoodOrder(JsonObject p) {
        User u = user(p, "cusUserId");
        int bindId = num(p, "siteId");
        Integer areaId = u.binds.get(bindId);
        if (areaId == null) {
            throw new Fail("请选择服务站点");
        }
        Map<Integer, Order> byStore = new LinkedHashMap<>();
        int group = nextGroup++;
        for (JsonElement e : arr(p, "detailList")) {
            JsonObject o = e.getAsJsonObject();
            Spec s = specs.get(num(o, "goodStandardId"));
            int count = num(o, "count");
            if (s == null || s.good.gId != num(o, "goodInfoId")) {
                throw new Fail("商品不存在");
            }
            if (count <= 0) {
                continue;
            }
            if (!onSale(s.good)) {
                throw new Fail(s.good.goodName + "已下架");
            }
            if (!serves(s.good, areaId)) {
                throw new Fail(s.good.goodName + "不在当前站点配送范围");
            }
            if (count > s.stock) {
                throw new Fail(s.good.goodName + "库存不足");
            }
            Order o2 = byStore.computeIfAbsent(s.good.aUid, k -> {
                Order n = new Order();
                n.aOiId = nextOrder++;
                n.goodOrderId = group;
                n.cUid = u.cUid;
                n.bindId = bindId;
                n.aUid = k;
                n.createDate = now();
                n.orderCode = "KC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + n.aOiId;
                return n;
            });
            o2.lines.add(new Line(s, count));
        }
        if (byStore.isEmpty()) {
            throw new Fail("请选择商品");
        }
        JsonArray list = new JsonArray();
        for (Order o : byStore.values()) {
            price(o);
            orders.put(o.aOiId, o);
            list.add(preOrderJson(o, sites.get(areaId)));
        }
        return list;
    }

    JsonElement submitGoodOrder(JsonObject p) {
        User u = user(p, "cusUserId");
        List<Order> group = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.goodOrderId == num(p, "oId") && o.cUid == u.cUid) {
                group.add(o);
            }
        }
        if (group.isEmpty()) {
            throw new Fail("订单不存在");
        }
        int payWay = payWay(str(p, "payWay"));
        boolean submitted = group.get(0).submitted;
        for (Order o : group) {
            if (o.submitted && o.status != 0) {
                throw new Fail("订单已提交");
            }
        }
        if (!submitted) {
            for (Order o : group) {
                for (Line l : o.lines) {
                    if (l.count > l.spec.stock) {
                        throw new Fail(l.spec.good.goodName + "库存不足");
                    }
                }
            }
            for (Order o : group) {
                for (Line l : o.lines) {
                    l.spec.stock -= l.count;
                    l.spec.good.salesCount += l.count;
                }
                o.submitted = true;
                o.createDate = now();
                o.remarks = str(p, "remarks") == null ? "" : str(p, "remarks");
                addMessage(u.cUid, "您的订单" + o.orderCode + "已提交，金额" + money(o.money) + "元。", now());
            }
        }
        for (Order o : group) {
            o.payWay = payWay;
            if (payWay == 3) {
                o.status = 1;
            }
        }
        return payData(payWay, group);
    }

    JsonElement payGoodOrder(JsonObject p) {
        Order o = order(p, "goodOrderId", "cusUserId");
        if (o.status != 0) {
            throw new Fail("订单不是待支付状态");
        }
        int payWay = payWay(str(p, "payWay"));
        if (payWay == 3) {
            throw new Fail("请选择在线支付方式");
        }
        String money = str(p, "money");
        if (money != null && !money.isEmpty() && new BigDecimal(money).compareTo(o.money) != 0) {
            throw new Fail("订单金额有误");
        }
        o.payWay = payWay;
        return payData(payWay, Collections.singletonList(o));
    }

    /** Alipay's or WeChat Pay's notice that a payment handed out by payData was paid. */
    JsonElement payNotify(JsonObject p) {
        List<Order> paid = payments.get(str(p, "out_trade_no"));
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : paid == null ? Collections.<Order>emptyList() : paid) {
            sum = sum.add(o.money);
        }
        if (paid == null || str(p, "total_amount") == null || new BigDecimal(str(p, "total_amount")).compareTo(sum) != 0) {
            throw new Fail("交易不存在");
        }
        payments.remove(str(p, "out_trade_no"));
        for (Order o : paid) {
            if (o.status == 0) {
                setOrderStatus(o.aOiId, 1);
            }
        }
        return JsonNull.INSTANCE;
    }

    JsonElement listGoodOrderByCus(JsonObject p) {
        User u = user(p, "cusUserId");
        int status = str(p, "orderStatus") == null || str(p, "orderStatus").isEmpty() ? -1 : num(p, "orderStatus");
        int page = Math.max(1, num(p, "page"));
        List<Order> all = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.submitted && o.cUid == u.cUid && (status == -1 || o.status == status)) {
                all.add(0, o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            Order o = all.get(i);
            JsonArray items = new JsonArray();
            for (Line l : o.lines) {
                items.add(obj("goodInfoId", l.spec.good.gId, "goodName", l.spec.good.goodName,
                        "simplePic", pic(l.spec.good), "standardName", l.spec.standardName, "price", l.spec.price,
                        "count", l.count));
            }
            list.add(obj("aOiId", o.aOiId, "orderCode", o.orderCode, "orderStatus", o.status, "payWay", o.payWay,
                    "money", o.money, "goodCount", count(o), "createDate", o.createDate,
                    "storeName", stores.get(o.aUid).storeName, "agentUserId", o.aUid, "list", items));
        }
        int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return obj("page", obj("total", all.size(), "pageNum", page, "pageSize", PAGE_SIZE, "pages", pages),
                "list", list);
    }

    JsonElement viewGoodOrder(JsonObject p) {
        Order o = orders.get(num(p, "agentOrderId"));
        if (o == null || !o.submitted) {
            throw new Fail("订单不存在");
        }
        User u = users.get(o.cUid);
        Store s = stores.get(o.aUid);
        JsonArray items = new JsonArray();
        for (Line l : o.lines) {
            items.add(obj("goodInfoId", l.spec.good.gId, "goodName", l.spec.good.goodName, "simplePic", pic(l.spec.good),
                    "standardName", l.spec.standardName, "price", l.spec.price, "count", l.count));
        }
        return obj("aOiId", o.aOiId, "orderCode", o.orderCode, "orderStatus", String.valueOf(o.status),
                "payWay", String.valueOf(o.payWay), "money", money(o.money), "totalMoney", money(o.total),
                "minusMoney", money(o.minus), "friMoney", money(o.freight), "goodCount", count(o),
                "createDate", o.createDate, "payDate", o.payDate, "sendDate", o.sendDate,
                "finishDate", o.status == 2 ? o.finishDate : null, "remarks", o.remarks,
                "name", u.name, "cusTelPhone", u.telPhone, "areaName", sites.get(u.binds.get(o.bindId)).name,
                "agentUserId", s.aUid, "agentUserName", s.storeName, "agentTelPhone", s.telPhone,
                "logoUrl", urls.of(s.logoUrl), "list1", items);
    }

    JsonElement cancelGoodOrder(JsonObject p) {
        Order o = order(p, "agentOrderId", "cusUserId");
        if (o.status > 2) {
            throw new Fail("订单当前状态不能取消");
        }
        for (Line l : o.lines) {
            l.spec.stock += l.count;
            l.spec.good.salesCount -= l.count;
        }
        o.status = 4;
        return JsonNull.INSTANCE;
    }

    JsonElement confirmReceiveGood(JsonObject p) {
        Order o = order(p, "agentOrderId", "cusUserId");
        if (o.status != 2) {
            throw new Fail("订单当前状态不能确认收货");
        }
        o.status = 3;
        o.finishDate = now();
        return JsonNull.INSTANCE;
    }

    JsonElement applyRefund(JsonObject p) {
        Order o = order(p, "agentOrderId", "cusUserId");
        if (o.status != 1 && o.status != 2) {
            throw new Fail("订单当前状态不能申请退款");
        }
        o.status = 5;
        return JsonNull.INSTANCE;
    }

    /** Moves an order to a status as the seller or a payment notice would, filling the matching date. */
    void setOrderStatus(int aOiId, int status) {
        Order o = orders.get(aOiId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + aOiId);
        }
        if (status == 1 && o.payDate == null && o.payWay != 3) {
            o.payDate = now();
        }
        if (status == 2) {
            o.sendDate = now();
            o.finishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 7L * 86400000));
            addMessage(o.cUid, "您的订单" + o.orderCode + "已发货，请注意查收。", now());
        }
        if (status == 3) {
            o.finishDate = now();
        }
        o.status = status;
    }

    // ---- system ----

    JsonElement listSysMessageApp(JsonObject p) {
        int userId = num(p, "userId");
        int page = Math.max(1, num(p, "page"));
        List<Message> mine = new ArrayList<>();
        for (Message m : messages) {
            if (m.userId == 0 || m.userId == userId) {
                mine.add(0, m);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            Message m = mine.get(i);
            list.add(obj("id", m.id, "content", m.content, "createDate", m.createDate, "status", m.readBy.contains(userId) ? 1 : 0));
            m.readBy.add(userId);
        }
        return obj("page", obj("total", mine.size(), "pageNum", page, "pageSize", PAGE_SIZE), "list", list);
    }

    JsonElement listHelpCenterApp(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonObject h : help) {
            list.add(obj("title", str(h, "title"), "content", str(h, "content")));
        }
        return obj("list", list, "tel", obj("content", servicePhone));
    }

    JsonElement addOpinionInfo(JsonObject p) {
        User u = user(p, "cusUserId");
        String content = str(p, "content");
        if (blank(content) && blank(str(p, "picUrl"))) {
            throw new Fail("请上传图片或留下您的宝贵意见");
        }
        JsonObject f = obj("cusUserId", u.cUid, "content", content == null ? "" : content, "picUrl", str(p, "picUrl"),
                "picUrl1", str(p, "picUrl1"), "picUrl2", str(p, "picUrl2"), "createDate", now());
        feedback.add(f);
        return JsonNull.INSTANCE;
    }

    JsonElement viewAboutUs(JsonObject p) {
        if (!"1".equals(str(p, "type"))) {
            throw new Fail("类型错误");
        }
        return obj("content", version, "createDate", urls.of(apk));
    }

    // ---- helpers ----

    /** The payment data for Alipay or WeChat, registered under a new out_trade_no until its notice comes. */
    private JsonElement payData(int payWay, List<Order> group) {
        if (payWay == 3) {
            return obj("weixin", null, "alipay", null);
        }
        String tradeNo = group.get(0).orderCode + "-" + hex(4);
        BigDecimal money = BigDecimal.ZERO;
        for (Order o : group) {
            money = money.add(o.money);
        }
        payments.put(tradeNo, new ArrayList<>(group));
        String notifyUrl = urls.of("shopOrder/payNotify");
        if (payWay == 1) {
            String prepayId = WXPayServer.unifiedOrder(tradeNo, money(money), notifyUrl);
            String nonce = hex(16);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = md5("partnerid=1900000109&prepayid=" + prepayId + "&noncestr=" + nonce + "&timestamp=" + timestamp
                    + "&package=Sign=WXPay").toUpperCase();
            JsonObject wx = obj("partnerid", "1900000109", "prepayid", prepayId,
                    "noncestr", nonce, "timestamp", timestamp, "package", "Sign=WXPay", "sign", sign);
            return obj("weixin", wx, "alipay", null);
        }
        String order = "out_trade_no=" + tradeNo + "&total_amount=" + money(money) + "&subject=快厨订单"
                + "&notify_url=" + notifyUrl;
        return obj("weixin", null, "alipay", order + "&sign=" + md5(order));
    }

    private static int payWay(String payWay) {
        if (!"1".equals(payWay) && !"2".equals(payWay) && !"3".equals(payWay)) {
            throw new Fail("请选择支付方式");
        }
        return Integer.parseInt(payWay);
    }

    /** Prices a pre-order for one store: goods total, the best discount tier reached, freight unless free. */
    private void price(Order o) {
        Store s = stores.get(o.aUid);
        BigDecimal total = BigDecimal.ZERO;
        for (Line l : o.lines) {
            total = total.add(l.spec.price.multiply(BigDecimal.valueOf(l.count)));
        }
        BigDecimal reached = null;
        BigDecimal minus = BigDecimal.ZERO;
        for (BigDecimal[] t : s.tiers) {
            if (t[0].compareTo(total) <= 0 && (reached == null || t[0].compareTo(reached) > 0)) {
                reached = t[0];
                minus = t[1];
            }
        }
        o.total = total;
        o.minus = minus;
        o.freight = s.freePost != null && total.compareTo(s.freePost) >= 0 ? BigDecimal.ZERO : s.freight;
        o.money = total.subtract(minus).add(o.freight);
    }

    private JsonObject preOrderJson(Order o, Site site) {
        Store s = stores.get(o.aUid);
        Map<Integer, JsonObject> byGood = new LinkedHashMap<>();
        for (Line l : o.lines) {
            Good g = l.spec.good;
            JsonObject row = byGood.computeIfAbsent(g.gId, k -> obj("goodInfoId", g.gId, "goodName", g.goodName,
                    "simplePic", pic(g), "price", money(l.spec.price), "count", 0, "standardName", l.spec.standardName,
                    "firstMoney", money(s.freight), "otherMoney", "0.00", "standMap", new JsonArray()));
            row.addProperty("count", row.get("count").getAsInt() + l.count);
            row.getAsJsonArray("standMap").add(obj("gSid", l.spec.gSid, "count", l.count, "price", money(l.spec.price),
                    "standardName", l.spec.standardName));
        }
        JsonArray goodMap = new JsonArray();
        for (JsonObject row : byGood.values()) {
            goodMap.add(row);
        }
        JsonArray marketMap = new JsonArray();
        for (BigDecimal[] t : s.tiers) {
            marketMap.add(obj("totalAmount", plain(t[0]), "minusAmount", plain(t[1])));
        }
        return obj("aOiId", o.aOiId, "goodOrderId", o.goodOrderId, "orderCode", o.orderCode, "orderStatus", o.status,
                "cusUserId", o.cUid, "agentUserId", s.aUid, "agentName", s.storeName, "address", site.name,
                "goodCount", count(o), "totalMoney", o.total, "minusMoney", o.minus, "friMoney", o.freight,
                "money", o.money, "fulMoney", s.freePost, "createDate", o.createDate, "payDate", null,
                "sendDate", null, "finishDate", null, "freePostMap", obj("isOpen", s.freePost != null ? 1 : 0),
                "goodMap", goodMap, "marketMap", marketMap);
    }

    private JsonArray goodRows(Iterable<Integer> ids, int areaId) {
        JsonArray list = new JsonArray();
        for (int gId : ids) {
            Good g = goods.get(gId);
            if (serves(g, areaId)) {
                list.add(obj("gId", g.gId, "goodName", g.goodName, "simplePic", pic(g), "price", money(g.specs.get(0).price)));
            }
        }
        return list;
    }

    private JsonArray tiers(Store s) {
        JsonArray list = new JsonArray();
        int i = 1;
        for (BigDecimal[] t : s.tiers) {
            list.add(obj("mIid", s.aUid * 100 + i++, "agentUserId", s.aUid, "totalAmount", plain(t[0]),
                    "minusAmount", plain(t[1]), "isDelete", 0));
        }
        return list;
    }

    private JsonObject freePost(Store s) {
        return obj("fPId", s.aUid, "agentUserId", s.aUid, "isOpen", s.freePost != null ? 1 : 0,
                "money", s.freePost == null ? null : plain(s.freePost));
    }

    private JsonObject userJson(User u, boolean withToken) {
        JsonObject o = obj("cUid", u.cUid, "name", u.name, "telPhone", u.telPhone, "avatarUrl",
                u.avatarUrl == null ? null : urls.of(u.avatarUrl), "cusAddress", u.cusAddress);
        if (withToken) {
            o.addProperty("rongyunToken", u.rongyunToken);
        }
        return o;
    }

    private boolean serves(Good g, int areaId) {
        return areaId == 0 || stores.get(g.aUid).areas.contains(areaId);
    }

    private static boolean onSale(Good g) {
        return g.auditStatus != 3 && g.inviladateStatus != 1;
    }

    private String pic(Good g) {
        return urls.of("img/good-" + g.gId + ".png");
    }

    private static int count(Order o) {
        int n = 0;
        for (Line l : o.lines) {
            n += l.count;
        }
        return n;
    }

    private Order order(JsonObject p, String idKey, String userKey) {
        Order o = orders.get(num(p, idKey));
        if (o == null || !o.submitted || o.cUid != num(p, userKey)) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private User user(JsonObject p, String key) {
        User u = users.get(num(p, key));
        if (u == null) {
            throw new Fail("用户不存在，请重新登录");
        }
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.telPhone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static String phone(JsonObject p, String key) {
        String phone = str(p, key) == null ? "" : str(p, key).trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号码");
        }
        return phone;
    }

    private static String password(String password) {
        if (password == null || password.length() < 6) {
            throw new Fail("密码至少6位");
        }
        return password;
    }

    private static void useCode(String phone, String code) {
        if (code == null || !code.equals(ShopServer.CODES.get(phone))) {
            throw new Fail("验证码错误");
        }
        ShopServer.CODES.remove(phone);
    }

    void addMessage(int userId, String content, String date) {
        Message m = new Message();
        m.id = nextMessage++;
        m.userId = userId;
        m.content = content;
        m.createDate = date;
        messages.add(m);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** An int field sent either as a number or as text; 0 when absent or not a number. */
    static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : new BigDecimal(s.trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Builds a JSON object from alternating keys and values (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e;
            if (v == null) {
                e = JsonNull.INSTANCE;
            } else if (v instanceof JsonElement) {
                e = (JsonElement) v;
            } else if (v instanceof Number) {
                e = new JsonPrimitive((Number) v);
            } else if (v instanceof Boolean) {
                e = new JsonPrimitive((Boolean) v);
            } else {
                e = new JsonPrimitive(v.toString());
            }
            o.add((String) kv[i], e);
        }
        return o;
    }
}
