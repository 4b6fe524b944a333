// Stands in for the shop's backend server (the yunfile HTTP API the Retrofit interfaces in reposition/ call).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * A small HTTP server answering every POST path of the app's Retrofit interfaces under /yunfile/ with
 * {flag, message, data}, over in-memory state seeded from stubs/server/seed.json (or the file named by
 * the system property kuaichu.seed). It also serves pictures (img/...), uploaded files (files/...) and
 * the update APK (apk/...) by GET.
 */
public class ShopServer {

    /** Last SMS code sent per phone number. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Shop shop;
    private final Map<String, Function<JsonObject, JsonElement>> api = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** See failWith and holdAnswers. */
    private volatile int failStatus;
    private volatile CountDownLatch held;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        shop = new Shop(loadSeed(), path -> path == null || path.startsWith("http") ? path : baseUrl() + path);
        routes();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ShopServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/yunfile/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start ShopServer on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/yunfile/";
    }

    public void stop() {
        releaseAnswers();
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code "sent" to a phone, or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /**
     * Answers every later API call with this HTTP status and no {flag, message, data}, as a failing
     * server does; -1 drops each connection unanswered, as a lost network does; 0 answers again.
     */
    public void failWith(int status) {
        failStatus = status;
    }

    /** Keeps every later API call waiting for its answer until releaseAnswers, as a slow network does. */
    public void holdAnswers() {
        held = new CountDownLatch(1);
    }

    public void releaseAnswers() {
        CountDownLatch h = held;
        held = null;
        if (h != null) {
            h.countDown();
        }
    }

    /** Sets the latest app version code that the version check reports. */
    public void setVersion(int versionCode) {
        synchronized (shop) {
            shop.version = String.valueOf(versionCode);
        }
    }

    /** Sends a system message to a user (0: to everyone), as the back office does. */
    public void addSysMessage(int userId, String content) {
        synchronized (shop) {
            shop.addMessage(userId, content, Shop.now());
        }
    }

    /** Binds a user to a further site (areaId), as the back office does when it approves a request. */
    public void bindSite(int cUid, int areaId) {
        synchronized (shop) {
            shop.users.get(cUid).binds.put(shop.nextBind++, areaId);
        }
    }

    /** Moves an order (aOiId) to a status: 1 paid/awaiting shipment, 2 shipped, 3 done, 4 cancelled, 5 refund asked. */
    public void setOrderStatus(int aOiId, int status) {
        synchronized (shop) {
            shop.setOrderStatus(aOiId, status);
        }
    }

    /** The status of an order (aOiId), or -1 if there is none. */
    public int orderStatus(int aOiId) {
        synchronized (shop) {
            Shop.Order o = shop.orders.get(aOiId);
            return o == null ? -1 : o.status;
        }
    }

    /** The submitted orders (aOiId) of a user, newest first. */
    public List<Integer> orderIds(int cUid) {
        synchronized (shop) {
            List<Integer> ids = new ArrayList<>();
            for (Shop.Order o : shop.orders.values()) {
                if (o.submitted && o.cUid == cUid) {
                    ids.add(0, o.aOiId);
                }
            }
            return ids;
        }
    }

    /** Sets the stock of a spec (gSid). */
    public void setStock(int gSid, int stock) {
        synchronized (shop) {
            shop.specs.get(gSid).stock = stock;
        }
    }

    /** Sets the audit status of a good (gId); 3 takes it off the shelf. */
    public void setAuditStatus(int gId, int status) {
        synchronized (shop) {
            shop.goods.get(gId).auditStatus = status;
        }
    }

    /** Adds a goods category (parentId 0: top level), as the back office does. */
    public void addCategory(int gcId, int parentId, String name) {
        synchronized (shop) {
            Shop.Category c = new Shop.Category();
            c.gcId = gcId;
            c.parentId = parentId;
            c.name = name;
            c.pic = "img/cat-" + gcId + ".png";
            shop.categories.put(gcId, c);
        }
    }

    /** The feedback entries received so far, as JSON objects. */
    public List<JsonObject> feedback() {
        synchronized (shop) {
            return new ArrayList<>(shop.feedback);
        }
    }

    /** A user's profile as viewCusUser answers it (cUid, name, telPhone, avatarUrl, cusAddress). */
    public JsonObject user(int cUid) {
        JsonObject p = new JsonObject();
        p.addProperty("cUid", cUid);
        synchronized (shop) {
            return shop.viewCusUser(p).getAsJsonObject();
        }
    }

    /** A user's saved cart at a site, as "gSid x count" lines. */
    public List<String> cart(int cUid, int siteId) {
        synchronized (shop) {
            List<String> lines = new ArrayList<>();
            for (Shop.Line l : shop.carts.getOrDefault(cUid + ":" + siteId, new ArrayList<>())) {
                lines.add(l.spec.gSid + " x " + l.count);
            }
            return lines;
        }
    }

    /** Adds goods (gId) to a user's favourites, in this order. */
    public void collect(int cUid, int... gIds) {
        synchronized (shop) {
            for (int gId : gIds) {
                shop.users.get(cUid).collects.add(gId);
            }
        }
    }

    /** A user's favourites (gId), in the order collected. */
    public List<Integer> collects(int cUid) {
        synchronized (shop) {
            return new ArrayList<>(shop.users.get(cUid).collects);
        }
    }

    /** Records goods (gId) as browsed by a user, one after the other (the last is the newest). */
    public void browse(int cUid, int... gIds) {
        synchronized (shop) {
            for (int gId : gIds) {
                shop.users.get(cUid).history.remove((Integer) gId);
                shop.users.get(cUid).history.addFirst(gId);
            }
        }
    }

    /** A user's browse history (gId), newest first. */
    public List<Integer> history(int cUid) {
        synchronized (shop) {
            return new ArrayList<>(shop.users.get(cUid).history);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer serving " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void routes() {
        api.put("cusUser/loginCusUserApp", shop::login);
        api.put("cusUser/getAuthCode", shop::getAuthCode);
        api.put("cusUser/addCusUserApp", shop::regist);
        api.put("cusUser/forgetPasswordApp", shop::forgetPassword);
        api.put("cusUser/editNameAdd", shop::editNameAdd);
        api.put("cusUser/editPWCus", shop::editPWCus);
        api.put("cusUser/viewCusUser", shop::viewCusUser);
        api.put("cusUser/editCusUser", shop::editCusUser);
        api.put("cusUser/getAddress", shop::getAddress);
        api.put("cusUser/editTelphone", shop::editTelphone);
        api.put("cusUser/listBindSite", shop::listBindSite);
        api.put("cusUser/indexData", shop::indexData);
        api.put("upload/uploadApp", shop::upload);
        api.put("goodCategory/listAllGoodCategory", shop::listAllGoodCategory);
        api.put("goodCategory/listGoodInfoBySiteApp", shop::listGoodInfoBySiteApp);
        api.put("goodCategory/viewGoodInfoApp", shop::viewGoodInfoApp);
        api.put("goodCategory/collectGood", shop::collectGood);
        api.put("goodCategory/goodsViewList", shop::goodsViewList);
        api.put("goodCategory/cleargoodsView", shop::cleargoodsView);
        api.put("goodCategory/collectGoodList", shop::collectGoodList);
        api.put("shopOrder/addShoppingCart", shop::addShoppingCart);
        api.put("shopOrder/viewShoppingCart", shop::viewShoppingCart);
        api.put("shopOrder/collectShoppingGood", shop::collectShoppingGood);
        api.put("shopOrder/addGoodOrder", shop::addGoodOrder);
        api.put("shopOrder/submitGoodOrder", shop::submitGoodOrder);
        api.put("shopOrder/viewGoodOrder", shop::viewGoodOrder);
        api.put("shopOrder/listGoodOrderByCus", shop::listGoodOrderByCus);
        api.put("shopOrder/cancelGoodOrder", shop::cancelGoodOrder);
        api.put("shopOrder/payGoodOrder", shop::payGoodOrder);
        api.put("shopOrder/confirmReceiveGood", shop::confirmReceiveGood);
        api.put("shopOrder/applyRefund", shop::applyRefund);
        api.put("shopOrder/payNotify", shop::payNotify); // Alipay's and WeChat Pay's payment notices
        api.put("agentUser/viewAgentUser", shop::viewAgentUser);
        api.put("sysMessageController/listSysMessageApp", shop::listSysMessageApp);
        api.put("SysConfig/listHelpCenterApp", shop::listHelpCenterApp);
        api.put("SysConfig/addOpinionInfo", shop::addOpinionInfo);
        api.put("SysConfig/viewAboutUs", shop::viewAboutUs);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/yunfile/".length());
            CountDownLatch h = held;
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
            } else if (h != null && !awaitQuietly(h)) {
                return;
            } else if (failStatus > 0) {
                send(ex, failStatus, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            } else if (failStatus == 0) {
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(call(path, ex.getRequestBody()))
                        .getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static boolean awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private JsonObject call(String path, InputStream body) throws IOException {
        JsonObject result = new JsonObject();
        Function<JsonObject, JsonElement> endpoint = api.get(path);
        if (endpoint == null) {
            return fail(result, "接口不存在");
        }
        JsonObject params;
        try (Reader r = new InputStreamReader(body, StandardCharsets.UTF_8)) {
            params = gson.fromJson(r, JsonObject.class);
        } catch (RuntimeException e) {
            return fail(result, "参数错误");
        }
        try {
            JsonElement data;
            synchronized (shop) {
                data = endpoint.apply(params == null ? new JsonObject() : params);
            }
            result.addProperty("flag", 1);
            result.addProperty("message", "操作成功");
            result.add("data", data);
            return result;
        } catch (Shop.Fail e) {
            return fail(result, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return fail(result, "服务器错误");
        }
    }

    private static JsonObject fail(JsonObject result, String message) {
        result.addProperty("flag", 0);
        result.addProperty("message", message);
        result.add("data", JsonNull.INSTANCE);
        return result;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (shop) {
            bytes = shop.files.get(path);
        }
        String type = "application/octet-stream";
        if (bytes != null) {
            type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : type;
        } else if (path.startsWith("img/")) {
            bytes = image(path);
            type = "image/png";
        } else if (path.equals(shop.apk)) {
            bytes = ("kuaichu update package, version " + shop.version).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** A plain square picture whose colour follows its name, standing in for the shop's photos. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] bytes = images.get(path);
        if (bytes == null) {
            int h = path.hashCode();
            Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f, 0.85f);
            BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 160; y++) {
                for (int x = 0; x < 160; x++) {
                    img.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
            images.put(path, bytes);
        }
        return bytes;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject loadSeed() throws IOException {
        String named = System.getProperty("kuaichu.seed");
        File file = new File(named != null ? named : "stubs/server/seed.json");
        if (file.isFile()) {
            return gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        }
        InputStream in = ShopServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed not found: " + file.getAbsolutePath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(r, JsonObject.class);
        }
    }
}
