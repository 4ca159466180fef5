/*
 * Robolectric tests start the profile screen, its name, address and sex editors, and the
 * update-version screen with the same extras their starters use, then check what each screen
 * shows. Editor tests click a row, take the recorded start-for-result intent, build the editor
 * from it and hand its result back to the profile screen. Update tests resolve the implicit
 * action, start the download service by clicking, and feed progress and failure broadcasts to the
 * open screen. Tests that set the static UsdkUtil.userProfiles reset it to null in finally, so the
 * shared profile does not leak into other tests.
 */
package com.galdarix.ubot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.FileInfo;
import com.galdarix.ubot.openapi.api.openapi.bean.UserProfile;
import com.galdarix.ubot.services.DownloadService;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile, settings-side and update screens of the ubot shell, started as their starters do.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    /**
     * Runs the tasks queued on the main looper, so work posted by clicks, dialogs or broadcast
     * receivers has happened before the asserts that follow.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first TextView or subclass whose text equals the given
     * string exactly, or null when none matches. Callers click the result directly, so a missing
     * label fails with a NullPointerException.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * The profile may be null, as in the name test; setup() carries the activity through create,
     * start and resume, so its views are filled before the caller reads them.
     */
    static SelfInfoActivity selfInfo(UserProfile profile) {
        // MeFragment's row: the profile in the bundle
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userProfile", profile);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(SelfInfoActivity.class, intent).setup().get();
    }

    @Test
    public void nameEditedInPersonCenterComesBackToSelfInfo() {
        // With no profile in the bundle, the name field shows the "not set" placeholder.
        SelfInfoActivity self = selfInfo(null);
        TextView tvName = (TextView) self.findViewById(R.id.tv_name);
        assertEquals("未设置", tvName.getText().toString());
        self.findViewById(R.id.rl_name_self).performClick();
        // Taking the next started-for-result intent also removes it from the recorded list.
        ShadowActivity.IntentForResult started = shadowOf(self).getNextStartedActivityForResult();
        assertEquals(PersonCenterNameActivity.class.getName(), started.intent.getComponent().getClassName());

        PersonCenterNameActivity edit = Robolectric.buildActivity(PersonCenterNameActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_person_name)).setText("张三");
        edit.findViewById(R.id.tv_save_person_name).performClick();
        // Saving the name finishes the editor with result code 1.
        assertEquals(1, shadowOf(edit).getResultCode());
        // receiveResult delivers the code and intent to the profile screen's onActivityResult,
        // using the request code recorded for this started intent.
        shadowOf(self).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("张三", tvName.getText().toString());
    }

    @Test
    public void addressEditedInPersonCenterComesBackToSelfInfo() {
        SelfInfoActivity self = selfInfo(new UserProfile());
        self.findViewById(R.id.rl_address_self).performClick();
        ShadowActivity.IntentForResult started = shadowOf(self).getNextStartedActivityForResult();
        // The address row starts its editor with request code 2.
        assertEquals(2, started.requestCode);
        PersonCenterAddressActivity edit = Robolectric.buildActivity(PersonCenterAddressActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_person_address)).setText("青岛市");
        ((EditText) edit.findViewById(R.id.et_person_detailadd)).setText("海尔路1号");
        edit.findViewById(R.id.tv_save_person_address).performClick();
        shadowOf(self).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // City and detail address are joined with no separator.
        assertEquals("青岛市海尔路1号", ((TextView) self.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void sexPickedInTheSheetIsWrittenIntoTheSharedProfile() {
        UserProfile shared = new UserProfile();
        // The sex sheet writes into the static UsdkUtil.userProfiles, so it is pointed at the same
        // object the screen was given, which lets the assert read the change.
        UsdkUtil.userProfiles = shared;
        try {
            SelfInfoActivity self = selfInfo(shared);
            self.findViewById(R.id.rl_sex_self).performClick();
            // The sheet is the most recent dialog; its options are found by their label text in
            // the dialog's decor view.
            View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
            item.performClick();
            // Lets the work queued by the click run before the shared profile is checked.
            idle();
            assertNotNull(BaseApplication.getUsdkUtil().mOpenApiManager);
            assertEquals("女", shared.sex);
        } finally {
            UsdkUtil.userProfiles = null;
        }
    }

    @Test
    public void sexPickedInTheSheetIsShownAndTheSpinnerCloses() {
        UserProfile shared = new UserProfile();
        UsdkUtil.userProfiles = shared;
        try {
            SelfInfoActivity self = selfInfo(shared);
            self.findViewById(R.id.rl_sex_self).performClick();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男").performClick();
            idle();
            // Picking an option dismisses the sheet as well as updating the sex field.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("男", ((TextView) self.findViewById(R.id.tv_sex)).getText().toString());
        } finally {
            UsdkUtil.userProfiles = null;
        }
    }

    /**
     * The extras keys are kept exactly as the screen reads them. The description holds two items
     * separated by "$", which the screen shows as two rows.
     */
    static Intent updateIntent(boolean force) {
        // SystemSetActivity's implicit Intent
        Intent intent = new Intent("com.galdarix.ubot.ACTION.update_version");
        intent.putExtra("aciton_status", "uHomeHaierAnZhu.downloadApk.newversion");
        // The download file name is the last path segment of this URL, "app-2.0.apk".
        intent.putExtra("url", "http://127.0.0.1:1/apk/app-2.0.apk");
        intent.putExtra("force", force);
        intent.putExtra("appDesc", "修复问题$新增功能");
        intent.putExtra("new_version_name", "2.0");
        intent.putExtra("new_version_code", "20");
        return intent;
    }

    @Test
    public void updateScreenIsReachedByItsActionAndDownloadBroadcastsDriveTheProgress() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = updateIntent(false);
        // Resolving through the package manager checks that the manifest maps the action to
        // UpdateVersionActivity; setClassName then makes the intent explicit for buildActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(UpdateVersionActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(app, target.activityInfo.name);
        // The storage permission is granted before setup, so the screen starts with it already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateVersionActivity screen = Robolectric.buildActivity(UpdateVersionActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_version_feature).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.feature_cancel).getVisibility());
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.feature_content_linear)).getChildCount());
        assertEquals("升级到 2.0", ((TextView) screen.findViewById(R.id.feature_subtitle)).getText().toString());

        // The download flag is static, so it is cleared here, and the started-service list is
        // emptied so that the next started service is the one from this click.
        DownloadService.APK_DOWNLOADING = false;
        shadowOf(app).clearStartedServices();
        screen.findViewById(R.id.feature_update).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_START", service.getAction());
        assertEquals("app-2.0.apk", ((FileInfo) service.getSerializableExtra("fileInfo")).getFileName());

        // what DownloadService broadcasts while it downloads
        PreferencesUtils.putLong(app, "apk_download_end", 2 * 1024 * 1024);
        // With the stored end at 2 MiB and 1 MiB finished, the bar shows 1/2 = 50 and the label
        // shows each size divided by 1024 twice, to two decimals.
        app.sendBroadcast(new Intent("uHomeHaierAnZhu.downloadApk.updating").putExtra("finished", 1024L * 1024));
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_version_downloading).getVisibility());
        assertEquals(50, ((ProgressBar) screen.findViewById(R.id.downloading_progressbar)).getProgress());
        assertEquals("1.00M / 2.00M", ((TextView) screen.findViewById(R.id.downloading_progresstv)).getText().toString());

        // A failure broadcast whose error is io_exception switches the screen to the error panel
        // with the file read/write failure message.
        app.sendBroadcast(new Intent("uHomeHaierAnZhu.downloadApk.failed").putExtra("err_info", "io_exception"));
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_version_err).getVisibility());
        assertEquals("文件读写失败", ((TextView) screen.findViewById(R.id.err_download_name)).getText().toString());
    }

    @Test
    public void forcedUpdateHidesEveryCancel() {
        // force is true here; setClass targets the screen directly without resolving the action.
        Intent intent = updateIntent(true).setClass(RuntimeEnvironment.getApplication(), UpdateVersionActivity.class);
        Activity screen = Robolectric.buildActivity(UpdateVersionActivity.class, intent).setup().get();
        assertEquals("重要版本更新", ((TextView) screen.findViewById(R.id.feature_title)).getText().toString());
        // A forced update hides the cancel button in each of the three panels: feature, retry and
        // error.
        for (int id : new int[]{R.id.feature_cancel, R.id.retry_cancel, R.id.err_cancel}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
    }
}
