/*
 * Drives the app end to end in a Robolectric test run by FreshAppRunner. Each test may set system
 * properties through set(), starts a Device, sends JSON commands the way the Unity game does, and
 * taps the screen. It then checks three records: the HTTP requests the platform server logged, the
 * messages the app sent back to SDKManager.NativeCall, and the calls VivoUnionSDK recorded.
 * messages() rescans the whole sent-message list each time, so a count taken before a command lets
 * a test wait for exactly the next answer. Properties set through set() are cleared after every
 * test so one test's setup does not leak into the next.
 */
package com.dravonia.cardgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.a.ForumWebActivity;
import com.ixtano.hc.a.PrivacyPolicyActivity;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.vivosdk.VIVOSDK;
import com.ixtano.tsdk.vivosdk.VIVOUtil;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import host.Device;
import host.PlatformServer;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's commands on the vivo channel (switch_third 1), each driven as the Unity game and a
 * person drive them: JSON commands to MainActivity.Function, taps, and the answers that come back
 * through UnitySendMessage, the platform stand-in and the vivo stand-in.
 */
@RunWith(FreshAppRunner.class)
public class VivoChannelJobsTest {

    /**
     * A JSON fragment without braces, so report() can splice it between reportType and rolelevel.
     * Only remainder has the value "50", which lets a test blank that one field with a plain
     * replace.
     */
    private static final String ROLE = "\"serverid\":\"s1\",\"servername\":\"North\",\"roleid\":\"r1\","
            + "\"rolename\":\"Ann\",\"viplevel\":\"0\",\"remainder\":\"50\"";
    /**
     * itemrmb "6" reaches /v1/third/pay as amount "6" and vivo as the order amount. callback "cb1"
     * is echoed in the Recharge answer. Without itemrmb the amount becomes "0" and the platform
     * refuses the order, as the refusal test shows.
     */
    private static final String RECHARGE = "{\"type\":\"Recharge\",\"product_id\":\"gem60\",\"itemrmb\":\"6\",\"callback\":\"cb1\"}";

    /**
     * Keys passed to set(), in call order. A key set twice appears twice, which is harmless
     * because clearing a property twice does nothing more.
     */
    private final List<String> properties = new ArrayList<>();

    @After
    public void clearProperties() {
        // Clears only keys recorded by set(). A property cleared by hand mid-test is simply
        // cleared again here.
        for (String key : properties) {
            System.clearProperty(key);
        }
    }

