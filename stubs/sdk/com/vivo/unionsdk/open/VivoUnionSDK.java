// Stand-in for the vivo union SDK's VivoUnionSDK (sign-in, billing, exit dialog, channel, missed
// orders, role reports). No vivo service is reached:
// - login signs in the account named by system property "vivo.account" (default "player1"), or
//   cancels when it is empty;
// - payV2 answers unpaid (-2) unless a test called setPayPaid(true);
// - getChannelInfo answers system property "vivo.channel" (default "vivo_default");
// - missed orders exist only when a test adds them with addMissOrder.
// Every answer, and the exit dialog, is posted to the main looper.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {

    public static final String ACCOUNT_PROPERTY = "vivo.account";
    public static final String DEFAULT_ACCOUNT = "player1";
    public static final String CHANNEL_PROPERTY = "vivo.channel";
    public static final String DEFAULT_CHANNEL = "vivo_default";
    /** Result code of payV2 when the order is not paid. */
    public static final int PAY_RESULT_UNPAID = -2;

    private static final Object LOCK = new Object();
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;
    private static boolean privacyAgreed;
    private static boolean payPaid;
    private static final List<OrderResultInfo> missOrders = new ArrayList<>();
    private static final List<String> reportedOrders = new ArrayList<>();
    private static final List<VivoRoleInfo> reportedRoles = new ArrayList<>();
    private static final List<VivoPayInfo> payRequests = new ArrayList<>();

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void onPrivacyAgreed(Activity activity) {
        synchronized (LOCK) {
            privacyAgreed = true;
        }
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        synchronized (LOCK) {
            accountCallback = callback;
        }
    }

    public static void registerMissOrderEventHandler(Activity activity, MissOrderEventHandler handler) {
        synchronized (LOCK) {
            missOrderHandler = handler;
        }
    }

    /**
     * vivo's login shows its own sign-in screen; this stub shows none and answers from the system
     * property, with a new random auth token on every call, and drops the answer when no account
     * callback is registered by the time the posted task runs.
     */
    public static void login(Activity activity) {
        final String name = System.getProperty(ACCOUNT_PROPERTY, DEFAULT_ACCOUNT);
        post(() -> {
            VivoAccountCallback cb;
            synchronized (LOCK) {
                cb = accountCallback;
            }
            if (cb == null) {
                return;
            }
            if (name.isEmpty()) {
                cb.onVivoAccountLoginCancel();
            } else {
                cb.onVivoAccountLogin(name, uidOf(name), newId());
            }
        });
    }

    /** The uid login gives the account name: the same name always gives the same uid. */
    public static String uidOf(String name) {
        return UUID.nameUUIDFromBytes(("vivo-account:" + name).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }

    /**
     * Unlike vivo's payV2, no cashier is shown and nothing is charged; the trans number is a new
     * random id on each call, so paying one order twice gives two trans numbers.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        final int result;
        synchronized (LOCK) {
            payRequests.add(payInfo);
            result = payPaid ? 0 : PAY_RESULT_UNPAID;
        }
        final OrderResultInfo order =
                new OrderResultInfo(payInfo.getCpOrderNo(), newId(), payInfo.getOrderAmount());
        post(() -> callback.onVivoPayResult(result, order));
    }

    public static void queryMissOrderResult(String openId) {
        final MissOrderEventHandler handler;
        final List<OrderResultInfo> orders;
        synchronized (LOCK) {
            handler = missOrderHandler;
            orders = new ArrayList<>(missOrders);
        }
        if (handler != null) {
            post(() -> handler.process(orders));
        }
    }

    /**
     * Only records the trans numbers and drops matching missed orders; nothing is sent to vivo,
     * and a null list is ignored.
     */
    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        if (transNos == null) {
            return;
        }
        synchronized (LOCK) {
            reportedOrders.addAll(transNos);
            missOrders.removeIf(o -> transNos.contains(o.getTransNo()));
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        synchronized (LOCK) {
            reportedRoles.add(roleInfo);
        }
    }

    /**
     * Always answers a real-name user aged 18, whatever the account, where vivo looks up the
     * signed-in user.
     */
    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        post(() -> callback.onGetRealNameInfoSucc(true, 18));
    }

    public static void getChannelInfo(final ChannelInfoCallback callback) {
        final String channel = System.getProperty(CHANNEL_PROPERTY, DEFAULT_CHANNEL);
        post(() -> callback.onReadResult(channel));
    }

    /**
     * A plain AlertDialog stands in for vivo's own exit dialog; dismissing it with back also
     * reaches onExitCancel.
     */
    public static void exit(final Activity activity, final VivoExitCallback callback) {
        post(() -> new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (d, w) -> callback.onExitCancel())
                .setOnCancelListener(d -> callback.onExitCancel())
                .show());
    }

    // ---- Test-only switches and readers ----

    /** Test-only: makes later payV2 calls answer paid (0) or unpaid (-2). */
    public static void setPayPaid(boolean paid) {
        synchronized (LOCK) {
            payPaid = paid;
        }
    }

    /** Test-only: the signed-in vivo account logs out (vivo tells the account callback). */
    public static void logoutAccount() {
        post(() -> {
            VivoAccountCallback cb;
            synchronized (LOCK) {
                cb = accountCallback;
            }
            if (cb != null) {
                cb.onVivoAccountLogout(0);
            }
        });
    }

    /** Test-only: adds a paid order that queryMissOrderResult hands out until it is reported complete. */
    public static void addMissOrder(OrderResultInfo order) {
        synchronized (LOCK) {
            missOrders.add(order);
        }
    }

    /** Test-only: trans numbers passed to reportOrderComplete, oldest first. */
    public static List<String> getReportedOrders() {
        synchronized (LOCK) {
            return new ArrayList<>(reportedOrders);
        }
    }

    /** Test-only: roles passed to reportRoleInfo, oldest first. */
    public static List<VivoRoleInfo> getReportedRoles() {
        synchronized (LOCK) {
            return new ArrayList<>(reportedRoles);
        }
    }

    /** Test-only: pay infos passed to payV2, oldest first. */
    public static List<VivoPayInfo> getPayRequests() {
        synchronized (LOCK) {
            return new ArrayList<>(payRequests);
        }
    }

    /** Test-only: whether onPrivacyAgreed was called. */
    public static boolean isPrivacyAgreed() {
        synchronized (LOCK) {
            return privacyAgreed;
        }
    }
}
