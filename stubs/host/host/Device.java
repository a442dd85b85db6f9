// Stand-in for the Android device the app runs on, for the console (./start) and for tests: it
// starts the platform stand-in (PlatformServer) and the app in Robolectric (the Application,
// then MainActivity), runs the main looper in step with real time, launches the activities the
// app starts and hands results back as Android would, emulates WebView page loads, traps the
// app's System.exit, and does what a person does: JSON commands from the game, tap, type, back,
// wait, screen, web and drag. It prints what a person would see, one line each: each toast, each
// dialog or activity that opens (with its visible texts) or closes, each page a WebView loads, each
// alarm the app sets.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravonia.cardgame.MainActivity;
import com.ixtano.hc.v.HintRadioButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Device {

    /** The running device's close, kept where a device started in another Robolectric sandbox finds it. */
    private static final String RUNNING_KEY = "host.Device.running";
    /** The app's own packages: System.exit called from these is the app exiting. */
    private static final String[] APP_PACKAGES = {"com.ixtano.", "com.sdk.", "com.dravonia.", "com.cytetor.",
            "com.velnenix.", "com.unity3d.", "com.vivo.", "com.bun.", "com.xipu."};

    private static final String[] ALARM_TYPES = {"RTC_WAKEUP", "RTC", "ELAPSED_REALTIME_WAKEUP", "ELAPSED_REALTIME"};

    /** One activity the device runs, and who asked for its result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Activity requester;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity requester, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.requester = requester;
            this.requestCode = requestCode;
        }
    }

    private final Application application;
    private final PlatformServer server;
    private final List<Screen> stack = new ArrayList<>();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<View, String> windows = new IdentityHashMap<>();
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private final ConcurrentLinkedQueue<Runnable> pageResults = new ConcurrentLinkedQueue<>();
    private final ExecutorService pageLoader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "device-page-loader");
        thread.setDaemon(true);
        return thread;
    });
    private final Runnable closer = this::close;
    private final Set<String> alarmsSeen = new HashSet<>();
    private int toastsSeen;
    private Instant lastStep = Instant.now();
    private volatile Integer exitStatus;
    private boolean exitReported;

    /**
     * Starts the platform stand-in and the app: the Application (made by Robolectric from the
     * manifest) and MainActivity as the launcher starts it. Call it in a Robolectric test.
     */
    public static Device start() throws Exception {
        Object running = System.getProperties().get(RUNNING_KEY);
        if (running instanceof Runnable) {
            ((Runnable) running).run(); // a device of an earlier test, maybe of another sandbox
        }
        Device device = new Device();
        System.getProperties().put(RUNNING_KEY, device.closer);
        device.act(() -> device.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(device.application, MainActivity.class), null, -1));
        return device;
    }

    private Device() throws Exception {
        application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY); // the gallery (MediaStore)
        server = PlatformServer.start();
        trapExit();
    }

    /**
     * Stops the platform stand-in and ends this app's threads, as the end of its process would:
     * the app keeps threads that never end (report queue, heartbeat). Device.start of a later
     * test calls it for the device before.
     */
    @SuppressWarnings("removal")
    public void close() {
        System.getProperties().remove(RUNNING_KEY, closer);
        pageLoader.shutdownNow();
        server.stop();
        ClassLoader sandbox = Device.class.getClassLoader();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && thread.getKey().getContextClassLoader() == sandbox
                    && inApp(thread.getValue())) {
                thread.getKey().stop();
            }
        }
    }

    public PlatformServer server() {
        return server;
    }

    /** The lines printed so far (toasts, windows, pages, errors), oldest first. */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Whether the app called System.exit (or left no activity). */
    public boolean exited() {
        return exitStatus != null;
    }

    /** The app's exit status, or null while it runs. */
    public Integer exitStatus() {
        return exitStatus;
    }

    /** The activity on top, or null. */
    public Activity topActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    // ---- what a person does --------------------------------------------------------------------

    /** One console line: a JSON command from the game, or tap/type/back/wait/screen/web/drag. */
    public void command(String line) {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith("#")) {
            return;
        }
        if (text.startsWith("{")) {
            function(text);
            return;
        }
        String[] words = text.split("\\s+", 3);
        String rest = text.substring(words[0].length()).trim();
        switch (words[0]) {
            case "tap" -> tap(rest);
            case "type" -> {
                if (words.length < 2) {
                    emit("type: which field?");
                } else {
                    type(words[1], words.length > 2 ? words[2] : "");
                }
            }
            case "back" -> back();
            case "wait" -> {
                if (rest.matches("\\d+(\\.\\d*)?")) {
                    waitSeconds(Double.parseDouble(rest));
                } else {
                    emit("wait: how many seconds?");
                }
            }
            case "screen" -> System.out.println(screen());
            case "web" -> web(rest);
            case "drag" -> {
                String[] by = rest.split("\\s+");
                if (by.length == 3 && by[1].matches("-?\\d+") && by[2].matches("-?\\d+")) {
                    drag(by[0], Integer.parseInt(by[1]), Integer.parseInt(by[2]));
                } else {
                    emit("drag: drag X DX DY");
                }
            }
            default -> emit("commands: a JSON line, tap X, type ID TEXT, back, wait N, screen, web URL, drag X DX DY");
        }
    }

    /** A JSON command to MainActivity.Function, as the Unity game sends it. */
    public void function(String json) {
        act(() -> {
            MainActivity main = mainActivity();
            if (main == null) {
                emit("function: MainActivity is not running");
            } else {
                main.Function(json);
            }
        });
    }

    /** Clicks the visible view of the top window whose text or id name is the given one. */
    public boolean tap(String name) {
        View view = find(name, false);
        if (view == null) {
            if (tapOutsidePopup(name)) {
                return true;
            }
            emit("tap: no visible \"" + name + "\" on " + describe(topWindow()));
            return false;
        }
        if (!view.isEnabled()) {
            emit("tap: \"" + name + "\" is disabled");
            return false;
        }
        View target = view;
        while (target != null && !target.isClickable() && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        View clicked = target == null ? view : target;
        // Android delivers a tap as touch events. performClick skips them, so OnTouchListeners and
        // the touch handling of the view and its parents never see this tap.
        act(clicked::performClick);
        return true;
    }

    /**
     * A tap on a view of the activity under a popup window (such as the ball's menu) lands outside
     * the popup, which takes the touch (and closes) instead of the view.
     */
    private boolean tapOutsidePopup(String name) {
        View popup = topWindow();
        Activity below = topActivity();
        View view = popup == null || windowOwner(popup) != null || below == null ? null
                : find(below.getWindow().getDecorView(), name, false);
        if (view == null) {
            return false;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        popup.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at a point relative to the popup so that it falls outside it.
        // No ACTION_UP follows, unlike a real touch.
        act(() -> popup.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)));
        return true;
    }

    /** Drags the visible view of the top window named so (as for tap) by DX, DY pixels: touch down, move, lift. */
    public boolean drag(String name, int dx, int dy) {
        View view = find(name, false);
        if (view == null) {
            emit("drag: no visible \"" + name + "\" on " + describe(topWindow()));
            return false;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        act(() -> {
            // The events go straight to the view, not through the window's root, so its parents
            // never intercept them. A single ACTION_MOVE stands for the many that a real drag
            // produces.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        });
        return true;
    }

    /** Sets the text of the visible field of the top window whose id name (or hint) is the given one. */
    public boolean type(String id, String text) {
        View view = find(id, true);
        if (!(view instanceof TextView)) {
            emit("type: no visible field \"" + id + "\" on " + describe(topWindow()));
            return false;
        }
        act(() -> {
            view.requestFocus();
            ((TextView) view).setText(text);
        });
        return true;
    }

    /** The back key: to the top dialog or activity; MainActivity gets onKeyDown(KEYCODE_BACK). */
    public void back() {
        View window = topWindow();
        Object owner = windowOwner(window);
        act(() -> {
            // MainActivity gets onKeyDown called directly, with no key-up and no dispatch through
            // its window. Android delivers both down and up through dispatchKeyEvent, as the other
            // windows get them here.
            if (owner instanceof MainActivity) {
                ((MainActivity) owner).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (window != null) {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });
    }

    /** Lets the given seconds of real time pass, the looper kept running. */
    public void waitSeconds(double seconds) {
        Instant until = Instant.now().plusMillis((long) (seconds * 1000));
        while (!exited() && Instant.now().isBefore(until)) {
            pause();
            step();
        }
    }

    /** Waits (up to the given seconds) until the condition holds; returns whether it did. */
    public boolean waitFor(double seconds, java.util.function.BooleanSupplier condition) {
        Instant until = Instant.now().plusMillis((long) (seconds * 1000));
        step();
        while (!condition.getAsBoolean()) {
            if (exited() || !Instant.now().isBefore(until)) {
                return false;
            }
            pause();
            step();
        }
        return true;
    }

    /** The texts and id names of the top window, activity or dialog, one view a line. */
    public String screen() {
        step();
        View window = topWindow();
        StringBuilder out = new StringBuilder("screen: ").append(describe(window));
        if (window != null) {
            List<View> views = new ArrayList<>();
            collect(window, views);
            for (View view : views) {
                String line = describeView(view);
                if (line != null) {
                    out.append("\n  ").append(line);
                }
            }
        }
        return out.toString();
    }

    /** The top window's WebView goes to the URL through its WebViewClient, as a link on the page would. */
    public boolean web(String url) {
        List<View> views = new ArrayList<>();
        collect(topWindow(), views);
        for (View view : views) {
            if (view instanceof WebView) {
                WebView webView = (WebView) view;
                act(() -> {
                    WebViewClient client = shadowOf(webView).getWebViewClient();
                    String before = shadowOf(webView).getLastLoadedUrl();
                    ReflectionHelpers.setField(shadowOf(webView), "lastUrl", null); // to see a load of the same page
                    if (client == null || !client.shouldOverrideUrlLoading(webView, request(url))) {
                        webView.loadUrl(url);
                    }
                    if (shadowOf(webView).getLastLoadedUrl() == null) {
                        ReflectionHelpers.setField(shadowOf(webView), "lastUrl", before); // nothing loaded
                    } else {
                        pages.remove(webView); // a load, of the page shown too (a reload): fetched again
                    }
                });
                return true;
            }
        }
        emit("web: no page on " + describe(topWindow()));
        return false;
    }

    // ---- the device's own work -----------------------------------------------------------------

    /**
     * Runs the main looper up to now (posted, delayed and background-posted work), launches the
     * activities the app started, closes the finished ones, and prints what changed.
     */
    public void step() {
        act(() -> {
            Instant now = Instant.now();
            Duration elapsed = Duration.between(lastStep, now);
            lastStep = now;
            // On Android the main looper runs on its own. Here, posted and delayed work runs only
            // inside step, with the clock moved on by the real time since the last step, so none
            // of the app's main-thread work runs between steps.
            shadowOf(Looper.getMainLooper()).idleFor(elapsed.isNegative() ? Duration.ZERO : elapsed);
            for (Runnable result; (result = pageResults.poll()) != null; ) {
                result.run();
            }
            launchStarted();
            closeFinished();
            reportToasts();
            reportAlarms();
            reportWindows();
            loadPages();
        });
    }

    /**
     * Runs an action of the app's. An exit the app calls in it ends the device; any other
     * exception (the app crashing) goes to the caller.
     */
    private void act(Runnable action) {
        if (!exited()) {
            try {
                action.run();
            } catch (RuntimeException | Error e) {
                if (!exited()) {
                    throw e;
                }
            }
        }
        if (exited() && !exitReported) {
            exitReported = true;
            reportAlarms(); // one the app set on its way out
            emit("app exited (status " + exitStatus + ")");
        }
    }

    private void launchStarted() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(application).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        shadowOf(application).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult start : started) {
            Activity requester = null;
            if (start.requestCode >= 0) {
                // Activity.startActivityForResult marks the activity that asked
                for (Screen screen : stack) {
                    if (ReflectionHelpers.getField(screen.activity, "mStartedActivity")) {
                        ReflectionHelpers.setField(screen.activity, "mStartedActivity", false);
                        requester = screen.activity;
                    }
                }
            }
            launch(start.intent, requester, start.requestCode);
        }
    }

    private void launch(Intent intent, Activity requester, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = application.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        // Android would hand such an intent to another app, or throw ActivityNotFoundException
        // when nothing resolves it. Here it is only printed and dropped.
        if (component == null || !component.getPackageName().equals(application.getPackageName())) {
            emit("intent " + intent.getAction() + " " + intent.getDataString() + ": nothing on this device opens it");
            return;
        }
        Class<? extends Activity> type;
        int launchMode;
        try {
            type = Class.forName(component.getClassName(), true, application.getClassLoader()).asSubclass(Activity.class);
            launchMode = application.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (Exception e) {
            emit("intent " + component.getClassName() + ": no such activity (" + e + ")");
            return;
        }
        Screen existing = null;
        for (Screen screen : stack) {
            if (screen.activity.getClass() == type) {
                existing = screen;
            }
        }
        // Only launchMode and FLAG_ACTIVITY_SINGLE_TOP shape the launch. Other intent flags that
        // Android honours, such as FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK, are ignored,
        // so with them a new instance still opens on top.
        boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (existing != null && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || (singleTop && existing == top()))) {
            while (top() != existing) {
                top().activity.finish();
                closeFinished();
            }
            existing.controller.newIntent(intent);
            emit("activity " + name(existing.activity) + " gets a new intent");
            return;
        }
        Screen previous = top();
        if (previous != null) {
            previous.controller.pause();
        }
        Screen screen = new Screen(build(type, intent).setup(), requester, requestCode);
        stack.add(screen);
        if (previous != null) {
            previous.controller.stop();
        }
        View decor = screen.activity.getWindow().getDecorView();
        windows.put(decor, "activity " + name(screen.activity));
        emit("activity " + name(screen.activity) + " opened" + texts(decor));
    }

    private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent);
    }

    /** Destroys finished activities; a result goes to the activity that asked, which then resumes. */
    private void closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.activity.isFinishing()) {
                continue;
            }
            boolean wasTop = screen == top();
            if (wasTop) {
                screen.controller.pause();
            }
            stack.remove(i);
            Screen below = top();
            boolean resume = wasTop && below != null && !below.activity.isFinishing();
            if (resume) {
                below.controller.restart();
            }
            if (screen.requester != null && screen.requestCode >= 0 && !screen.requester.isDestroyed()) {
                ShadowActivity finished = shadowOf(screen.activity);
                shadowOf(screen.requester).callOnActivityResult(screen.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            if (resume) {
                below.controller.resume();
            }
            if (wasTop) {
                screen.controller.stop(); // the others were stopped when one opened over them
            }
            screen.controller.destroy();
            windows.remove(screen.activity.getWindow().getDecorView());
            emit("activity " + name(screen.activity) + " closed");
        }
        // Android keeps the process after its last activity finishes. Here, an empty stack counts
        // as the app exiting with status 0, so the device and the console loop stop.
        if (stack.isEmpty() && exitStatus == null) {
            emit("no activity left");
            exitStatus = 0;
        }
    }

    private void reportToasts() {
        List<Toast> toasts = shadowOf(application).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            emit("toast: " + (text != null ? text : toast.getView() != null ? texts(toast.getView()) : ""));
        }
    }

    /** Each alarm the app sets: its type, how far ahead and what it starts. */
    private void reportAlarms() {
        AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarmsSeen.add(alarm.type + " " + alarm.triggerAtTime + " " + alarm.operation)) {
                long now = alarm.type <= AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
                emit(String.format("alarm %s in %.1f s: %s", ALARM_TYPES[alarm.type], (alarm.triggerAtTime - now) / 1000.0,
                        alarm.operation == null ? "a listener" : shadowOf(alarm.operation).getSavedIntent()));
            }
        }
    }

    private void reportWindows() {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        Map<View, Boolean> present = new IdentityHashMap<>();
        for (View root : roots) {
            present.put(root, true);
            if (!windows.containsKey(root) && root.getVisibility() == View.VISIBLE) {
                String name = describe(root);
                windows.put(root, name);
                emit(name + " opened" + texts(root));
            }
        }
        for (View known : new ArrayList<>(windows.keySet())) {
            if (!present.containsKey(known)) {
                String name = windows.remove(known);
                if (!name.startsWith("activity ")) {
                    emit(name + " closed");
                }
            }
        }
    }

    /** Emulates the WebView: a page it is told to load is fetched, then the client hears of it. */
    @SuppressWarnings("deprecation")
    private void loadPages() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View view : views) {
                if (!(view instanceof WebView)) {
                    continue;
                }
                WebView webView = (WebView) view;
                String url = shadowOf(webView).getLastLoadedUrl();
                if (url == null || url.equals(pages.get(webView))) {
                    continue;
                }
                pages.put(webView, url);
                // Unlike a WebView, a URL not starting with http is never loaded. It is only
                // printed, and the success callbacks run at once, even for a URL that would fail
                // on Android.
                if (!url.startsWith("http")) {
                    emit("page " + url);
                    shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
                    continue;
                }
                pageLoader.execute(() -> {
                    // The page is fetched on another thread, but nothing of it reaches the
                    // WebView, so its scripts and content never run. Only the title and links are
                    // kept for the printed line, and the client hears of the result at a later
                    // step.
                    String[] page = fetch(url);
                    pageResults.add(() -> {
                        if (!webView.isAttachedToWindow() || !url.equals(pages.get(webView))) {
                            return;
                        }
                        String shown = url.contains("?") ? url.substring(0, url.indexOf('?')) + "?..." : url;
                        if (page[0] != null) {
                            emit("page " + shown + ": " + page[0]);
                            shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
                        } else {
                            emit("page " + shown + " failed: " + page[1]);
                            WebViewClient client = shadowOf(webView).getWebViewClient();
                            if (client != null) {
                                // A response status other than 200 also arrives here as
                                // ERROR_CONNECT. Android reports such a response through
                                // onReceivedHttpError and still finishes loading the page.
                                client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, page[1], url);
                            }
                        }
                    });
                });
            }
        }
    }

    /** [the page's title and links, or null; the error]. */
    private static String[] fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return new String[]{null, "HTTP " + code};
            }
            String html;
            try (InputStream in = connection.getInputStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            StringBuilder summary = new StringBuilder();
            Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
            summary.append('"').append(title.find() ? title.group(1).trim() : "").append('"');
            Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
            while (link.find()) {
                summary.append(summary.indexOf(" links:") < 0 ? " links: " : " ").append(link.group(1));
            }
            return new String[]{summary.toString(), null};
        } catch (Exception e) {
            return new String[]{null, e.toString()};
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ---- windows and views ---------------------------------------------------------------------

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private MainActivity mainActivity() {
        for (Screen screen : stack) {
            if (screen.activity instanceof MainActivity && !screen.activity.isFinishing()) {
                return (MainActivity) screen.activity;
            }
        }
        return null;
    }

    /** The window a person sees on top: the last one shown over the top activity, or the activity. */
    public View topWindow() {
        Activity top = topActivity();
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            }
            Object owner = windowOwner(root);
            Activity activity = owner instanceof Activity ? (Activity) owner
                    : activityOf(owner instanceof Dialog ? ((Dialog) owner).getContext() : root.getContext());
            if (activity == null || activity == top) {
                return root;
            }
        }
        return top == null ? null : top.getWindow().getDecorView();
    }

    /** The Activity or Dialog whose window this is, or null. */
    private static Object windowOwner(View root) {
        if (root == null) {
            return null;
        }
        try {
            Window window = ReflectionHelpers.getField(root, "mWindow");
            return window == null ? null : window.getCallback();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Activity activityOf(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    private String describe(View root) {
        if (root == null) {
            return "nothing";
        }
        Object owner = windowOwner(root);
        if (owner instanceof Activity) {
            return "activity " + name(owner);
        }
        if (owner instanceof Dialog) {
            Activity over = activityOf(((Dialog) owner).getContext());
            return "dialog " + name(owner) + (over == null ? "" : " over " + name(over));
        }
        return "window " + name(root);
    }

    private static String name(Object object) {
        Class<?> type = object.getClass();
        while (type.getSimpleName().isEmpty()) {
            type = type.getSuperclass();
        }
        return type.getSimpleName();
    }

    /** The shown views under the root, depth first. */
    private static void collect(View view, List<View> into) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** The first shown view of the top window with this text (fields: hint) or id name. */
    private View find(String name, boolean field) {
        return find(topWindow(), name, field);
    }

    /** The first shown view under the root with this text (fields: hint) or id name. */
    private View find(View root, String name, boolean field) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (view instanceof TextView && (!field || view instanceof EditText)
                    && name.equals(String.valueOf(((TextView) view).getText()))) {
                return view;
            }
        }
        for (View view : views) {
            if (name.equals(idName(view)) && (!field || view instanceof TextView)) {
                return view;
            }
        }
        for (View view : views) {
            if (field && view instanceof EditText && name.equals(String.valueOf(((EditText) view).getHint()))) {
                return view;
            }
        }
        for (View view : views) {
            if (!field && idName(view) == null && name.equals(name(view))) {
                return view; // a view without id by its class (the app's own views on screen)
            }
        }
        return null;
    }

    private static String idName(View view) {
        int packageId = view.getId() >>> 24;
        if (packageId == 0 || packageId > 0x7f || view.getResources() == null) {
            return null; // no id, or one made in code
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The visible texts under the root, as ': "a" "b"'. */
    private static String texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        StringBuilder out = new StringBuilder();
        for (View view : views) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(out.length() == 0 ? ": " : " ").append('"').append(((TextView) view).getText()).append('"');
            }
        }
        return out.toString();
    }

    private static String describeView(View view) {
        String id = idName(view);
        if (id != null && !(view instanceof TextView) && (view.getId() >>> 24) == 0x01) {
            id = null; // the framework's own layout ids (android:id/content)
        }
        StringBuilder line = new StringBuilder(name(view));
        if (id != null) {
            line.append(' ').append(id);
        }
        boolean shown = id != null;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || view instanceof EditText) {
                line.append(" \"").append(text.getText()).append('"');
                shown = true;
            }
            if (view instanceof EditText && text.getHint() != null) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
            if (view instanceof CompoundButton) {
                line.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
            }
            if (view instanceof HintRadioButton && ReflectionHelpers.<Boolean>getField(view, "mShowBadge")) {
                line.append(" badge"); // the red dot a ball menu item draws
            }
        }
        if (view instanceof WebView) {
            line.append(' ').append(shadowOf((WebView) view).getLastLoadedUrl());
            shown = true;
        }
        for (String prefix : APP_PACKAGES) {
            if (!shown && view.getClass().getName().startsWith(prefix)) { // the app's own view: where it is
                line.append(" at ").append((int) view.getX()).append(',').append((int) view.getY());
                shown = true;
            }
        }
        if (shown && !view.isEnabled()) {
            line.append(" disabled");
        }
        return shown ? line.toString() : null;
    }

    private static WebResourceRequest request(String url) {
        Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            public Uri getUrl() {
                return uri;
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            // Every request claims to be a main-frame GET with a user gesture and no headers,
            // whatever started it.
            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    private void emit(String line) {
        events.add(line);
        System.out.println(line);
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- System.exit ---------------------------------------------------------------------------

    /** Whether the app's code is running in these frames. */
    private static boolean inApp(StackTraceElement[] frames) {
        for (StackTraceElement frame : frames) {
            for (String prefix : APP_PACKAGES) {
                if (frame.getClassName().startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An exit the app asked for, stopped so that the device (and a test) can see it. */
    public static final class AppExit extends SecurityException {
        AppExit(int status) {
            super("the app called System.exit(" + status + ")");
        }
    }

    /**
     * Makes System.exit from the app's code end the device instead of the JVM. Other exits (the
     * console's own, the test runner's) go through.
     */
    @SuppressWarnings("removal")
    private void trapExit() {
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkExit(int status) {
                    // Unlike Runtime.exit, which ends the JVM, a System.exit with any of the app's
                    // packages on the calling thread's stack only records the status and throws
                    // AppExit. The app's code after that call never runs, and act swallows the
                    // exception once the device has exited.
                    if (inApp(Thread.currentThread().getStackTrace())) {
                        exitStatus = status;
                        throw new AppExit(status);
                    }
                }

                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkPermission(Permission permission, Object context) {
                }
            });
        } catch (UnsupportedOperationException e) {
            System.err.println("device: System.exit from the app ends the JVM here (" + e.getMessage() + ")");
        }
    }
}
