package com.galdarix.intelligent_community.models.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.widget.LoadingDialog;
import com.jph.takephoto.model.TResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class PickActivity extends BaseActivity {
        TResult result;

        @Override
        public void takeSuccess(TResult result) {
            this.result = result;
        }
    }

    @Test
    public void galleryPickBringsThePictureToTakeSuccess() throws Exception {
        PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();
        assertEquals(activity, BaseActivity.mActivityManager.getActivity(BaseActivity.mActivityManager.getCount() - 1));
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(new byte[]{1, 2, 3});
        out.close();

        activity.getTakePhoto().onPickFromGalleryWithCrop(activity.getTempUri(), activity.getCropOptions());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        assertEquals(1, activity.result.getImages().size());
        assertEquals(3, new File(activity.result.getImage().getCompressPath()).length());
    }

    @Test
    public void loadingDialogShowsTextAndLateDismissIsHarmless() {
        ActivityController<PickActivity> controller = Robolectric.buildActivity(PickActivity.class).setup();
        LoadingDialog dialog = new LoadingDialog(controller.get());
        dialog.show("加载中");
        assertEquals("加载中", ((TextView) dialog.view.findViewById(R.id.tv_loading_dialog_title)).getText().toString());
        controller.destroy();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
    }
}
