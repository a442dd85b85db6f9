/*
 * Robolectric tests for the SDK's own account flow, driven through host.Device, with the fake
 * platform server switched to own accounts by the property set in ownAccounts. The step helpers at
 * the bottom chain together. loginDialogClosed starts the app and accepts the privacy policy,
 * loginDialog opens the login dialog, register and signedUp go on to create an account, and
 * logOutAndOpenLogin reopens login for the next round. Outcomes are read from the screen dump, the
 * device's event log, the server's recorded requests and the messages sent to Unity. clearSettings
 * removes every platform. property except platform.settings and closes the device.
 */
package com.dravonia.cardgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.util.file.SOFileUtil;
import com.unity3d.player.UnityPlayer;

import host.Device;
import host.PlatformServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The HC SDK's own account screens and web pay: the platform config answers
 * switch_third 0, so login, register and pay use the SDK's dialogs and BPActivity instead of vivo.
 * Each test starts the app, agrees to the privacy policy and drives it through host.Device.
 */
@RunWith(FreshAppRunner.class)
public class OwnAccountJobsTest {

    /**
     * Format of the login account field's line in the screen dump. For example, bob gives EditText
     * hc_et_login_account "bob".
     */
    private static final String LOGIN_FILLED = "EditText hc_et_login_account \"%s\"";
    /**
     * A role report sent before paying. Its roleid r1 must reach make_order as role_id.
     */
    private static final String ROLE = "{\"type\":\"reportdata\",\"reportType\":\"loginRole\",\"serverid\":\"1\","
            + "\"servername\":\"S1\",\"roleid\":\"r1\",\"rolename\":\"Ann\",\"rolelevel\":\"3\",\"viplevel\":\"0\",\"remainder\":\"10\"}";
    /**
     * Pay request for product gem60 at 6, which is checked as amount 6 in make_order and as
     * product_id on the pay page.
     */
    private static final String RECHARGE = "{\"type\":\"Recharge\",\"product_id\":\"gem60\",\"itemrmb\":\"6\",\"callback\":\"cb\"}";

    /**
     * Set by loginDialogClosed. It stays null if a test failed before starting the app, which
     * clearSettings allows for.
     */
    private Device device;

    @Before
    public void ownAccounts() {
        // Set before any Device.start, so the platform config answers switch_third 0 in every test
        // here.
        System.setProperty("platform.switch_third", "0");
        // Clears Unity's sent messages, so that loginAnswers and messages count only this test's
        // answers.
        UnityPlayer.clearSentMessages();
    }

    @After
    public void clearSettings() {
        // Removes every platform. key a test set, whether in ownAccounts or inside the test
        // itself, but keeps platform.settings.
        for (String key : new ArrayList<>(System.getProperties().stringPropertyNames())) {
            if (key.startsWith("platform.") && !key.equals("platform.settings")) {
                System.clearProperty(key);
            }
        }
        if (device != null) {
            // The device is closed even when a test failed partway, as long as it had started.
            device.close();
        }
    }

    // ---- login dialog -------------------------------------------------------------------------