    /**
     * The key is recorded before the property is set, so cleanup covers it. The retry test shows
     * that values are read while the app runs, not only at start.
     */
    private void set(String key, String value) {
        properties.add(key);
        System.setProperty(key, value);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Starts the app with the policy already agreed to, and waits until nextOnCreate has run. */
    private Device startReady() throws Exception {
        set("platform.policy.is_show", "0");
        // With is_show "0" the policy screen is skipped and init starts at once.
        Device device = Device.start();
        // The vivo channel query is the readiness signal. The start test shows it has been made
        // once the upgrade and config requests are done. The activate request is not covered and
        // is awaited separately there.
        assertTrue(device.waitFor(20, () -> !device.server().requests("/v1/vivo/query/channel").isEmpty()));
        return device;
    }

    /** The game's messages of a command type, oldest first. */
    private static List<JSONObject> messages(String type) throws Exception {
        // Every call must target SDKManager.NativeCall. A message to any other object or method
        // fails the test rather than being filtered out.
        List<JSONObject> found = new ArrayList<>();
        for (UnityPlayer.Call call : UnityPlayer.getSentMessages()) {
            assertEquals("SDKManager", call.gameObject());
            assertEquals("NativeCall", call.method());
            JSONObject message = new JSONObject(call.message());
            // Matching is exact and case-sensitive. An answer to "GETPLATFORM" is found only under
            // that spelling.
            if (type.equals(message.optString("type"))) {
                found.add(message);
            }
        }
        return found;
    }

    /**
     * Wraps the checked exceptions of messages() so the check fits inside a waitFor condition.
     * Using >= means extra answers never make it false.
     */
    private static boolean hasMessages(String type, int count) {
        try {
            return messages(type).size() >= count;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject login(Device device) throws Exception {
        // Counting first means the returned answer is the one this call produced. For example, in
        // the logout test the second login has before = 1 and returns the answer at index 1.
        int before = messages("LoginListen").size();
        // The listener is registered with id "L" before Login, so the answer can carry that id.
        device.function("{\"type\":\"LoginListen\",\"id\":\"L\"}");
        device.function("{\"type\":\"Login\"}");
        assertTrue(device.waitFor(20, () -> hasMessages("LoginListen", before + 1)));
        return messages("LoginListen").get(before);
    }

    /**
     * For "loginRole" and "3" this builds {"type":"reportdata","reportType":"loginRole",<ROLE
     * fields>,"rolelevel":"3"}.
     */
    private static void report(Device device, String reportType, String level) {
        device.function("{\"type\":\"reportdata\",\"reportType\":\"" + reportType + "\"," + ROLE
                + ",\"rolelevel\":\"" + level + "\"}");
    }

    private static boolean toast(Device device, String text) {
        // Waits at most 2 seconds and needs an event that equals "toast: " plus the text exactly,
        // so a longer toast does not match.
        return device.waitFor(2, () -> device.events().contains("toast: " + text));
    }

    // ---- start ---------------------------------------------------------------------------------

    @Test
    public void startWithoutPolicyScreenRunsInitThroughNextOnCreate() throws Exception {
        Device device = startReady();
        PlatformServer server = device.server();

        // The cpid and appid come from the app's configuration. "vivo_card" reappears later as the
        // app id of every pay request.
        assertEquals("cp_card", VIVOUtil.getVivoCpid());
        assertEquals("vivo_card", VIVOUtil.getVivoAppid());
        assertTrue(HC.getInstance().getThirdSdk() instanceof VIVOSDK);
        assertFalse(HCUtils.getOaid().isEmpty());
        assertNotNull(VIVOUtil.getVivoRegid());
        // The first upgrade request must carry sdk_module_code "5". Exactly one config request
        // proves init ran only once.
        assertEquals("5", server.requests("/v1/app/upgrade").get(0).param("sdk_module_code"));
        assertEquals(1, server.requests("/v1/app/config").size());
        // Activate may arrive after the channel query that startReady waited for, so it gets its
        // own wait. It must carry the same OAID the app holds.
        assertTrue(device.waitFor(10, () -> !server.requests("/v1/third/activate").isEmpty()));
        assertEquals(HCUtils.getOaid(), server.requests("/v1/third/activate").get(0).param("oaid"));
        assertTrue(VivoUnionSDK.isPrivacyAgreed());
        // The same "vivo_default" channel value is later sent inside third_ext at login.
        assertEquals("vivo_default", server.requests("/v1/vivo/query/channel").get(0).param("channelInfo"));
        assertNotNull(HCUtils.getConfigModel());
    }

    @Test
    public void startShowsThePolicyScreenAndHoldsInitBack() throws Exception {
        Device device = Device.start();
        // With no properties set, the policy screen appears. The wait is for the event showing the
        // policy page was loaded.
        assertTrue(device.waitFor(10, () -> device.events().stream().anyMatch(e -> e.startsWith("page https://api.gamesdk.example/page/policy"))));

        assertTrue(device.topActivity() instanceof PrivacyPolicyActivity);
        String screen = device.screen();
        assertTrue(screen, screen.contains("hc_tv_policy_title \"Privacy policy\""));
        assertTrue(screen, screen.contains("hc_btn_policy_cancel \"Cancel\""));
        assertTrue(screen, screen.contains("hc_btn_policy_confirm \"Confirm\""));
        // Waiting 2.5 seconds before checking for an upgrade request shows that init is held back,
        // not merely slow.
        device.waitSeconds(2.5);
        assertTrue(device.server().requests("/v1/app/upgrade").isEmpty());
        assertFalse(VivoUnionSDK.isPrivacyAgreed());
    }

    @Test
    public void failedPolicyRequestShowsRetryDialogWhoseButtonAsksAgain() throws Exception {
        set("platform.policy.error", "1");
        Device device = Device.start();
        assertTrue(device.waitFor(10, () -> device.screen().contains("hc_btn_dialog_cancel \"Retry\"")));
        assertEquals(1, device.server().requests("/v1/privacy_policy/config").size());

        // Cleared directly because it must change mid-test, so the next request succeeds.
        System.clearProperty("platform.policy.error");
        assertTrue(device.tap("Retry"));
        assertTrue(device.waitFor(10, () -> device.topActivity() instanceof PrivacyPolicyActivity));
        // A count of 2 proves Retry sends a new request instead of reusing the failed one.
        assertEquals(2, device.server().requests("/v1/privacy_policy/config").size());
    }

    // ---- privacy policy screen -----------------------------------------------------------------

    @Test
    public void policyConfirmStoresItAndRunsStartInit() throws Exception {
        Device device = Device.start();
        assertTrue(device.waitFor(10, () -> device.topActivity() instanceof PrivacyPolicyActivity));

        assertTrue(device.tap("Confirm"));
        assertTrue(device.waitFor(10, () -> device.topActivity() instanceof MainActivity));
        // After Confirm the agreement is stored, so the policy screen will not be shown again.
        // Init then runs up to the channel query, and vivo sees the privacy agreement.
        assertFalse(HCUtils.isShowPolicy(RuntimeEnvironment.getApplication()));
        assertTrue(device.waitFor(20, () -> !device.server().requests("/v1/vivo/query/channel").isEmpty()));
        assertTrue(VivoUnionSDK.isPrivacyAgreed());
    }

    @Test
    public void policyCancelEndsTheApp() throws Exception {
        Device device = Device.start();
        assertTrue(device.waitFor(10, () -> device.topActivity() instanceof PrivacyPolicyActivity));

        device.tap("Cancel");
        // Cancel exits with status 0, and no upgrade request shows init never started.
        assertTrue(device.exited());
        assertEquals(Integer.valueOf(0), device.exitStatus());
        assertTrue(device.server().requests("/v1/app/upgrade").isEmpty());
    }

    // ---- AgreePrivacyListen --------------------------------------------------------------------

    @Test
    public void agreePrivacyListenIsAnsweredAtStartInit() throws Exception {
        Device device = Device.start();
        // The listener is registered while the policy screen is still pending. No answer comes
        // until Confirm runs init.
        device.function("{\"type\":\"AgreePrivacyListen\",\"id\":\"7\"}");
        assertTrue(device.waitFor(10, () -> device.topActivity() instanceof PrivacyPolicyActivity));
        assertTrue(messages("AgreePrivacyListen").isEmpty());

        device.tap("Confirm");
        assertTrue(device.waitFor(5, () -> hasMessages("AgreePrivacyListen", 1)));
        JSONObject answer = messages("AgreePrivacyListen").get(0);
        // The answer carries agree "1" and echoes the listener's id "7".
        assertEquals("1", answer.getString("agree"));
        assertEquals("7", answer.getString("id"));
    }

    // ---- getplatform, getGetUniqueID ------------------------------------------------------------

    @Test
    public void getplatformAnswersAndroidAndTheSdkCode() throws Exception {
        Device device = Device.start();
        // A malformed JSON string, an object without a type key, and an unknown type all produce
        // no message at all.
        device.function("{\"type\":\"getplatform\"");
        device.function("{\"kind\":\"getplatform\"}");
        device.function("{\"type\":\"getplatforms\"}");
        assertTrue(UnityPlayer.getSentMessages().isEmpty());

        // The upper-case type is still answered, so getplatform is matched without regard to case.
        // The answer echoes the type as sent.
        device.function("{\"type\":\"GETPLATFORM\"}");
        JSONObject answer = messages("GETPLATFORM").get(0);
        assertEquals("android", answer.getString("platform"));
        // The sdk code "30001" is also the prefix of the username in the login answer.
        assertEquals("30001", answer.getString("sdk"));
        assertEquals("player", answer.getString("loginname"));
    }

    @Test
    public void getUniqueIdAnswersTheOaidOnceStartInitRan() throws Exception {
        Device device = Device.start();
        device.function("{\"type\":\"getGetUniqueID\"}");
        // Before init has run, the OAID is empty and the answer's sdk is "".
        assertEquals("", messages("getGetUniqueID").get(0).getString("sdk"));

        assertTrue(device.waitFor(10, () -> device.topActivity() instanceof PrivacyPolicyActivity));
        device.tap("Confirm");
        assertTrue(device.waitFor(5, () -> !HCUtils.getOaid().isEmpty()));
        device.function("{\"type\":\"getGetUniqueID\"}");
        // Index 1 is the answer to the second request, made after Confirm let init fetch the OAID.
        String oaid = messages("getGetUniqueID").get(1).getString("sdk");
        assertFalse(oaid.isEmpty());
        assertEquals(HCUtils.getOaid(), oaid);
    }

    // ---- login ---------------------------------------------------------------------------------

    @Test
    public void loginSignsTheVivoAccountInThroughThirdLogin() throws Exception {
        set("vivo.account", "alice");
        Device device = startReady();
        JSONObject answer = login(device);

        PlatformServer.Request request = device.server().requests("/v1/third/login").get(0);
        assertEquals(VivoUnionSDK.uidOf("alice"), request.param("third_openid"));
        assertEquals("vivo", request.param("third_type"));
        JSONObject thirdExt = new JSONObject(request.param("third_ext"));
        assertEquals("alice", thirdExt.getString("username"));
        assertEquals(VIVOUtil.getVivoRegid(), thirdExt.getString("pushRegId"));
        assertEquals("vivo_default", thirdExt.getString("vivo_channel_info"));

        String openid = HCUtils.getUserModel().getOpenid();
        assertEquals("0", answer.getString("res"));
        assertEquals("L", answer.getString("id"));
        // The username is "30001" followed by the platform openid. For openid "abc" it would be
        // "30001abc". The token in ext is that same openid.
        assertEquals("30001" + openid, answer.getString("username"));
        JSONObject ext = new JSONObject(answer.getString("ext"));
        assertEquals(openid, ext.getString("openid"));
        assertEquals(openid, ext.getString("token"));
        assertEquals(HCUtils.getUserModel().getSign(), ext.getString("sign"));
        assertEquals(HCUtils.getUserModel().getTimes(), ext.getString("timestamp"));
    }

    @Test
    public void cancelledSignInAnswersResOneWithAMessage() throws Exception {
        set("vivo.account", "");
        Device device = startReady();
        JSONObject answer = login(device);
        assertEquals("1", answer.getString("res"));
        assertFalse(answer.getString("errormsg").isEmpty());
        assertTrue(device.server().requests("/v1/third/login").isEmpty());
        assertNull(HCUtils.getUserModel());
    }

    @Test
    public void unreachablePlatformAnswersLoginWithResOne() throws Exception {
        Device device = startReady();
        // The server is stopped after readiness, so only the login request fails. The answer uses
        // the fixed "UserLogin error" text, and a toast names the failed call.
        device.server().stop();
        JSONObject answer = login(device);
        assertEquals("1", answer.getString("res"));
        assertEquals("UserLogin error", answer.getString("errormsg"));
        assertTrue(device.events().stream().anyMatch(e -> e.startsWith("toast: sendLoginUID() onHttpError")));
        assertNull(HCUtils.getUserModel());
    }

    @Test
    public void loginBeforeTheConfigWaitsForItAndSignsInOnce() throws Exception {
        set("platform.policy.is_show", "0");
        // Starts without waiting, so Login arrives while the config model is still null.
        Device device = Device.start();
        assertNull(HCUtils.getConfigModel());
        JSONObject answer = login(device);
        assertEquals("0", answer.getString("res"));
        // After the config arrives there is still exactly one third/login request and one answer,
        // so the held login is not run twice.
        device.waitSeconds(1);
        assertEquals(1, device.server().requests("/v1/third/login").size());
        assertEquals(1, messages("LoginListen").size());
    }

    // ---- reportdata ----------------------------------------------------------------------------

    @Test
    public void roleReportsArePostedWithTheirOwnFieldsAndToVivo() throws Exception {
        Device device = startReady();
        login(device);
        // The first createRole has an empty remainder. Two identical createRole reports follow.
        device.function("{\"type\":\"reportdata\",\"reportType\":\"createRole\"," + ROLE.replace("\"50\"", "\"\"")
                + ",\"rolelevel\":\"1\"}");
        report(device, "createRole", "1");
        report(device, "createRole", "1");
        report(device, "loginRole", "1");
        report(device, "loginRole", "1");
        report(device, "upgradeRole", "2");
        PlatformServer server = device.server();
        // upgradeRole is the last report sent, so once it has arrived the earlier posts have been
        // made.
        assertTrue(device.waitFor(10, () -> !server.requests("/v1/user/role_upgrade").isEmpty()));

        List<PlatformServer.Request> created = server.requests("/v1/user/create_role");
        // Three createRole reports give one create_role request, and it carries remainder "50", so
        // the report with the empty remainder is not the one posted. loginRole, by contrast, is
        // posted once per report.
        assertEquals(1, created.size());
        assertEquals("1", created.get(0).param("role_level"));
        assertEquals("50", created.get(0).param("remainder"));
        assertEquals(HCUtils.getAccesstoken(), created.get(0).param("accesstoken"));
        assertEquals(2, server.requests("/v1/user/role_login").size());
        assertEquals("1", server.requests("/v1/user/role_login").get(0).param("role_level"));
        PlatformServer.Request upgraded = server.requests("/v1/user/role_upgrade").get(0);
        assertEquals("2", upgraded.param("role_level"));
        assertEquals("r1", upgraded.param("role_id"));
        assertEquals("North", upgraded.param("server_name"));
        // The last role handed to vivo carries the upgraded level "2".
        VivoRoleInfo last = VivoUnionSDK.getReportedRoles().get(VivoUnionSDK.getReportedRoles().size() - 1);
        assertEquals("r1", last.getRoleId());
        assertEquals("2", last.getRoleLevel());
        assertEquals("Ann", last.getRoleName());
    }

    @Test
    public void aRoleReportTheUnreachablePlatformMissedIsSentAgainAfterItsRetryDelay() throws Exception {
        Device device = startReady();
        login(device);
        // The report is made while the server is down. Its resend is awaited for up to 25 seconds
        // on a newly started server, which the test stops itself.
        device.server().stop();
        report(device, "loginRole", "1");
        device.waitSeconds(2);
        PlatformServer server = PlatformServer.start();
        assertTrue(device.waitFor(25, () -> !server.requests("/v1/user/role_login").isEmpty()));
        server.stop();
    }

    @Test
    public void beforeLoginReportsAndRechargeAreRefusedWithAToast() throws Exception {
        Device device = startReady();
        device.function(RECHARGE);
        // Recharge before any loginRole is refused with this toast. reportdata before login gets a
        // separate toast.
        assertTrue(toast(device, "pay() roleModel is null"));
        report(device, "createRole", "1");
        assertTrue(toast(device, "Please log in first."));
        // The 1.5 second wait gives any delayed request time to appear before asserting none was
        // sent.
        device.waitSeconds(1.5);
        assertTrue(device.server().requests("/v1/user/create_role").isEmpty());
        assertTrue(device.server().requests("/v1/third/pay").isEmpty());
        assertTrue(messages("Recharge").isEmpty());
    }

    // ---- Recharge ------------------------------------------------------------------------------

    @Test
    public void unpaidRechargeAnswersResOneWithTheBillingResult() throws Exception {
        set("vivo.account", "alice");
        Device device = startReady();
        login(device);
        report(device, "loginRole", "3");
        device.function(RECHARGE);
        assertTrue(device.waitFor(10, () -> hasMessages("Recharge", 1)));

        JSONObject answer = messages("Recharge").get(0);
        assertEquals("1", answer.getString("res"));
        // By default vivo does not report the order as paid. The answer has res "1", the billing
        // result text, and the echoed callback.
        assertEquals("支付失败", answer.getString("result"));
        assertEquals("cb1", answer.getString("callback"));
        PlatformServer.Request order = device.server().requests("/v1/third/pay").get(0);
        assertEquals("6", order.param("amount"));
        assertEquals("gem60", order.param("product_id"));
        assertEquals("3", order.param("role_level"));
        assertEquals(VivoUnionSDK.uidOf("alice"), order.param("third_openid"));
        VivoPayInfo pay = VivoUnionSDK.getPayRequests().get(0);
        // The cp order number sent to vivo is the order number the platform issued, and extInfo
        // repeats it.
        assertEquals(device.server().orderNumbers().get(0), pay.getCpOrderNo());
        assertEquals(pay.getCpOrderNo(), pay.getExtInfo());
        assertEquals(VivoUnionSDK.uidOf("alice"), pay.getExtUid());
        assertEquals("6", pay.getOrderAmount());
        assertEquals("vivo_card", pay.getAppId());
        // The notify address given to vivo is the platform's third/vivoNotify path.
        assertEquals("https://api.sdk.example/v1/third/vivoNotify", pay.getNotifyUrl());
    }

    @Test
    public void paidRechargeIsQueriedCompletedToVivoAndAnsweredResZero() throws Exception {
        // Makes vivo report every pay request as paid.
        VivoUnionSDK.setPayPaid(true);
        Device device = startReady();
        login(device);
        report(device, "loginRole", "3");
        PlatformServer server = device.server();

        // vivo says paid, the platform's order is not: the game hears res 1, vivo no completion
        device.function(RECHARGE);
        assertTrue(device.waitFor(10, () -> hasMessages("Recharge", 1)));
        assertEquals("1", messages("Recharge").get(0).getString("res"));
        assertTrue(VivoUnionSDK.getReportedOrders().isEmpty());

        device.function(RECHARGE);
        // the order is marked paid before the app hears back from third/pay
        Instant until = Instant.now().plusSeconds(10);
        // Polls every 10 ms, for up to 10 seconds, until the platform has issued the second order
        // number.
        while (server.orderNumbers().size() < 2 && Instant.now().isBefore(until)) {
            Thread.sleep(10);
        }
        // Picks the order that is not the first pay request's, so the first, unpaid order is never
        // marked.
        String order = server.orderNumbers().stream()
                .filter(o -> !o.equals(VivoUnionSDK.getPayRequests().get(0).getCpOrderNo())).findFirst().get();
        PlatformServer.markOrderPaid(order);
        assertTrue(device.waitFor(10, () -> hasMessages("Recharge", 2)));

        // Only the second query, for the order marked paid, answers res "0" and leads to one
        // completion reported to vivo.
        assertEquals("0", messages("Recharge").get(1).getString("res"));
        assertEquals(order, server.requests("/v1/h5pay/query_order").get(1).param("out_trade_no"));
        assertEquals(1, VivoUnionSDK.getReportedOrders().size());
    }

    @Test
    public void rechargeThePlatformRefusesShowsItsMessageAndReachesNoBilling() throws Exception {
        Device device = startReady();
        login(device);
        report(device, "loginRole", "3");
        // Without itemrmb the amount sent is "0". The platform's refusal message is toasted, and
        // neither a vivo pay call nor a Recharge answer follows.
        device.function("{\"type\":\"Recharge\",\"product_id\":\"gem60\"}");
        assertTrue(toast(device, "amount must be above 0"));
        assertEquals("0", device.server().requests("/v1/third/pay").get(0).param("amount"));
        assertTrue(VivoUnionSDK.getPayRequests().isEmpty());
        assertTrue(messages("Recharge").isEmpty());
    }

    // ---- LoginOut, vivo logout -----------------------------------------------------------------

    @Test
    public void loginOutAndVivoLogoutAnswerTheLogoutListener() throws Exception {
        Device device = startReady();
        login(device);
        device.function("{\"type\":\"LoginOutListen\"}");
        device.function("{\"type\":\"LoginOut\"}");
        // LoginOut is answered with no wait, with res "0", and the user model is cleared.
        assertEquals("0", messages("LoginOutListen").get(0).getString("res"));
        assertNull(HCUtils.getUserModel());

        login(device);
        // A logout started on the vivo side also answers the registered listener, as the second
        // message.
        VivoUnionSDK.logoutAccount();
        assertTrue(device.waitFor(5, () -> hasMessages("LoginOutListen", 2)));
        assertEquals("0", messages("LoginOutListen").get(1).getString("res"));
    }

    // ---- missed orders -------------------------------------------------------------------------

    @Test
    public void missedOrdersArePostedToTheNotifyPathAndCompletedToVivo() throws Exception {
        // Missed orders are queued before start and handled only after login.
        VivoUnionSDK.addMissOrder(new OrderResultInfo("T900001", "V1", "6"));
        VivoUnionSDK.addMissOrder(new OrderResultInfo("T900002", "V2", "12"));
        Device device = startReady();
        login(device);
        PlatformServer server = device.server();
        // Waiting for the second order's notify means both have been posted. Reports to vivo
        // follow queue order: V1, then V2.
        assertTrue(device.waitFor(10, () -> server.requests("/v1/third/vivoNotify").stream()
                .anyMatch(r -> "T900002".equals(r.param("out_trade_no")))));

        assertEquals(List.of("V1", "V2"), VivoUnionSDK.getReportedOrders());
        boolean second = false;
        for (PlatformServer.Request notify : server.requests("/v1/third/vivoNotify")) {
            assertEquals(HCUtils.getAccesstoken(), notify.param("accesstoken"));
            if ("T900002".equals(notify.param("out_trade_no"))) {
                second = true;
                // Each notify carries the access token, plus vivo's order number and amount for
                // its cp order.
                assertEquals("V2", notify.param("orderNumber"));
                assertEquals("12", notify.param("orderAmount"));
            }
        }
        assertTrue(second);
    }

    // ---- OpenForum -----------------------------------------------------------------------------

    @Test
    public void openForumNeedsLoginAndOpensTheUrlOrTheCommunityUrl() throws Exception {
        Device device = startReady();
        device.function("{\"type\":\"OpenForum\"}");
        // Without login the command is refused with a toast and no page opens.
        assertTrue(toast(device, "Please log in first"));
        login(device);

        device.function("{\"type\":\"OpenForum\",\"url\":\"https://api.gamesdk.example/page/community?topic=7\"}");
        assertTrue(device.waitFor(5, () -> device.topActivity() instanceof ForumWebActivity));
        // A given url is opened as is. Back returns to MainActivity.
        assertTrue(device.screen().contains("BaseWebView https://api.gamesdk.example/page/community?topic=7"));
        device.back();
        assertTrue(device.waitFor(5, () -> device.topActivity() instanceof MainActivity));

        device.function("{\"type\":\"OpenForum\"}");
        assertTrue(device.waitFor(5, () -> device.topActivity() instanceof ForumWebActivity));
        // Without a url the community page opens. endsWith shows no query string was added.
        assertTrue(device.screen().endsWith("BaseWebView https://api.gamesdk.example/page/community"));
    }

    // ---- listeners that only keep their commands -----------------------------------------------

    @Test
    public void keptListenersAnswerNothingByThemselves() throws Exception {
        Device device = startReady();
        // These four commands only record their listeners and send nothing back.
        for (String type : List.of("SwitchuserListen", "SessionFailListen", "identityUser", "AntiAddictionListen")) {
            device.function("{\"type\":\"" + type + "\"}");
        }
        login(device);
        device.waitSeconds(1);
        // After login exactly one message has been sent: the LoginListen answer.
        assertEquals(1, UnityPlayer.getSentMessages().size());
    }
}
