/*
 * Feeds generated QR images straight into the screen's CaptureFragment and checks what the decoded
 * text starts. A link opens the web page, a goods JSON opens the product page, and anything else
 * produces a refusal toast. qr renders text with ZXing into a 200x200 bitmap, and scan builds the
 * activity and hands that bitmap to analyze, so no camera is involved.
 */
package com.galdarix.intelligent_community.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galdarix.intelligent_community.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import community.haier.com.base.common.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** QR scan: camera frames are decoded; a link opens the web page, goods open the product page. */
@RunWith(RobolectricTestRunner.class)
public class ScanerCodeActivityTest {

    /**
     * Each cell of the ZXing matrix becomes one pixel, black where the cell is set and white
     * elsewhere, so the bitmap is exactly the encoder's 200x200 output.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /**
     * The fragment only exists after setup has created the activity. No looper idling follows
     * analyze, so the tests rely on it starting the next screen or showing the toast before it
     * returns.
     */
    private ScanerCodeActivity scan(String text) throws Exception {
        ScanerCodeActivity activity = Robolectric.buildActivity(ScanerCodeActivity.class).setup().get();
        CaptureFragment capture = (CaptureFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_frame);
        capture.analyze(qr(text));
        return activity;
    }

    @Test
    public void linkOpensTheWebPage() throws Exception {
        ScanerCodeActivity activity = scan("http://x.example/a");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://x.example/a", next.getStringExtra("url"));
    }

    @Test
    public void goodsCodeOpensTheProductPage() throws Exception {
        ScanerCodeActivity activity = scan("{\"type\":\"goods\",\"goodsId\":\"7\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), next.getComponent().getClassName());
        // Only the suffix is checked: goodsId 7 must end up as proId=7 on the product page URL.
        assertEquals(true, next.getStringExtra("url").endsWith("?proId=7"));
    }

    @Test
    public void otherTextIsRefused() throws Exception {
        scan("abc");
        // The toast shows the decoded text after a fixed prefix.
        assertEquals("无效二维码:abc", ShadowToast.getTextOfLatestToast());
    }
}
