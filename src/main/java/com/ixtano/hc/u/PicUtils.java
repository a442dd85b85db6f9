/*
 * Offers two unrelated image tasks through a lazily created singleton. getHttpBitmap downloads and
 * decodes a picture over HTTP and returns null instead of throwing on any failure. screenCapture
 * draws two text lines on a white bitmap and inserts it into the device's image store, throwing
 * when that insert fails. The methods share nothing but the log tag, so they may be called in any
 * order.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image helpers: loading a picture from the network and saving a picture of new account
 * credentials to the gallery.
 */
public class PicUtils {

    private static final String TAG = "HCSDK >>>>";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PicUtils mInstance;

    private PicUtils() {
    }

    public static PicUtils getInstance() {
        if (mInstance == null) {
            synchronized (PicUtils.class) {
                if (mInstance == null) {
                    mInstance = new PicUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Downloads and decodes the image at url. It blocks, so call it off the main thread. Returns
     * null when the download or decoding fails.
     */
    public Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds, so a stalled connect or read fails after 8
            // seconds and ends in the catch block, giving null.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "getHttpBitmap() code " + conn.getResponseCode() + ": " + url);
                return null;
            }
            in = conn.getInputStream();
            // decodeStream returns null itself when the bytes are not a decodable image, so null
            // does not always mean a network error.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "getHttpBitmap() failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early returns, so the stream and the connection
            // are released whether the call succeeds or not.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing left to do with the stream
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Draws the account and password on a small white picture and saves it to the gallery, so
     * the user keeps the credentials of a generated account. Throws when saving is not allowed.
     */
    @SuppressWarnings("deprecation")
    public void screenCapture(Activity activity, String account, String pwd) {
        String[] lines = {"账号: " + account, "密码: " + pwd};

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                activity.getResources().getDisplayMetrics()));

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Ascent is negative, so the height is the sum of both extents; e.g. ascent -40 and
        // descent 10 give 50 pixels, and the same value is the padding on every side.
        float lineHeight = metrics.descent - metrics.ascent;
        int padding = (int) lineHeight;
        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        // Fits the widest line plus padding on both sides; a widest line of 201.3 with padding 50
        // gives 202 + 100 = 302 pixels.
        int width = (int) Math.ceil(textWidth) + padding * 2;
        int height = (int) Math.ceil(lineHeight * lines.length) + padding * 2;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // drawText takes a baseline, so the first line sits one padding plus the ascent's size
        // below the top, keeping its tallest glyphs inside the bitmap.
        float baseline = padding - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, padding, baseline, paint);
            baseline += lineHeight;
        }

        String title = "account_" + System.currentTimeMillis();
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, account);
        bitmap.recycle();
        // insertImage reports failure by returning null; that is turned into an exception, so the
        // caller has to handle it.
        if (uri == null) {
            throw new IllegalStateException("screenCapture() could not save the picture");
        }
        Log.d(TAG, "screenCapture() saved " + uri);
    }
}
