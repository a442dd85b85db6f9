/*
 * Process-wide singleton created lazily with double-checked locking. Every access to the stack is
 * synchronized on the instance. Activities are pushed by addActivity and dropped by
 * removeActivity. finishAll copies and clears the stack under the lock, then finishes the copy
 * outside it.
 */
package com.ixtano.hc.u;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of the activities the SDK tracks, so they can all be finished on exit.
 */
public class ActivityUtils {

    /**
     * volatile so that a thread which sees a non-null reference also sees a fully built instance.
     */
    private static volatile ActivityUtils mInstance;

    private final Stack<Activity> mActivityStack = new Stack<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        if (mInstance == null) {
            synchronized (ActivityUtils.class) {
                if (mInstance == null) {
                    mInstance = new ActivityUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Pushes the activity, unless it is already tracked.
     */
    public synchronized void addActivity(Activity activity) {
        // Null is ignored, and contains stops one activity from being pushed twice.
        if (activity != null && !mActivityStack.contains(activity)) {
            mActivityStack.push(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        // Removing an activity that is not tracked leaves the stack unchanged.
        mActivityStack.remove(activity);
    }

    /**
     * Finishes every tracked activity that is not already finishing, newest first, and empties
     * the stack.
     */
    public void finishAll() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<>(mActivityStack);
            mActivityStack.clear();
        }
        // Finishing runs outside the lock: onDestroy of a finished activity calls removeActivity.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Skips activities that are already finishing, so none gets a second finish call.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
