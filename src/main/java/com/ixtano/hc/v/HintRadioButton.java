/*
 * Adds a toggleable red dot to a RadioButton by drawing it after the normal content in onDraw.
 * isShowBadge stores the flag and asks for a redraw only when the value actually changes.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * One item of the floating-ball menu: a RadioButton that can draw a red dot in its top-right
 * corner to mark news behind the link.
 */
public class HintRadioButton extends RadioButton {

    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBadgeRadius;
    private boolean mShowBadge;

    public HintRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgePaint.setColor(Color.RED);
        mBadgePaint.setStyle(Paint.Style.FILL);
        // 4dp converted to pixels, e.g. 12 pixels at density 3.
        mBadgeRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Shows or hides the red dot.
     */
    public void isShowBadge(boolean show) {
        if (mShowBadge == show) return;
        mShowBadge = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowBadge) {
            // The centre sits 1.5 radii in from the top and right edges, leaving half a radius of
            // margin; at radius 12 it is 18 pixels from each edge.
            canvas.drawCircle(getWidth() - mBadgeRadius * 1.5f, mBadgeRadius * 1.5f, mBadgeRadius, mBadgePaint);
        }
    }
}
