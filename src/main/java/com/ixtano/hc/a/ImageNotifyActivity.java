/*
 * Shows an announcement as an image popup built from an AnnouncementModel carried in the launching
 * intent. initData reads the model, and initView depends on it: it sizes the image view from the
 * model's dimensions, sets up the optional close button, downloads the picture on a worker thread
 * and makes the image open the model's link. One flag decides whether the popup can be dismissed,
 * and it covers both the close button and the back key.
 */
package com.ixtano.hc.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.PicUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

@SuppressWarnings("deprecation")
public class ImageNotifyActivity extends BaseActivity {

    private AnnouncementModel mAnnouncementModel;
    private ImageButton mIbClose;
    private ImageView mIvContent;
    private boolean mCanClose;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Expects the extras to hold a parcelable under "announcement_model"; if there are no
        // extras, getExtras() returns null and this line throws.
        mAnnouncementModel = getIntent().getExtras().getParcelable("announcement_model");
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_image"));

        mIbClose = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_ib_close"));
        mIvContent = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_iv_content"));

        // Width and height arrive as strings in dp, and Integer.parseInt throws
        // NumberFormatException if either is empty or not a plain integer.
        int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
        int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));
        ViewGroup.LayoutParams layoutParams = mIvContent.getLayoutParams();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int closeMeasuredWidth;
        int closeMeasuredHeight;
        // Measuring with UNSPECIFIED specs gives the button's natural size before layout has run,
        // which the margin arithmetic below needs.
        mIbClose.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        closeMeasuredWidth = mIbClose.getMeasuredWidth();
        closeMeasuredHeight = mIbClose.getMeasuredHeight();
        // Shrink to fit the screen, leaving room for the close button on both sides
        if (width > point.x)
            width = point.x - closeMeasuredWidth * 2 - 80;
        // Each axis is changed only when it exceeds the full screen size, and then it becomes
        // screen minus twice the button size minus 80 px; e.g. on a 1080 px wide screen with a 100
        // px button, 1200 becomes 1080 - 200 - 80 = 800, while 1050 is kept.
        if (height > point.y)
            height = point.y - closeMeasuredHeight * 2 - 80;
        layoutParams.width = width;
        layoutParams.height = height;
        mIvContent.setScaleType(ImageView.ScaleType.FIT_XY);
        // A missing or empty flag, or "1", makes the popup closable; any other value, such as "0",
        // gives the button no listener and does not make it visible here, and onBackPressed then
        // ignores back.
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        if (mCanClose) {
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(24001);
                    finish();
                }
            });
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The download runs off the main thread, and only setting the bitmap is posted
                // back to the UI thread, because views may only be touched there.
                final Bitmap bitmap = PicUtils.getInstance().getHttpBitmap(mAnnouncementModel.getImage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIvContent.setImageBitmap(bitmap);
                    }
                });
            }
        };
        new Thread(r).start();
        if (!TextUtils.isEmpty(mAnnouncementModel.getUrl())) {
            mIvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(mAnnouncementModel.getUrl()));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (mCanClose) {
            super.onBackPressed();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
