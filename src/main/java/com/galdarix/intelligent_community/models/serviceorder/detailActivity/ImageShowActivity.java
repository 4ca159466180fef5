/*
 * Adds a static launcher to ImagePreViewActivity: it packs the URL array into one string and the
 * start index into the Intent under the parent's keys, then starts this subclass.
 */
package com.galdarix.intelligent_community.models.serviceorder.detailActivity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jph.takephoto.chooseimage.activity.ImagePreViewActivity;

/**
 * Full-screen view of an order's photos, opened at the tapped one. The paging viewer is
 * ImagePreViewActivity; this screen starts it with the URLs joined by ";".
 */
public class ImageShowActivity extends ImagePreViewActivity {

    public static void startImageActivity(Activity activity, ImageView[] imageViews, String[] urls, int position) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        // For example, {"a.jpg", "b.jpg"} is stored as "a.jpg;b.jpg".
        intent.putExtra(INTENT_DATA_PHOTO_LIST, TextUtils.join(";", urls));
        intent.putExtra(INTENT_DATA_PHOTO_POS, position);
        activity.startActivity(intent);
    }
}
