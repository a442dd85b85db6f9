/*
 * Robolectric tests that start the whole app in a fresh sandbox and drive it through host.Device.
 * They check restart, quit, the back-key exit dialog, the upgrade check at start, anti-addiction
 * heartbeats and the routing of activity results. Server behaviour is chosen through
 * "platform."-prefixed system properties set with set, which records each key so that
 * clearSettings can remove it after every test. start turns the privacy screen off and blocks
 * until HCUtils has a config. The other helpers inspect the screen dump, the messages sent to
 * Unity, the SDK's log and the fake server's recorded requests.
 */
package com.dravonia.cardgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cytetor.api.ActivityPacket;
import com.ixtano.hc.a.ForumWebActivity;
import com.ixtano.hc.u.HCUtils;
import com.unity3d.player.UnityPlayer;

import host.Device;
import host.PlatformServer;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * App control: restart, quit, the back key, the upgrade check at start, anti-addiction
 * and activity results, driven through host.Device as the ./start console drives them.
 */
@RunWith(FreshAppRunner.class)
public class AppControlJobsTest {

    /**
     * Request path the fake server records for each heartbeat. The heartbeat helper counts these
     * entries.
     */
    private static final String HEARTBEAT = "/v1/user/heartbeat";
    /**
     * Keys passed to set during the current test, stored without the "platform." prefix.
     */
    private final List<String> settings = new ArrayList<>();

    @After
    public void clearSettings() {
        for (String key : settings) {
            System.clearProperty("platform." + key);
        }
    }

    private void set(String key, String value) {
        settings.add(key);
        System.setProperty("platform." + key, value);
    }

    /** Starts the app with the privacy screen off and waits until the platform config is in. */
    private Device start() throws Exception {
        set("policy.is_show", "0");
        // The setting is made before Device.start, so it is already in place when the app starts.
        // Twenty seconds is the longest this waits for the config.
        Device device = Device.start();
        assertTrue(device.waitFor(20, () -> HCUtils.getConfigModel() != null));
        return device;
    }

    private static boolean shows(Device device, String text) {
        // Matches only a whole quoted text in the screen dump. For example, "Exit" matches
        // \"Exit\" but not \"Exit the game?\".
        return device.screen().contains("\"" + text + "\"");
    }

    private static boolean loggedIn() {
        for (UnityPlayer.Call call : UnityPlayer.getSentMessages()) {
            // Any message sent to Unity that carries res 0 counts as a successful login answer.
            if (call.message().contains("\"res\":\"0\"")) {
                return true;
            }
        }
        return false;
    }

