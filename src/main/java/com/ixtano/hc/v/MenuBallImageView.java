/*
 * Implements a draggable floating ball inside a RelativeLayout that opens a popup menu when
 * tapped. The constructor sizes it to 48dp and places it by location. onTouchEvent uses the system
 * touch slop to tell a tap from a drag, moves the ball with setX/setY while dragging and snaps it
 * to the nearer side edge on release. showMenu gets the menu view from BSDK.setupMenuItem and
 * reuses it while HCUtils returns the same list object. Hiding the ball or its window, or
 * detaching it, dismisses the popup, and every dismissal clears the ball's selected state.
 */
package com.ixtano.hc.v;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixtano.hc.c.HCBallMoveCallback;
import com.ixtano.hc.i.BSDK;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.util.List;

/**
 * The SDK's floating ball. It starts at the edge or corner given by location (HC.LEFT_TOP ..
 * HC.RIGHT_BOTTOM) of a parent of the given size. It can be dragged; on release it snaps to the
 * nearer side edge and reports its bounds through {@link HCBallMoveCallback#onSaveLocation}. A tap
 * opens {@link #popupWindow} with the menu of HCUtils.getMenuModelList().
 * <p>
 * The parent must be a RelativeLayout (BSDK.showSDKBall); the ball is positioned with setX/setY.
 */
public class MenuBallImageView extends ImageView {

    /** The open ball menu, or null before the first tap. */
    public PopupWindow popupWindow;

    private final Activity mActivity;
    private final int mLocation;
    private final int mParentWidth;
    private final int mParentHeight;
    private final HCBallMoveCallback mCallback;
    /**
     * How far in pixels a finger may move before the touch counts as a drag rather than a tap.
     */
    private final int mTouchSlop;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mLabel;

    /**
     * The finger's raw screen position and the ball's own position at ACTION_DOWN; a drag moves
     * the ball by the finger's offset from these, so the ball keeps its grab point.
     */
    private float mDownRawX, mDownRawY, mDownX, mDownY;
    private boolean mDragging;

    private List<BallMenuModel> mMenuList;
    private RadioGroup mMenuView;

