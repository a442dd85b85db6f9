// Stand-in for the game platform's HTTPS servers (api.platform.example, api.gamesdk.example and
// api.sdk.example, port 443): the sign-in, billing and report paths that HCNetWorkUtils, BSDK
// and VIVOSDK's notify path call, the pages the app opens and the image of an image notice.
// Answers are worked out from each request against accounts, users and orders kept in memory, in
// the envelope that SOJsonMapper reads; the settings the app branches on come from
// stubs/platform.properties, each overridable with -Dplatform.<key>. Each request is printed as
// one line "server <METHOD> <host><path> {params}". Settings, not code, lead the app here:
// -Djdk.net.hosts.file=stubs/hosts for the names and -Djavax.net.ssl.trustStore for the
// certificate, which the build makes with keytool (server.p12 next to the trust store).
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtano.util.http.SOJsonMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PlatformServer {

    static final String PLATFORM = "api.platform.example";
    static final String GAMESDK = "api.gamesdk.example";
    static final String SDK = "api.sdk.example";
    static final String HEARTBEAT_URL = "https://" + PLATFORM + "/v1/user/heartbeat";
    static final String AGREEMENT_URL = "https://" + GAMESDK + "/v1/app/agreement";
    static final String NOTICE_URL = "https://" + GAMESDK + "/page/notice";
    static final String NOTICE_IMAGE_URL = "https://" + GAMESDK + "/page/notice.png";
    /** HCUtils.jointUrl("third/vivoNotify"), the notify path VIVOSDK sets. */
    static final String NOTIFY_URL = "https://" + SDK + "/v1/third/vivoNotify";

    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    /** The running HttpServer, kept where a server started by another Robolectric sandbox finds it. */
    private static final String RUNNING_KEY = "host.PlatformServer.running";

    /** One request as the server got it: query and form body parameters together. */
    public record Request(String method, String host, String path, Map<String, String> params) {
        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    private record Answer(int status, String type, byte[] body) {
    }

    private static final class Account {
        String username;
        String password;
        String phone;
        String openid;
        String realName;
        String identityNo;
    }

    private static final class Order {
        final String outTradeNo;
        final String amount;
        final String productId;
        boolean paid;

        Order(String outTradeNo, String amount, String productId) {
            this.outTradeNo = outTradeNo;
            this.amount = amount;
            this.productId = productId;
        }
    }

    private static PlatformServer current;

    private final HttpsServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Properties fileSettings = new Properties();
    private final Random random = new Random();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();    // by username
    private final Map<String, Account> tokens = new HashMap<>();      // by accesstoken
    private final Map<String, Account> thirdUsers = new HashMap<>();  // by third_openid
    private final Map<String, String> codes = new HashMap<>();        // phone -> code last sent
    private final Map<String, Order> orders = new HashMap<>();        // by out_trade_no
    private final Map<String, String> devices = new HashMap<>();      // device key -> device_id
    private int sequence = 100000;

    /**
     * Starts a new server with empty state on port 443 of the address that the hosts file gives
     * the platform (127.0.0.1 in stubs/hosts), stopping the one running before (in
     * this class loader or another). Waits up to a minute while another process holds the port.
     */
    public static synchronized PlatformServer start() throws Exception {
        if (current != null) {
            current.stop();
        }
        Object running = System.getProperties().get(RUNNING_KEY);
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        current = new PlatformServer();
        System.getProperties().put(RUNNING_KEY, current.server);
        return current;
    }

    /** The server last started, or null. */
    public static synchronized PlatformServer current() {
        return current;
    }

    private PlatformServer() throws Exception {
        Path settings = Paths.get(System.getProperty("platform.settings", "stubs/platform.properties"));
        try (InputStream in = new FileInputStream(settings.toFile())) {
            fileSettings.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        server = HttpsServer.create();
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        bind();
        server.start();
    }

    private void bind() throws Exception {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("api.platform.example"), 443);
        for (int attempt = 0; ; attempt++) {
            try {
                server.bind(address, 0);
                return;
            } catch (BindException e) {
                if (attempt == 60) {
                    throw new BindException(address + " is still in use (another run of the app or its tests?)");
                }
                if (attempt == 0) {
                    System.out.println("server: " + address + " is in use, waiting for it");
                }
                Thread.sleep(1000);
            }
        }
    }

    /**
     * The key is the one the build made next to the trust store. Under Robolectric, Conscrypt is
     * the first security provider and the JDK's own TLS engine fails to start beside it, so the
     * server takes Conscrypt's engine when it is installed.
     */
    private static SSLContext sslContext() throws Exception {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore == null) {
            throw new IllegalStateException("-Djavax.net.ssl.trustStore is not set (see README, Start)");
        }
        Path keyStorePath = Paths.get(System.getProperty("platform.keystore",
                Paths.get(trustStore).resolveSibling("server.p12").toString()));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath.toFile())) {
            keyStore.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, STORE_PASSWORD);
        SSLContext context = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        System.getProperties().remove(RUNNING_KEY, server);
    }

    // ---- for tests -----------------------------------------------------------------------------

    /** Test-only: marks the order paid, so that h5pay/query_order answers it as paid. */
    public static void markOrderPaid(String outTradeNo) {
        PlatformServer server = current();
        synchronized (server) {
            Order order = server.orders.get(outTradeNo);
            if (order == null) {
                throw new IllegalArgumentException("no order " + outTradeNo);
            }
            order.paid = true;
        }
    }

    /** Test-only: the out_trade_no of each order made so far. */
    public synchronized List<String> orderNumbers() {
        return new ArrayList<>(orders.keySet());
    }

    /** The requests got so far for one path, such as "/v1/user/create_role". */
    public synchronized List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path().equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The verification code last sent to the phone, or null. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":443$", "");
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(), params);
            System.out.println("server " + request);
            Answer answer;
            try {
                answer = answer(request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", answer.type());
            exchange.sendResponseHeaders(answer.status(), answer.body().length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body());
            }
        } finally {
            exchange.close();
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private synchronized Answer answer(Request r) {
        requests.add(r);
        switch (r.host() + r.path()) {
            case PLATFORM + "/v1/device/activate":
            case PLATFORM + "/v1/third/activate":
                return activate(r);
            case PLATFORM + "/v1/third/login":
                return thirdLogin(r);
            case PLATFORM + "/v1/third/pay":
                return thirdPay(r);
            case PLATFORM + "/v1/user/create_role":
            case PLATFORM + "/v1/user/role_login":
            case PLATFORM + "/v1/user/role_upgrade":
            case GAMESDK + "/v1/jpush/rid":
                return user(r) == null ? fail("not signed in") : ok(null);
            case PLATFORM + "/v1/user/heartbeat":
                return heartbeat(r);
            case SDK + "/v1/third/vivoNotify":
                return notifyPaid(r);
            case GAMESDK + "/v1/app/config":
                return config();
            case GAMESDK + "/v1/app/upgrade":
                return upgrade();
            case GAMESDK + "/v1/privacy_policy/config":
                return policy();
            case GAMESDK + "/v1/vivo/query/channel":
                return vivoChannel(r);
            case GAMESDK + "/v1/user/login":
                return login(r);
            case GAMESDK + "/v1/user/register":
                return register(r);
            case GAMESDK + "/v1/user/send_verifycode":
                return sendCode(r);
            case GAMESDK + "/v1/user/phone_register":
                return phoneRegister(r);
            case GAMESDK + "/v1/user/anonymous_account":
                return anonymousAccount();
            case GAMESDK + "/v1/user/forgot_modifypwd":
                return forgotPassword(r);
            case GAMESDK + "/v1/user/bind_phone":
                return bindPhone(r);
            case GAMESDK + "/v1/user/identity":
                return identity(r);
            case GAMESDK + "/v1/h5pay/make_order":
                return makeOrder(r);
            case GAMESDK + "/v1/h5pay/query_order":
                return queryOrder(r);
            case GAMESDK + "/v1/app/agreement":
                return text("text/plain", setting("agreement"));
            case GAMESDK + "/page/policy":
                return page(setting("policy.title"), "<p>We keep your account name, phone number and orders to run the game.</p>");
            case GAMESDK + "/page/pay":
                return payPage(r);
            case GAMESDK + "/page/community":
                return page("Community", "<p>Game community.</p>");
            case GAMESDK + "/page/help":
                return page("Help", "<p>Questions and answers about the game.</p>");
            case GAMESDK + "/page/notice":
                return page(setting("notification.title"), "<p>" + setting("notification.content") + "</p>");
            case GAMESDK + "/page/notice.png":
                return new Answer(200, "image/png", png(Integer.parseInt(setting("notification.width")),
                        Integer.parseInt(setting("notification.height"))));
            default:
                return new Answer(404, "text/plain", ("no such path: " + r.host() + r.path()).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- answers -------------------------------------------------------------------------------

    private Answer activate(Request r) {
        JSONObject data = new JSONObject();
        String channel = r.param("channel");
        data.put("channel", channel == null || channel.isEmpty() ? "vivo" : channel);
        data.put("device_id", deviceId(r));
        return ok(data);
    }

    private Answer thirdLogin(Request r) {
        String thirdOpenid = r.param("third_openid");
        if (empty(thirdOpenid)) {
            return fail("third_openid is missing");
        }
        Account account = thirdUsers.get(thirdOpenid);
        if (account == null) {
            account = newAccount(r.param("third_type") + "_" + thirdOpenid, null);
            thirdUsers.put(thirdOpenid, account);
        }
        JSONObject data = new JSONObject();
        data.put("userentity", userEntity(account));
        data.put("center", JSON.parseArray(setting("center")));
        data.put("device_id", deviceId(r));
        return ok(data);
    }

    /** Channel pay: the order, and what the vivo SDK needs to pay it (VIVOSDK.UseThirdSDKPay). */
    private Answer thirdPay(Request r) {
        Object made = newOrder(r);
        if (made instanceof Answer) {
            return (Answer) made;
        }
        Order order = (Order) made;
        JSONObject thirdResult = new JSONObject();
        thirdResult.put("orderAmount", order.amount);
        thirdResult.put("productName", order.productId);
        thirdResult.put("productDesc", order.productId);
        thirdResult.put("notifyUrl", NOTIFY_URL);
        thirdResult.put("extInfo", order.outTradeNo);
        thirdResult.put("signature", md5("amount=" + order.amount + "&out_trade_no=" + order.outTradeNo + "&product=" + order.productId));
        JSONObject data = new JSONObject();
        data.put("out_trade_no", order.outTradeNo);
        data.put("third_result", thirdResult.toJSONString());
        return ok(data);
    }

    private Answer makeOrder(Request r) {
        Object made = newOrder(r);
        if (made instanceof Answer) {
            return (Answer) made;
        }
        JSONObject data = new JSONObject();
        data.put("out_trade_no", ((Order) made).outTradeNo);
        return ok(data);
    }

    /** An Order, or the failure Answer. */
    private Object newOrder(Request r) {
        if (user(r) == null) {
            return fail("not signed in");
        }
        String amount = r.param("amount");
        try {
            if (empty(amount) || Double.parseDouble(amount) <= 0) {
                return fail("amount must be above 0");
            }
        } catch (NumberFormatException e) {
            return fail("amount is not a number: " + amount);
        }
        String product = r.param("product_id");
        if (empty(product)) {
            return fail("product_id is missing");
        }
        Order order = new Order("T" + (++sequence), amount, product);
        orders.put(order.outTradeNo, order);
        return order;
    }

    private Answer queryOrder(Request r) {
        Order order = orders.get(r.param("out_trade_no"));
        if (order == null) {
            return fail("no such order");
        }
        JSONObject data = new JSONObject();
        data.put("status", order.paid ? 2 : 0);
        return ok(data);
    }

    /** The pay notice: the raw text BSDK's report thread reads ("success"). */
    private Answer notifyPaid(Request r) {
        String orderNo = r.param("out_trade_no");
        return text("text/plain", orders.containsKey(orderNo) ? "success" : "fail");
    }

    private Answer heartbeat(Request r) {
        if (user(r) == null) {
            return fail("not signed in");
        }
        JSONObject data = new JSONObject();
        data.put("alert_text", setting("heartbeat.alert_text"));
        data.put("is_quit", Integer.parseInt(setting("heartbeat.is_quit")));
        return ok(data);
    }

    private Answer config() {
        JSONObject data = new JSONObject();
        data.put("switch_third", setting("switch_third"));
        data.put("status_interval", Integer.parseInt(setting("status_interval")));
        data.put("heartbeat_url", HEARTBEAT_URL);
        data.put("pay_url", setting("pay_url"));
        data.put("community_url", setting("community_url"));
        data.put("agreement", AGREEMENT_URL);
        data.put("use_randname", setting("use_randname"));
        data.put("randname_prefix", setting("randname_prefix"));
        return ok(data);
    }

    private Answer upgrade() {
        if (on("upgrade.error")) {
            return new Answer(500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject data = new JSONObject();
        data.put("title", setting("upgrade.title"));
        data.put("description", setting("upgrade.description"));
        data.put("downloadUrl", setting("upgrade.downloadUrl"));
        return ok(data);
    }

    private Answer policy() {
        if (on("policy.error")) {
            return new Answer(500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject data = new JSONObject();
        data.put("is_show", Integer.parseInt(setting("policy.is_show")));
        data.put("url", setting("policy.url"));
        data.put("title", setting("policy.title"));
        return ok(data);
    }

    private Answer vivoChannel(Request r) {
        String channelInfo = r.param("channelInfo");
        if (empty(channelInfo) || "null".equals(channelInfo)) {
            return ok(null);
        }
        JSONObject data = new JSONObject();
        data.put("channel", channelInfo);
        return ok(data);
    }

    private Answer login(Request r) {
        Account account = accounts.get(r.param("username"));
        if (account == null || !account.password.equals(r.param("password"))) {
            return fail("wrong account name or password");
        }
        return ok(signedIn(account, r));
    }

    private Answer register(Request r) {
        String username = r.param("username");
        String password = r.param("password");
        if (empty(username) || empty(password)) {
            return fail("account name and password are needed");
        }
        if (accounts.containsKey(username)) {
            return fail("account " + username + " is taken");
        }
        return ok(signedIn(newAccount(username, password), r));
    }

    private Answer sendCode(Request r) {
        String phone = r.param("phone");
        if (empty(phone) || !phone.matches("\\d{11}")) {
            return fail("a phone number has 11 digits");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return okMsg("verification code for " + phone + ": " + code, null);
    }

    private Answer phoneRegister(Request r) {
        String phone = r.param("phone");
        String password = r.param("password");
        Answer wrong = checkCode(phone, r.param("verify_code"));
        if (wrong != null) {
            return wrong;
        }
        if (empty(password)) {
            return fail("a password is needed");
        }
        if (accounts.containsKey(phone) || byPhone(phone) != null) {
            return fail("phone " + phone + " already has an account");
        }
        codes.remove(phone);
        Account account = newAccount(phone, password);
        account.phone = phone;
        return ok(signedIn(account, r));
    }

    private Answer anonymousAccount() {
        String prefix = empty(setting("randname_prefix")) ? "h" : setting("randname_prefix");
        String username;
        do {
            username = prefix + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(username));
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        }
        newAccount(username, password.toString());
        JSONObject data = new JSONObject();
        data.put("username", username);
        data.put("password", password.toString());
        return ok(data);
    }

    private Answer forgotPassword(Request r) {
        String phone = r.param("phone");
        Account account = byPhone(phone);
        if (account == null) {
            return fail("no account has phone " + phone);
        }
        Answer wrong = checkCode(phone, r.param("verify_code"));
        if (wrong != null) {
            return wrong;
        }
        if (empty(r.param("newpwd"))) {
            return fail("a new password is needed");
        }
        codes.remove(phone);
        account.password = r.param("newpwd");
        return ok(null);
    }

    private Answer bindPhone(Request r) {
        Account account = user(r);
        if (account == null) {
            return fail("not signed in");
        }
        String phone = r.param("phone");
        Answer wrong = checkCode(phone, r.param("verify_code"));
        if (wrong != null) {
            return wrong;
        }
        Account holder = byPhone(phone);
        if (holder != null && holder != account) {
            return fail("phone " + phone + " is bound to another account");
        }
        codes.remove(phone);
        account.phone = phone;
        return ok(null);
    }

    private Answer identity(Request r) {
        Account account = user(r);
        if (account == null) {
            return fail("not signed in");
        }
        String name = r.param("real_name");
        String number = r.param("identity_no");
        if (empty(name) || number == null || !number.matches("\\d{17}[\\dXx]")) {
            return fail("a real name and an 18-character identity number are needed");
        }
        account.realName = name;
        account.identityNo = number;
        return ok(null);
    }

    private Answer payPage(Request r) {
        Order order = orders.get(r.param("out_trade_no"));
        if (order == null) {
            return new Answer(404, "text/html", "<html><title>No order</title></html>".getBytes(StandardCharsets.UTF_8));
        }
        return page("Pay", "<p>Order " + order.outTradeNo + ": " + order.productId + ", amount " + order.amount + "</p>"
                + "<a href=\"kwsdk://close_window_pay_success\">Paid</a> "
                + "<a href=\"kwsdk://close_window_pay_cancel\">Cancel</a>");
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The signed-in answer of an own account (user/login, register, phone_register). */
    private JSONObject signedIn(Account account, Request r) {
        JSONObject data = new JSONObject();
        data.put("userentity", userEntity(account));
        data.put("center", JSON.parseArray(setting("center")));
        data.put("need_identity", on("need_identity") && account.identityNo == null ? "1" : "0");
        data.put("needbind", on("needbind") && account.phone == null ? "1" : "0");
        String type = setting("notification");
        if (!"none".equals(type)) {
            JSONObject notice = new JSONObject();
            notice.put("type", type);
            notice.put("title", setting("notification.title"));
            notice.put("can_close", "1");
            if ("txt".equals(type)) {
                notice.put("content", setting("notification.content"));
                notice.put("url", NOTICE_URL); // opened when the notice is confirmed
            } else {
                if ("img".equals(type)) {
                    notice.put("image", NOTICE_IMAGE_URL);
                } else {
                    notice.put("url", NOTICE_URL);
                }
                notice.put("width", setting("notification.width"));
                notice.put("height", setting("notification.height"));
            }
            data.put("notification", notice);
        }
        data.put("device_id", deviceId(r));
        return data;
    }

    /** UserModel as the app reads it; each sign-in gets a new accesstoken. */
    private JSONObject userEntity(Account account) {
        String token = md5(account.openid + ":" + random.nextLong());
        tokens.put(token, account);
        String times = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject entity = new JSONObject();
        entity.put("openid", account.openid);
        entity.put("accesstoken", token);
        entity.put("times", times);
        entity.put("sign", md5("openid=" + account.openid + "&times=" + times + "&accesstoken=" + token));
        return entity;
    }

    private Account newAccount(String username, String password) {
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.openid = String.valueOf(++sequence);
        accounts.put(username, account);
        return account;
    }

    private Account user(Request r) {
        String token = r.param("accesstoken");
        return token == null ? null : tokens.get(token);
    }

    private Account byPhone(String phone) {
        if (empty(phone)) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone) || phone.equals(account.username)) {
                return account;
            }
        }
        return null;
    }

    private Answer checkCode(String phone, String code) {
        if (empty(phone) || codes.get(phone) == null) {
            return fail("send a verification code to " + phone + " first");
        }
        if (!codes.get(phone).equals(code)) {
            return fail("wrong verification code");
        }
        return null;
    }

    /** The device's id: the one it sent if it is ours, else one per device (kid, oaid, model). */
    private String deviceId(Request r) {
        String sent = r.param("device_id");
        if (!empty(sent) && devices.containsValue(sent)) {
            return sent;
        }
        String key = r.param("kid") + "|" + r.param("oaid") + "|" + r.param("model");
        return devices.computeIfAbsent(key, k -> "D" + (++sequence));
    }

    private String setting(String key) {
        return System.getProperty("platform." + key, fileSettings.getProperty(key, ""));
    }

    private boolean on(String key) {
        return "1".equals(setting(key));
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static Answer ok(Object data) {
        return okMsg("ok", data);
    }

    private static Answer okMsg(String msg, Object data) {
        JSONObject envelope = new JSONObject();
        envelope.put(SOJsonMapper.KEY_CODE, 0);
        envelope.put(SOJsonMapper.KEY_MSG, msg);
        if (data != null) {
            envelope.put(SOJsonMapper.KEY_DATA, data);
        }
        return json(envelope);
    }

    private static Answer fail(String msg) {
        JSONObject envelope = new JSONObject();
        envelope.put(SOJsonMapper.KEY_CODE, 1);
        envelope.put(SOJsonMapper.KEY_MSG, msg);
        return json(envelope);
    }

    private static Answer json(JSONObject object) {
        return text("application/json", JSON.toJSONString(object));
    }

    private static Answer text(String type, String text) {
        return new Answer(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Answer page(String title, String body) {
        return text("text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>");
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain PNG of the given size: a blue field with a lighter band. */
    static byte[] png(int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            boolean band = y > height / 3 && y < 2 * height / 3;
            for (int x = 0; x < width; x++) {
                raw.write(band ? 0x90 : 0x20);
                raw.write(band ? 0xc0 : 0x50);
                raw.write(0xe0);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0}; // 8-bit RGB
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.writeBytes(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.writeBytes(sum);
    }

    private static void putInt(byte[] into, int at, int value) {
        into[at] = (byte) (value >>> 24);
        into[at + 1] = (byte) (value >>> 16);
        into[at + 2] = (byte) (value >>> 8);
        into[at + 3] = (byte) value;
    }
}
