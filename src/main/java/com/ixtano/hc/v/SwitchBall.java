/*
 * Builds a fixed-size text button that RelativeLayout rules pin to the left or right edge of its
 * parent. On every layout pass it is shifted down by a share of the parent's free height. The
 * click listener only forwards to the supplied callback, which may be null.
 */
package com.ixtano.hc.v;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.i.HC;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * The small floating account-switch ball used with a third-party SDK. It sits against the left
 * edge for locations 100-102 (HC.LEFT_*) and the right edge for 103-105 (HC.RIGHT_*); percent sets
 * its height, from 0 (top of the parent) to 1 (bottom). A tap calls
 * {@link OnSwitchBallClickListener#onSwitch()}.
 */
public class SwitchBall extends TextView {

    private final float mPercent;

    public interface OnSwitchBallClickListener {
        void onSwitch();
    }

    public SwitchBall(Activity activity, int location, float percent, final OnSwitchBallClickListener listener) {
        super(activity);
        // Input outside 0 to 1 is clamped; e.g. 1.4 becomes 1, so the ball can never be pushed
        // past the bottom edge.
        mPercent = Math.max(0f, Math.min(1f, percent));

        int size = SODensityUtil.dip2px(activity, 44);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Any location other than the three RIGHT_* values, unknown values included, aligns the
        // ball to the left.
        boolean right = location == HC.RIGHT_TOP || location == HC.RIGHT_CENTER || location == HC.RIGHT_BOTTOM;
        params.addRule(right ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        setLayoutParams(params);

        setGravity(Gravity.CENTER);
        setTextSize(11);
        setTextColor(0xFFFFFFFF);
        setSingleLine(true);
        setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_switch_ball_text"));
        setBackgroundResource(SOCommonUtil.getRes4Dra(activity, "hc_bg_switch_ball"));
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSwitch();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 父布局尺寸确定后按百分比放到对应高度
        View parent = (View) getParent();
        if (parent != null) {
            // Translation shifts the drawn view without changing its layout position, so the
            // offset is always measured from the top; e.g. percent 0.5 with parent height 1080 and
            // ball height 132 gives 474 pixels.
            setTranslationY(mPercent * Math.max(0, parent.getHeight() - getHeight()));
        }
    }
}
