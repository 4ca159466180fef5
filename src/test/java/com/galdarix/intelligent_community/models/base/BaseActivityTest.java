/*
 * Tests shared behaviour of BaseActivity and of dialogs built on it, using PickActivity, a minimal
 * subclass that only records the photo result. The tests cover a gallery pick-and-crop round trip
 * that reaches takeSuccess, and a LoadingDialog surviving a dismiss after its activity is
 * destroyed. They also cover the consent dialog storing agreement or exiting the process after a
 * second refusal, and the selection dialog reporting the tapped index and closing.
 */
package com.galdarix.intelligent_community.models.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.ExitTrap;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.widget.LoadingDialog;
import com.galdarix.intelligent_community.widget.SecretDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.jph.takephoto.model.TResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Gives takeSuccess somewhere to keep the TResult, so the tests can read it back after the
     * result flow.
     */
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
        // Setup registers each activity with the static activity manager, so the newest entry, at
        // count - 1, is this activity.
        assertEquals(activity, BaseActivity.mActivityManager.getActivity(BaseActivity.mActivityManager.getCount() - 1));
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        // Writes three known bytes, so the final size check can tell that the returned compress
        // path holds this file's content.
        FileOutputStream out = new FileOutputStream(picked);
        out.write(new byte[]{1, 2, 3});
        out.close();

        activity.getTakePhoto().onPickFromGalleryWithCrop(activity.getTempUri(), activity.getCropOptions());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Feeding the recorded pick intent back as RESULT_OK with the file's URI completes the
        // flow without a gallery app; the result must be routed on to takeSuccess.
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
        // After destroy, dismiss must neither throw nor close the dialog; isShowing staying true
        // shows the dismiss was skipped.
        controller.destroy();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void secretDialogAgreeStoresConsentAndTheSecondRefuseExits() {
        PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();
        SecretDialog.getInstance(activity).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_agree).performClick();
        // Consent is stored per user under "secret" plus the current user id, with "y" recorded on
        // agree.
        assertEquals("y", SharedPreferenceUtil.getSharedStringData(activity, "secret" + UserInfoUtil.getUser_id()));
        assertFalse(dialog.isShowing());

        SecretDialog.getInstance(activity).showDialog();
        dialog = ShadowDialog.getLatestDialog();
        View refuse = dialog.findViewById(R.id.dialog_agree_no);
        // The first refusal keeps the dialog open and swaps the body to the not-agree text, so the
        // user is asked again.
        refuse.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.secret_not_aggree),
                ((TextView) dialog.findViewById(R.id.secret_body)).getText().toString());
        // The second refusal exits; ExitTrap is expected to surface that exit as the
        // SecurityException caught below and to keep its status for the assert.
        ExitTrap exit = new ExitTrap();
        try {
            refuse.performClick();
        } catch (SecurityException expected) {
            // App.exit() ends the process
        } finally {
            exit.close();
        }
        // Status 0 is a normal exit, and the dialog must already be closed when it happens.
        assertEquals(0, exit.status);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectionDialogReportsTheTappedIndexAndCloses() {
        PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();
        // A one-element array lets the lambda write the index; -1 marks that no callback ran.
        final int[] picked = {-1};
        ShowDialog.showSelectionDialog(activity, new ArrayList<>(Arrays.asList("拍照", "相册")),
                position -> picked[0] = position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> album = new ArrayList<>();
        // The option is found by its text, so the test does not depend on the dialog's view ids;
        // "相册" is index 1 in the list passed in.
        dialog.getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        assertEquals(1, picked[0]);
        assertFalse(dialog.isShowing());
    }
}