    @Test
    public void loginDialogFillsInTheSavedAccountSavesItAndAnswersResZero() throws Exception {
        // signedUp registers bob and confirms, so the account file and the hc_account preference
        // already hold bob before logout.
        signedUp("bob", "pw1");
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getFilesDir(), "qq_acc.info").isFile());
        assertTrue(app.getSharedPreferences("hc_sdk", Context.MODE_PRIVATE).getString("hc_account", "").contains("\"bob\""));

        // After logout, the dialog must fill in both the account and the password.
        logOutAndOpenLogin();
        String screen = device.screen();
        assertTrue(screen, screen.contains(String.format(LOGIN_FILLED, "bob")));
        assertTrue(screen, screen.contains("hc_et_login_password \"pw1\""));
        device.tap("hc_btn_login");
        // Two res 0 answers are expected, one from signedUp and one from this login.
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 2));
        PlatformServer.Request login = device.server().requests("/v1/user/login").get(0);
        assertEquals("POST", login.method());
        assertEquals("bob", login.param("username"));
        assertEquals("pw1", login.param("password"));
        // A zero wait checks the current screen, which must no longer have the login dialog on
        // top.
        assertFalse(shows(0, "dialog HCLoginDialog"));
    }

    @Test
    public void anAccountSavedByAnEarlierRunIsFilledIn() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qq_acc.info");
        // Writes the account file before the app starts: the "log_msg:[v1]" text followed by the
        // account list passed through SOFileUtil.encrypt. The app reads this file at login.
        SOFileUtil.writeFileSdcardFile(saved.getPath(), "log_msg:[v1]"
                + SOFileUtil.encrypt("[{\"username\":\"ann\",\"password\":\"pw9\",\"openid\":\"7\"}]"), false);
        loginDialog();
        String screen = device.screen();
        assertTrue(screen, screen.contains(String.format(LOGIN_FILLED, "ann")));
        assertTrue(screen, screen.contains("hc_et_login_password \"pw9\""));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequestAndAWrongPasswordKeepsTheDialog() throws Exception {
        loginDialog();
        // An empty account is refused first, then an empty password. Neither reaches the server,
        // as the zero login requests show.
        device.tap("hc_btn_login");
        assertTrue(toast(2, "Please enter your account name."));
        device.type("hc_et_login_account", "nobody");
        device.tap("hc_btn_login");
        assertTrue(toast(2, "Please enter your password."));
        assertEquals(0, device.server().requests("/v1/user/login").size());

        device.type("hc_et_login_password", "wrong");
        device.tap("hc_btn_login");
        // The wrong password does reach the server. Its refusal arrives as a toast, the dialog
        // stays, and no answer is sent and no user is saved.
        assertTrue(toast(10, "wrong account name or password"));
        assertTrue(shows(2, "dialog HCLoginDialog"));
        assertTrue(loginAnswers("").isEmpty());
        assertTrue(HCUtils.getUserModelList().isEmpty());
    }

    @Test
    public void withoutRememberPasswordTheAccountIsSavedWithoutIt() throws Exception {
        signedUp("bob", "pw1");
        logOutAndOpenLogin();
        // Unchecks Remember password, so this login keeps the account but saves an empty password.
        device.tap("hc_cb_login_remember");
        device.tap("hc_btn_login");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 2));

        logOutAndOpenLogin();
        String screen = device.screen();
        assertTrue(screen, screen.contains(String.format(LOGIN_FILLED, "bob")));
        assertTrue(screen, screen.contains("hc_et_login_password \"\""));
        assertTrue(screen, screen.contains("hc_cb_login_remember \"Remember password\" unchecked"));
    }

    // ---- after login: real name, bind phone, notice ---------------------------------------------

    @Test
    public void afterLoginRealNameThenBindPhoneThenTextNoticeThenLoginSuccess() throws Exception {
        // All three settings are made before register starts the app, so the config asks for real
        // name, phone binding and a text notice.
        System.setProperty("platform.need_identity", "1");
        System.setProperty("platform.needbind", "1");
        System.setProperty("platform.notification", "txt");
        register("bob", "pw1");
        // Cancel on the register success dialog continues the login, which then stops at each
        // required step in turn.
        device.tap("hc_btn_dialog_cancel");
        assertTrue(shows(10, "dialog HCBindIdentityDialog"));
        device.type("hc_et_identity_name", "Bob");
        device.type("hc_et_identity_number", "11010519491231002X");
        device.tap("hc_btn_identity_confirm");
        assertTrue(shows(10, "dialog HCBindPhoneDialog"));
        assertEquals("11010519491231002X", device.server().requests("/v1/user/identity").get(0).param("identity_no"));

        device.type("hc_et_bind_phone", "13800000000");
        device.tap("hc_btn_bind_phone_send_code");
        // code() waits for the toast that carries the code, so the field gets the value the server
        // issued.
        device.type("hc_et_bind_phone_code", code("13800000000"));
        device.tap("hc_btn_bind_phone_confirm");
        assertTrue(shows(10, "dialog HCDialog"));
        assertEquals(1, device.server().requests("/v1/user/bind_phone").size());
        assertTrue(device.screen().contains("\"Welcome to the card game.\""));
        // No LoginListen answer yet, because res 0 comes only after the notice is dismissed.
        assertTrue(loginAnswers("").isEmpty());

        device.tap("hc_btn_dialog_confirm");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 1));
        // Confirming the text notice also fires ACTION_VIEW for the notice page, which nothing on
        // the device handles.
        assertTrue(device.events().contains(
                "intent android.intent.action.VIEW https://api.gamesdk.example/page/notice: nothing on this device opens it"));
    }

    @Test
    public void imageNoticeShowsTheImageAndItsCloseLeadsToLoginSuccess() throws Exception {
        System.setProperty("platform.notification", "img");
        register("bob", "pw1");
        device.tap("hc_btn_dialog_cancel");
        assertTrue(shows(10, "activity ImageNotifyActivity"));
        ImageView image = device.topActivity().findViewById(id(device.topActivity(), "hc_notify_iv_content"));
        assertTrue(device.waitFor(10, () -> image.getDrawable() instanceof BitmapDrawable));
        assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The login answer is held back while the image notice is open.
        assertTrue(loginAnswers("").isEmpty());

        device.tap("hc_notify_ib_close");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 1));
        assertTrue(shows(0, "activity MainActivity"));
    }

    @Test
    public void htmlNoticeShowsItsPageAndItsCloseLeadsToLoginSuccess() throws Exception {
        System.setProperty("platform.notification", "html");
        register("bob", "pw1");
        device.tap("hc_btn_dialog_cancel");
        assertTrue(shows(10, "activity WebNotifyActivity"));
        assertTrue(device.waitFor(10, () -> device.events().contains("page https://api.gamesdk.example/page/notice?...: \"Notice\"")));
        // The login answer is held back while the HTML notice is open.
        assertTrue(loginAnswers("").isEmpty());

        device.tap("hc_notify_ib_close");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 1));
    }

    @Test
    public void bindPhoneSkippedWithDontRemindStaysAwayForSevenDays() throws Exception {
        System.setProperty("platform.needbind", "1");
        register("bob", "pw1");
        device.tap("hc_btn_dialog_cancel");
        assertTrue(shows(10, "dialog HCBindPhoneDialog"));
        // Don't remind plus Jump skips the binding and records the time of skipping for bob.
        device.tap("hc_cb_bind_phone_not_remind");
        device.tap("hc_btn_bind_phone_jump");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 1));

        logOutAndOpenLogin();
        device.tap("hc_btn_login");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 2));
        // Only the first login opened the bind dialog, and the second skipped it within the seven
        // days.
        assertEquals(1, count("dialog HCBindPhoneDialog over MainActivity opened"));

        // eight days later it asks again
        Context app = RuntimeEnvironment.getApplication();
        // Backdates bob's don't-remind time by 8 × 24 × 3600 × 1000 = 691,200,000 ms, which is
        // past the seven-day window.
        HCUtils.setNotRemindBindPhone(app, "bob", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        logOutAndOpenLogin();
        device.tap("hc_btn_login");
        assertTrue(shows(10, "dialog HCBindPhoneDialog"));
        // Still two answers, because the third login stops at the bind dialog and has not answered
        // yet.
        assertEquals(2, loginAnswers("").size());
    }

    @Test
    public void aRefusedRealNameOrCodeKeepsItsDialogAndSkipGoesOn() throws Exception {
        System.setProperty("platform.need_identity", "1");
        System.setProperty("platform.needbind", "1");
        register("bob", "pw1");
        device.tap("hc_btn_dialog_cancel");
        assertTrue(shows(10, "dialog HCBindIdentityDialog"));
        device.type("hc_et_identity_name", "Bob");
        // "123" is shorter than 18 characters, so it is refused with the toast below and the
        // dialog stays.
        device.type("hc_et_identity_number", "123");
        device.tap("hc_btn_identity_confirm");
        assertTrue(toast(10, "a real name and an 18-character identity number are needed"));
        assertTrue(shows(2, "dialog HCBindIdentityDialog"));

        device.tap("hc_btn_identity_jump");
        assertTrue(shows(5, "dialog HCBindPhoneDialog"));
        device.type("hc_et_bind_phone", "13800000000");
        device.tap("hc_btn_bind_phone_send_code");
        // The real code is awaited, so the code request was made, but a wrong value is typed.
        code("13800000000");
        device.type("hc_et_bind_phone_code", "000000x");
        device.tap("hc_btn_bind_phone_confirm");
        assertTrue(toast(10, "wrong verification code"));
        assertTrue(shows(2, "dialog HCBindPhoneDialog"));
        assertTrue(loginAnswers("").isEmpty());

        // Jump from the bind dialog still completes the login with res 0.
        device.tap("hc_btn_bind_phone_jump");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 1));
    }

    // ---- register, agreement, forgot password, one-key -----------------------------------------

    @Test
    public void registerAnAccountAfterReadingTheAgreementSavesItToTheAlbumAndSignsIn() throws Exception {
        loginDialog();
        device.tap("hc_btn_login_register");
        // Opens the agreement from the register dialog. Closing it must return to the register
        // dialog.
        device.tap("hc_tv_register_account_protocol");
        assertTrue(shows(10, "dialog HCProtocolDialog"));
        assertTrue(device.screen().contains("\"User agreement: this card game is a test build."));
        device.tap("hc_btn_protocol_close");
        assertTrue(shows(2, "dialog HCRegisterDialog"));

        device.type("hc_et_register_account", "bob");
        device.type("hc_et_register_account_password", "pw1");
        device.tap("hc_btn_register_account");
        assertTrue(shows(10, "dialog HCDialog"));
        // Registration saved one account picture to the gallery.
        assertEquals(1, albumPictures());
        // LoginListen stays silent until the success dialog is dismissed.
        assertTrue(loginAnswers("").isEmpty());
        device.tap("hc_btn_dialog_cancel");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 1));
        assertEquals("bob", HCUtils.getUserModel().getUsername());
        assertEquals("POST", device.server().requests("/v1/user/register").get(0).method());
    }

    @Test
    public void registerByPhoneWithItsCodeSavesToTheAlbumAndSignsIn() throws Exception {
        loginDialog();
        registerByPhone("13800000001", "pw1");
        assertEquals(1, albumPictures());
        device.tap("hc_btn_dialog_cancel");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 1));
        assertEquals("13800000001", device.server().requests("/v1/user/phone_register").get(0).param("phone"));
        assertEquals("POST", device.server().requests("/v1/user/phone_register").get(0).method());
    }

    @Test
    public void registerIsRefusedWhileTheAgreementIsNotAccepted() throws Exception {
        loginDialog();
        device.tap("hc_btn_login_register");
        // This tap leaves the agreement unaccepted, so the register button is refused.
        device.tap("hc_cb_register_account_agree");
        device.type("hc_et_register_account", "bob");
        device.type("hc_et_register_account_password", "pw1");
        device.tap("hc_btn_register_account");
        assertTrue(toast(2, "Please read and accept the User Agreement first."));
        assertEquals(0, device.server().requests("/v1/user/register").size());
        assertTrue(shows(0, "dialog HCRegisterDialog"));
    }

    @Test
    public void forgotPasswordSetsANewOneAndGoesBackToLoginWithTheAccount() throws Exception {
        loginDialog();
        // Phone registration creates an account named after the phone, which forgot password later
        // fills into login.
        registerByPhone("13800000001", "pw1");
        device.tap("hc_btn_dialog_cancel");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 1));
        logOutAndOpenLogin();

        device.tap("hc_btn_login_forget");
        assertTrue(shows(5, "dialog HCForgetDialog"));
        device.type("hc_et_forget_phone", "13800000001");
        device.tap("hc_btn_forget_send_code");
        device.type("hc_et_forget_code", code("13800000001"));
        device.type("hc_et_forget_password", "pw2");
        device.tap("hc_btn_forget_confirm");
        assertTrue(shows(10, "dialog HCDialog"));
        // A second picture: the password change saved one more after the one from phone
        // registration.
        assertEquals(2, albumPictures());
        assertEquals("POST", device.server().requests("/v1/user/forgot_modifypwd").get(0).method());
        device.tap("hc_btn_dialog_cancel");
        assertTrue(shows(5, "dialog HCLoginDialog"));
        // Back at login, the phone is filled in as the account, so only the new password is typed.
        assertTrue(device.screen().contains(String.format(LOGIN_FILLED, "13800000001")));

        device.type("hc_et_login_password", "pw2");
        device.tap("hc_btn_login");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 2));
    }

    @Test
    public void quickRegisterOpensTheRegisterDialogAndEachDialogLeadsBackToLogin() throws Exception {
        loginDialog();
        // One-key opens the register dialog on its account tab.
        device.tap("hc_btn_login_one_key");
        assertTrue(shows(5, "dialog HCRegisterDialog"));
        assertTrue(device.screen().contains("hc_et_register_account"));
        device.tap("hc_btn_register_have_account");
        assertTrue(shows(5, "dialog HCLoginDialog"));

        device.tap("hc_btn_login_register");
        device.tap("hc_btn_register_tab_phone");
        assertTrue(device.screen().contains("hc_et_register_phone "));
        device.tap("hc_btn_register_have_account");
        assertTrue(shows(5, "dialog HCLoginDialog"));

        device.tap("hc_btn_login_forget");
        assertTrue(shows(5, "dialog HCForgetDialog"));
        device.tap("hc_btn_forget_back");
        assertTrue(shows(5, "dialog HCLoginDialog"));
        // No registration request was made, because every dialog was only opened and left.
        assertEquals(0, device.server().requests("/v1/user/register").size());
    }

    // ---- floating ball --------------------------------------------------------------------------

    @Test
    public void ballShowsAtTheRightCentreHidesAndIsLeftAtTheSideItIsDraggedTo() throws Exception {
        signedUp("bob", "pw1");
        device.function("{\"type\":\"HideBall\"}");
        assertTrue(device.waitFor(2, () -> !device.screen().contains("MenuBallImageView")));
        device.function("{\"type\":\"ShowBall\"}");
        assertTrue(device.waitFor(2, () -> device.screen().contains("MenuBallImageView")));
        MenuBallImageView ball = ball();
        View parent = (View) ball.getParent();
        // The shown ball sits at the right edge, x = parent width − ball width, and at the
        // vertical centre, y = (parent height − ball height) / 2, within half a pixel.
        assertEquals(parent.getWidth() - ball.getWidth(), ball.getX(), 0.5);
        assertEquals((parent.getHeight() - ball.getHeight()) / 2f, ball.getY(), 0.5);

        float y = ball.getY();
        // A drag of 200 left and 100 up leaves the ball against the left edge at x 0, while y
        // keeps the drag's −100.
        device.drag("MenuBallImageView", -200, -100);
        device.step();
        assertEquals(0, ball.getX(), 0.5);
        assertEquals(y - 100, ball.getY(), 0.5);
    }

    @Test
    public void ballMenuListsTheShownItemsWhoseLinkOpensTheBrowserAndClearsItsBadge() throws Exception {
        signedUp("bob", "pw1");
        device.tap("MenuBallImageView");
        String menu = device.screen();
        // The menu is a popup window listing only the shown items: Community with an unread badge
        // and Help, but not Gifts.
        assertTrue(menu, menu.startsWith("screen: window PopupDecorView"));
        assertTrue(menu, menu.contains("HintRadioButton \"Community\" unchecked badge"));
        assertTrue(menu, menu.contains("HintRadioButton \"Help\""));
        assertFalse(menu, menu.contains("Gifts"));

        device.tap("Community");
        assertTrue(shows(5, "activity BrowserActivity"));
        assertTrue(device.waitFor(10, () -> device.events().contains("page https://api.gamesdk.example/page/community: \"Community\"")));
        // Back returns to the still-open menu, which no longer shows a badge now that Community
        // has been opened.
        device.back();
        assertTrue(shows(2, "window PopupDecorView"));
        assertFalse(device.screen().contains("badge"));
        // Tapping the ball again closes the menu.
        device.tap("MenuBallImageView");
        assertTrue(shows(2, "activity MainActivity"));
    }

    @Test
    public void showBallBeforeLoginShowsNothing() throws Exception {
        loginDialog();
        device.function("{\"type\":\"ShowBall\"}");
        device.waitSeconds(0.5);
        // ball() finds only a visible MenuBallImageView, so this means no ball is shown before
        // login.
        assertNull(ball());
    }

    // ---- web pay -------------------------------------------------------------------------------

    @Test
    public void rechargeOpensThePayPageWhoseCloseLinkQueriesTheUnpaidOrder() throws Exception {
        signedUp("bob", "pw1");
        // The role report comes first, so the order carries role r1.
        device.function(ROLE);
        device.function(RECHARGE);
        assertTrue(shows(10, "activity BPActivity"));
        PlatformServer.Request order = device.server().requests("/v1/h5pay/make_order").get(0);
        assertEquals("6", order.param("amount"));
        assertEquals("r1", order.param("role_id"));
        assertTrue(device.waitFor(10, () -> device.server().requests("/page/pay").size() == 1));
        PlatformServer.Request page = device.server().requests("/page/pay").get(0);
        // The out_trade_no starts with T, and the same value is later sent to query_order.
        assertTrue(page.param("out_trade_no").startsWith("T"));
        assertEquals("gem60", page.param("product_id"));

        WebView webView = device.topActivity().findViewById(id(device.topActivity(), "wv_browser"));
        List<String> answers = new ArrayList<>();
        // Calls the pay page's WebViewClient directly with a handler that records its answers. On
        // an SSL error it must cancel and never proceed.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        }, null);
        assertEquals(Arrays.asList("cancel"), answers);

        device.web("kwsdk://refresh_window");
        assertTrue(device.waitFor(10, () -> device.server().requests("/page/pay").size() == 2));
        // An ordinary link is handed off through ACTION_VIEW while the pay page stays open.
        device.web("https://downloads.example/game.apk");
        assertTrue(device.waitFor(2, () -> device.events().contains(
                "intent android.intent.action.VIEW https://downloads.example/game.apk: nothing on this device opens it")));
        assertTrue(shows(0, "activity BPActivity"));

        // Closing with pay_success still queries the order, and the unpaid order makes the
        // Recharge answer res 1.
        device.web("kwsdk://close_window_pay_success");
        assertTrue(device.waitFor(10, () -> !messages("\"type\":\"Recharge\"").isEmpty()));
        assertTrue(messages("\"type\":\"Recharge\"").get(0).contains("\"res\":\"1\""));
        assertEquals(page.param("out_trade_no"), device.server().requests("/v1/h5pay/query_order").get(0).param("out_trade_no"));
        assertTrue(shows(0, "activity MainActivity"));
    }

    @Test
    public void aPaidOrderLeftByTheBackKeyAnswersResZero() throws Exception {
        signedUp("bob", "pw1");
        device.function(ROLE);
        device.function(RECHARGE);
        assertTrue(device.waitFor(10, () -> device.server().requests("/page/pay").size() == 1));
        // The order is marked paid before the page is left by back, so the query answers res 0.
        PlatformServer.markOrderPaid(device.server().requests("/page/pay").get(0).param("out_trade_no"));
        device.back();
        assertTrue(device.waitFor(10, () -> !messages("\"type\":\"Recharge\"").isEmpty()));
        assertTrue(messages("\"type\":\"Recharge\"").get(0).contains("\"res\":\"0\""));
        assertTrue(shows(2, "activity MainActivity"));
    }

    // ---- exit ------------------------------------------------------------------------------------

    @Test
    public void backOnTheGameAsksToExitCancelKeepsItConfirmEndsIt() throws Exception {
        // The login dialog is never opened here, and back on the game shows the SDK's exit dialog.
        loginDialogClosed();
        device.back();
        assertTrue(shows(5, "dialog HCDialog"));
        assertTrue(device.screen().contains("\"Are you sure you want to exit the game?\""));
        device.tap("hc_btn_dialog_cancel");
        assertTrue(shows(2, "activity MainActivity"));
        assertFalse(device.exited());

        device.back();
        assertTrue(shows(5, "dialog HCDialog"));
        device.tap("hc_btn_dialog_confirm");
        // Confirm ends the app at once with exit status 0.
        assertTrue(device.exited());
        assertEquals(0, (int) device.exitStatus());
    }

    // ---- a person's steps ----------------------------------------------------------------------

    /** Starts the app and agrees to the privacy policy; returns once the config has switched to own accounts. */
    private void loginDialogClosed() throws Exception {
        device = Device.start();
        device.function("{\"type\":\"LoginListen\"}");
        assertTrue(shows(10, "activity PrivacyPolicyActivity"));
        device.tap("hc_btn_policy_confirm");
        // Waits for both a config and isUseThirdSDK false, so that Login will use the SDK's own
        // dialogs.
        assertTrue(device.waitFor(15, () -> HCUtils.getConfigModel() != null && !HCUtils.isUseThirdSDK));
    }

    private void loginDialog() throws Exception {
        loginDialogClosed();
        device.function("{\"type\":\"Login\"}");
        assertTrue(shows(5, "dialog HCLoginDialog"));
    }

    /** From a fresh start: registers the account and waits for the success dialog. */
    private void register(String account, String pwd) throws Exception {
        loginDialog();
        device.tap("hc_btn_login_register");
        device.type("hc_et_register_account", account);
        device.type("hc_et_register_account_password", pwd);
        device.tap("hc_btn_register_account");
        assertTrue(shows(10, "dialog HCDialog"));
    }

    /** From a fresh start: registers and confirms, up to the game's res 0. */
    private void signedUp(String account, String pwd) throws Exception {
        register(account, pwd);
        device.tap("hc_btn_dialog_cancel");
        assertTrue(device.waitFor(10, () -> loginAnswers("\"res\":\"0\"").size() == 1));
    }

    /** From the login dialog: registers the phone with the code sent to it, up to the success dialog. */
    private void registerByPhone(String phone, String pwd) {
        device.tap("hc_btn_login_register");
        device.tap("hc_btn_register_tab_phone");
        device.type("hc_et_register_phone", phone);
        device.tap("hc_btn_register_phone_send_code");
        device.type("hc_et_register_phone_code", code(phone));
        device.type("hc_et_register_phone_password", pwd);
        device.tap("hc_btn_register_phone");
        assertTrue(shows(10, "dialog HCDialog"));
    }

    private void logOutAndOpenLogin() {
        device.function("{\"type\":\"LoginOut\"}");
        device.function("{\"type\":\"Login\"}");
        assertTrue(shows(5, "dialog HCLoginDialog"));
    }

    /** The code the platform sent to the phone, once its toast is shown. */
    private String code(String phone) {
        // The code is returned only once its toast has been shown, so the sent value was also
        // shown on the device.
        assertTrue(device.waitFor(10, () -> device.server().sentCode(phone) != null
                && device.events().contains("toast: verification code for " + phone + ": " + device.server().sentCode(phone))));
        return device.server().sentCode(phone);
    }

    private boolean shows(double seconds, String window) {
        // Only the first screen line, the top window, is matched. The optional " over ..." lets it
        // match when something lies beneath, as in "screen: dialog HCLoginDialog over
        // MainActivity".
        return device.waitFor(seconds, () -> device.screen().split("\n")[0].matches("screen: " + window + "( over .*)?"));
    }

    private boolean toast(double seconds, String text) {
        return device.waitFor(seconds, () -> device.events().contains("toast: " + text));
    }

    private int count(String event) {
        int n = 0;
        for (String line : device.events()) {
            // Counts events that begin with the text, so each opening of a dialog adds one.
            n += line.startsWith(event) ? 1 : 0;
        }
        return n;
    }

    /** The game's LoginListen answers that contain the given text. */
    private List<String> loginAnswers(String part) {
        List<String> found = new ArrayList<>();
        // Only LoginListen answers are searched, and an empty part returns all of them.
        for (String message : messages("\"type\":\"LoginListen\"")) {
            if (message.contains(part)) {
                found.add(message);
            }
        }
        return found;
    }

    private List<String> messages(String part) {
        List<String> found = new ArrayList<>();
        for (UnityPlayer.Call call : UnityPlayer.getSentMessages()) {
            if (call.message().contains(part)) {
                found.add(call.message());
            }
        }
        return found;
    }

    /** The account pictures in the gallery. */
    private int albumPictures() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.TITLE + " LIKE 'account_%'", null, null)) {
            assertNotNull(cursor);
            return cursor.getCount();
        }
    }

    private MenuBallImageView ball() {
        return find(device.topActivity().getWindow().getDecorView());
    }

    private static MenuBallImageView find(View view) {
        // Only a visible ball counts, so a hidden ball reads as null, just like a missing one.
        if (view instanceof MenuBallImageView && view.getVisibility() == View.VISIBLE) {
            return (MenuBallImageView) view;
        }
        // Searches the view tree depth-first and returns the first visible ball it finds.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MenuBallImageView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int id(Activity activity, String name) {
        // Looks up a view id by its resource name in the app's package, and returns 0 when no such
        // id exists.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
