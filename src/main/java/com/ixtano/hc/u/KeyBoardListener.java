/*
 * Created by getInstance, armed by init and torn down by releaseContext; in between, every global
 * layout pass of the content view runs checkKeyboard. checkKeyboard compares the bottom of the
 * visible frame with the root view's height to decide whether a keyboard is up. It keeps
 * mIsShowing and mLastViewHeight so the listener hears only changes. All callbacks come from
 * layout passes and therefore run on the UI thread.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity by comparing the window's visible frame with the
 * height of the root view, and reports the height left for a view above the keyboard.
 */
public class KeyBoardListener {

    /**
     * Told when the keyboard comes up or changes size (with the height left for the view), and
     * when it goes away.
     */
    public interface OnChangeHeightListener {
        void onShow(int viewHeight);

        void onHidden();
    }

    private Activity mActivity;
    private View mView;
    private View mContentView;
    private OnChangeHeightListener mListener;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Last reported state; each callback fires only when the new state differs from this one.
     */
    private boolean mIsShowing;
    private int mLastViewHeight;

    private KeyBoardListener(Activity activity, View view, OnChangeHeightListener listener) {
        this.mActivity = activity;
        this.mView = view;
        this.mListener = listener;
    }

    /**
     * A new watcher for the activity; view is the one whose free height is reported.
     */
    public static KeyBoardListener getInstance(Activity activity, View view, OnChangeHeightListener listener) {
        return new KeyBoardListener(activity, view, listener);
    }

    /**
     * Starts watching the activity's content view.
     */
    public void init() {
        // A second init would add a second layout listener, so this check turns repeat calls into
        // no-ops; after releaseContext the null activity also keeps init from starting again.
        if (mActivity == null || mGlobalLayoutListener != null) {
            return;
        }
        mContentView = mActivity.findViewById(android.R.id.content);
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        };
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Stops watching and drops the activity, view and listener.
     */
    public void releaseContext() {
        // Unregisters from the observer it registered on, so no layout pass calls back after
        // release.
        if (mContentView != null && mGlobalLayoutListener != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        mGlobalLayoutListener = null;
        mContentView = null;
        mView = null;
        mListener = null;
        mActivity = null;
    }

    private void checkKeyboard() {
        // Returns early on a layout pass that arrives after releaseContext has cleared the fields.
        if (mContentView == null || mListener == null) {
            return;
        }
        Rect frame = new Rect();
        mContentView.getWindowVisibleDisplayFrame(frame);
        int rootHeight = mContentView.getRootView().getHeight();
        // A root that is not laid out yet has height 0, and the quarter test would be meaningless.
        if (rootHeight <= 0) {
            return;
        }
        // A system bar covers far less than a quarter of the screen; a keyboard covers more.
        boolean isShowing = rootHeight - frame.bottom > rootHeight / 4;
        if (isShowing) {
            int viewHeight = getVisibleViewHeight(frame);
            // Reports on the first show and on any change of height, such as a taller suggestion
            // row, but not on repeated layouts of the same keyboard.
            if (!mIsShowing || viewHeight != mLastViewHeight) {
                mIsShowing = true;
                mLastViewHeight = viewHeight;
                mListener.onShow(viewHeight);
            }
        } else if (mIsShowing) {
            mIsShowing = false;
            // Cleared so that the state matches a hidden keyboard before the next show.
            mLastViewHeight = 0;
            mListener.onHidden();
        }
    }

    /**
     * The height from the top of the watched view (or of the visible frame, without a view) down
     * to the bottom of the visible frame.
     */
    private int getVisibleViewHeight(Rect frame) {
        int top = frame.top;
        if (mView != null) {
            int[] location = new int[2];
            mView.getLocationOnScreen(location);
            // location[1] is the view's top in screen coordinates, the same coordinates the
            // visible frame uses.
            top = location[1];
        }
        // With the frame bottom at 1200 and the view top at 300 the result is 900; a view starting
        // below the keyboard edge yields 0, not a negative value.
        return Math.max(0, frame.bottom - top);
    }
}