    private static int hcResults() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HCSDK >>>>")) {
            // Counts how often HC's onActivityResult logged under the SDK tag, which tells a test
            // whether a result reached HC.
            if (item.msg.equals("HC onActivityResult()")) {
                count++;
            }
        }
        return count;
    }

    /** Waits for the n-th heartbeat and returns when the device saw it. */
    private static Instant heartbeat(Device device, int n, double seconds) {
        // Returns the moment the wait ended, which is at or after the n-th request arrived. Gaps
        // measured between two calls therefore include polling delay.
        assertTrue("heartbeat " + n, device.waitFor(seconds, () -> device.server().requests(HEARTBEAT).size() >= n));
        return Instant.now();
    }

    // ---- ReStartApp -----------------------------------------------------------------------------

    @Test
    public void reStartAppSetsTheLaunchAlarmThreeSecondsAheadThenEnds() throws Exception {
        Device device = Device.start();
        // before and after bracket the call, so an alarm set 3000 ms after the app read the clock
        // must fall between before+3000 and after+3000. For example, before 1000 and after 1040
        // allow 4000 to 4040.
        long before = System.currentTimeMillis();
        device.function("{\"type\":\"ReStartApp\"}");
        long after = System.currentTimeMillis();

        // No wait is given, so ReStartApp must have ended the app by the time function returns.
        assertTrue(device.exited());
        assertEquals(Integer.valueOf(0), device.exitStatus());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("no relaunch alarm", alarm);
        // RTC is wall-clock time, which matches the System.currentTimeMillis bounds taken above.
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 3000 && alarm.triggerAtTime <= after + 3000);
        // The alarm must start an activity, namely MainActivity with the launcher category, rather
        // than send a broadcast.
        assertTrue(shadowOf(alarm.operation).isActivityIntent());
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    // ---- QuitApp --------------------------------------------------------------------------------

    @Test
    public void quitAppReleasesTheOpenDialogsAndEnds() throws Exception {
        set("switch_third", "0");
        // switch_third 0 is set before start, so Login opens the SDK's own dialog, and its "Quick
        // register" text shows that the dialog is up.
        Device device = start();
        device.function("{\"type\":\"Login\"}");
        assertTrue(device.waitFor(5, () -> shows(device, "Quick register")));
        // Kept so that after QuitApp the test can check the dialog's view was detached from its
        // window, not just hidden.
        View loginDialog = device.topWindow();

        device.function("{\"type\":\"QuitApp\"}");

        assertTrue(device.exited());
        assertEquals(Integer.valueOf(0), device.exitStatus());
        assertFalse("the login dialog is still up", loginDialog.isAttachedToWindow());
    }

    // ---- the back key ---------------------------------------------------------------------------

    @Test
    public void backKeyShowsVivoExitDialogCancelKeepsRunningConfirmEnds() throws Exception {
        Device device = start();
        // Held before exiting so that its finishing state can be checked after the exit callback
        // has run.
        Activity main = device.topActivity();
        device.back();
        assertTrue(device.waitFor(5, () -> shows(device, "Exit the game?")));
        device.tap("Cancel");
        // Cancel must close the dialog at once, because no wait is given here.
        assertFalse(shows(device, "Exit the game?"));
        assertFalse(device.exited());

        device.back();
        assertTrue(device.waitFor(5, () -> shows(device, "Exit the game?")));
        device.tap("Exit");

        // Exit ends the app asynchronously, hence the two-second wait.
        assertTrue(device.waitFor(2, device::exited));
        assertEquals(Integer.valueOf(0), device.exitStatus());
        assertTrue("exit callback finishes the game first", main.isFinishing());
    }

    // ---- the upgrade check at start -------------------------------------------------------------

    @Test
    public void upgradeWithDownloadUrlShowsTheForcedUpgradeDialog() throws Exception {
        String url = "https://api.gamesdk.example/download/game.apk";
        set("policy.is_show", "0");
        set("upgrade.downloadUrl", url);
        // Unlike start(), this does not wait for the config, because a downloadUrl makes the
        // upgrade dialog stop start before the config is requested.
        Device device = Device.start();
        assertTrue(device.waitFor(15, () -> shows(device, "New version")));
        assertTrue(shows(device, "A new version of the game is out."));

        device.tap("Confirm");
        // One more step lets the ACTION_VIEW intent from Confirm be handled and logged. Since
        // nothing can open the URL and the upgrade is forced, the dialog stays.
        device.step();

        assertTrue(device.events().contains("intent " + Intent.ACTION_VIEW + " " + url + ": nothing on this device opens it"));
        assertTrue("the forced-upgrade dialog stays", shows(device, "New version"));
        assertTrue("start stops at the upgrade", device.server().requests("/v1/app/config").isEmpty());
    }

    @Test
    public void upgradeServerErrorShowsCheckFailedWhoseButtonChecksAgainAndStartGoesOn() throws Exception {
        set("policy.is_show", "0");
        set("upgrade.error", "1");
        Device device = Device.start();
        assertTrue(device.waitFor(15, () -> shows(device, "Could not check for updates. Please check your network and try again.")));
        assertTrue(device.server().requests("/v1/app/config").isEmpty());

        System.clearProperty("platform.upgrade.error"); // the server answers again, without a downloadUrl
        // Retry repeats the upgrade request, so the server sees two upgrade calls, and start then
        // goes on to the config and third-party activation.
        device.tap("Retry");

        assertTrue(device.waitFor(15, () -> HCUtils.getConfigModel() != null));
        assertEquals(2, device.server().requests("/v1/app/upgrade").size());
        assertTrue(device.waitFor(5, () -> !device.server().requests("/v1/third/activate").isEmpty()));
        assertFalse(shows(device, "Update Check"));
    }

    // ---- anti-addiction -------------------------------------------------------------------------

    @Test
    public void heartbeatEveryStatusIntervalAfterLoginAlertClosesWhenIsQuitIsZero() throws Exception {
        set("status_interval", "3");
        set("heartbeat.alert_text", "You have played 3 hours today.");
        Device device = start();
        device.function("{\"type\":\"LoginListen\"}");
        device.function("{\"type\":\"Login\"}");
        assertTrue(device.waitFor(15, AppControlJobsTest::loggedIn));

        Instant first = heartbeat(device, 1, 10);
        assertTrue(device.waitFor(5, () -> shows(device, "You have played 3 hours today.")));
        device.tap("Confirm");
        // With is_quit 0, Confirm closes the alert at once and the game keeps running.
        assertFalse("is_quit 0: the button closes it", shows(device, "You have played 3 hours today."));
        assertFalse(device.exited());

        // status_interval is 3, so the second heartbeat should follow about 3000 ms after the
        // first. The window of 1800 to 5000 ms allows for polling delay at both timestamps.
        long gap = Duration.between(first, heartbeat(device, 2, 8)).toMillis();
        assertTrue("gap " + gap + " ms", gap >= 1800 && gap <= 5000);
        // The first recorded heartbeat is checked for its method, its host and a non-empty access
        // token.
        PlatformServer.Request beat = device.server().requests(HEARTBEAT).get(0);
        assertEquals("POST", beat.method());
        assertEquals("api.platform.example", beat.host());
        assertFalse(beat.param("accesstoken").isEmpty());
    }

    @Test
    public void antiAddictionWithIsQuitEndsTheGameThroughTheExitCallback() throws Exception {
        set("status_interval", "1");
        set("heartbeat.alert_text", "Time to rest.");
        set("heartbeat.is_quit", "1");
        Device device = start();
        Activity main = device.topActivity();
        device.function("{\"type\":\"Login\"}");
        // There is no separate login wait, because the alert can only appear after login and a
        // heartbeat.
        assertTrue(device.waitFor(15, () -> shows(device, "Time to rest.")));

        device.tap("Confirm");
        // With is_quit 1, Confirm ends the game through the exit callback, which leaves
        // MainActivity finishing.
        assertTrue(device.waitFor(3, device::exited));
        assertEquals(Integer.valueOf(0), device.exitStatus());
        assertTrue(main.isFinishing());
    }

    /** No heartbeat before login; one without alert_text shows nothing. */
    @Test
    public void heartbeatWaitsForLoginAndAnEmptyAlertShowsNoDialog() throws Exception {
        set("status_interval", "1");
        Device device = start();
        // 1.5 s is longer than one status_interval, so a heartbeat would already have been sent if
        // heartbeats did not wait for login.
        device.waitSeconds(1.5);
        assertTrue(device.server().requests(HEARTBEAT).isEmpty());

        device.function("{\"type\":\"Login\"}");
        // Waiting for the second heartbeat gives an empty alert two chances to open a dialog, yet
        // the screen must still start with MainActivity.
        heartbeat(device, 2, 15);
        device.step();
        assertTrue(device.screen().startsWith("screen: activity MainActivity"));
    }

    // ---- activity results -----------------------------------------------------------------------

    @Test
    public void resultForAPacketRequestRunsItsCallbackOnceAndGoesNoFurther() throws Exception {
        Device device = start();
        MainActivity main = (MainActivity) device.topActivity();
        List<String> calls = new ArrayList<>();
        // The callback interface is looked up by name and implemented with a Proxy. Each call
        // records its first two arguments, the request code and the result code.
        Class<?> callbackType = Class.forName("com.cytetor.api.ActivityPacket$WinCallBack");
        Object callback = Proxy.newProxyInstance(callbackType.getClassLoader(), new Class<?>[]{callbackType},
                (proxy, method, args) -> {
                    calls.add(args[0] + " " + args[1]);
                    return null;
                });
        // StartActivity is invoked by reflection on the activity's m_packet with the callback, so
        // the result of this request is expected to come back to that callback.
        Method startActivity = ActivityPacket.class.getMethod("StartActivity", Intent.class, callbackType);
        startActivity.invoke(main.m_packet, new Intent(main, ForumWebActivity.class)
                .putExtra("url", "https://api.gamesdk.example/page/community"), callback);
        device.step();
        assertTrue(device.topActivity() instanceof ForumWebActivity);
        // Baseline of HC's logged results, taken before the forum activity returns.
        int before = hcResults();

        // Back cancels the forum activity, so the callback gets request code 10002 with
        // RESULT_CANCELED.
        device.back();
        device.step();

        assertTrue(device.topActivity() instanceof MainActivity);
        assertEquals(List.of("10002 " + Activity.RESULT_CANCELED), calls);
        // An unchanged count shows that the packet consumed its result and HC never saw it.
        assertEquals("the packet's result reached HC", before, hcResults());
        // the same code again is no longer the packet's: it goes on to the agent and HC
        shadowOf(main).callOnActivityResult(10002, Activity.RESULT_OK, null);
        // The callback still ran only once, because this second result went on to HC instead.
        assertEquals(1, calls.size());
        assertEquals(before + 1, hcResults());
    }
}