    public MenuBallImageView(Activity activity, int location, int parentWidth, int parentHeight, HCBallMoveCallback callback) {
        super(activity);
        mActivity = activity;
        mLocation = location;
        // 父布局尚未测量时用屏幕尺寸
        mParentWidth = parentWidth > 0 ? parentWidth : activity.getResources().getDisplayMetrics().widthPixels;
        mParentHeight = parentHeight > 0 ? parentHeight : activity.getResources().getDisplayMetrics().heightPixels;
        mCallback = callback;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        int size = SODensityUtil.dip2px(activity, 48);
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        setScaleType(ScaleType.FIT_XY);
        setImageResource(SOCommonUtil.getRes4Dra(activity, "hc_bg_menu_ball"));

        mLabel = SOCommonUtil.getRes4LocaleStr(activity, "hc_ball_text");
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                activity.getResources().getDisplayMetrics()));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // Uses the constructor's sizes because the ball has no parent yet, so parentWidth() and
        // parentHeight() would only fall back to them anyway.
        placeAtStart(mParentWidth, mParentHeight, size);
    }

    /**
     * Closes the menu and puts the ball back at its starting place.
     */
    public void reset() {
        dismissMenu();
        placeAtStart(parentWidth(), parentHeight(), getLayoutParams().width);
    }

    private void placeAtStart(int parentWidth, int parentHeight, int size) {
        // Any location other than the three RIGHT_* values goes to the left edge, and any value
        // other than a TOP or BOTTOM one is centred vertically.
        boolean right = mLocation == HC.RIGHT_TOP || mLocation == HC.RIGHT_CENTER || mLocation == HC.RIGHT_BOTTOM;
        float y;
        if (mLocation == HC.LEFT_TOP || mLocation == HC.RIGHT_TOP) {
            y = 0;
        } else if (mLocation == HC.LEFT_BOTTOM || mLocation == HC.RIGHT_BOTTOM) {
            y = parentHeight - size;
        } else {
            y = (parentHeight - size) / 2f;
        }
        setX(right ? parentWidth - size : 0);
        // With parent height 1080 and size 144, bottom gives 936 and centre gives 468; the clamp
        // to 0 keeps a ball taller than its parent from starting above it.
        setY(Math.max(0, y));
    }

    private int parentWidth() {
        // getParent is null before the ball is attached, and an unmeasured parent reports 0; both
        // cases fall back to the constructor's size.
        View parent = (View) getParent();
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : mParentWidth;
    }

    private int parentHeight() {
        View parent = (View) getParent();
        return parent != null && parent.getHeight() > 0 ? parent.getHeight() : mParentHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mDragging = false;
                // Returning true claims the whole gesture, so the later MOVE and UP events come
                // here. The ball shows as pressed until a drag begins.
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // A move becomes a drag once its straight-line distance passes the slop; e.g. dx 6
                // and dy 8 give 10, which passes a slop of 8. From then on the gesture stays a
                // drag until UP or CANCEL.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    setPressed(false);
                }
                if (mDragging) {
                    // The start position plus the finger's total offset, held between 0 and the
                    // parent size minus the ball size, so the ball never leaves the parent.
                    setX(clamp(mDownX + dx, parentWidth() - getWidth()));
                    setY(clamp(mDownY + dy, parentHeight() - getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mDragging) {
                    snapToSide();
                } else {
                    // Only a touch that never passed the slop calls performClick, which runs the
                    // click listener and so opens the menu.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A cancelled drag still snaps and reports its place, so the ball is never left in
                // the middle of the screen; a cancelled tap does nothing.
                if (mDragging) snapToSide();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float value, float max) {
        // A negative max, which comes from a parent smaller than the ball, is raised to 0, so the
        // result is 0 rather than a negative position.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    /**
     * Moves the ball to the nearer side edge and reports where it now is.
     */
    private void snapToSide() {
        mDragging = false;
        int width = parentWidth();
        // Compares the ball's centre with the parent's centre; in a 1080-wide parent, a 144-wide
        // ball at x 500 has its centre at 572 and snaps to x 936.
        float x = getX() + getWidth() / 2f < width / 2f ? 0 : width - getWidth();
        setX(x);
        int left = (int) x;
        int top = (int) getY();
        if (mCallback != null) {
            mCallback.onSaveLocation(left, top, left + getWidth(), top + getHeight());
        }
    }

    /**
     * Shows the menu beside the ball, on the side facing the middle of the screen.
     */
    private void showMenu() {
        List<BallMenuModel> list = HCUtils.getMenuModelList();
        if (list == null || list.isEmpty()) return;
        // The reference comparison rebuilds the menu only when HCUtils returns a different list
        // object, not when the same list's contents change.
        if (mMenuView == null || mMenuList != list) {
            // 菜单数据变化（如重新登录）时才重建，保留已点掉的小红点
            mMenuView = buildMenu(list);
            mMenuList = list;
        }
        // The builder may return no view or a view with no items; then no popup is shown.
        if (mMenuView == null || mMenuView.getChildCount() == 0) return;

        dismissMenu();
        // A view can have only one parent, so the reused menu is detached from the previous popup
        // before a new PopupWindow wraps it.
        if (mMenuView.getParent() != null) {
            ((ViewGroup) mMenuView.getParent()).removeView(mMenuView);
        }
        mMenuView.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "hc_bg_ball_menu"));
        // Measured with unspecified specs to get its natural size, which the placement below needs
        // before the popup is shown.
        mMenuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The popup is focusable and has a background and outside touches enabled, so a tap
        // outside it or Back closes it.
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setSelected(false);
            }
        });

        int[] location = new int[2];
        getLocationOnScreen(location);
        // The same centre test as snapToSide, so the menu opens toward the middle of the parent.
        boolean onLeft = getX() + getWidth() / 2f < parentWidth() / 2f;
        int x = onLeft ? location[0] + getWidth() : location[0] - mMenuView.getMeasuredWidth();
        // Centred on the ball vertically; e.g. a ball at screen y 900 with height 144 and a menu
        // 400 high gives 900 - 128 = 772, and the top is kept at 0 or below.
        int y = location[1] + (getHeight() - mMenuView.getMeasuredHeight()) / 2;
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, Math.max(0, y));
        setSelected(true);
    }

    /**
     * Builds the menu items with BSDK's own setupMenuItem(Activity, List), which inflates one
     * hc_bubble_item per shown BallMenuModel and opens its link on click.
     */
    private RadioGroup buildMenu(List<BallMenuModel> list) {
        return BSDK.setupMenuItem(mActivity, list);
    }

    private void dismissMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) dismissMenu(); // 隐藏球时收起菜单
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) dismissMenu(); // 打开菜单链接离开游戏页时收起菜单
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissMenu();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLabel == null) return;
        // Subtracting the mean of descent and ascent puts the text's vertical middle, not its
        // baseline, at the ball's centre.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mLabel, getWidth() / 2f, baseline, mTextPaint);
    }
}
