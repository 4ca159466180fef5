package com.galdarix.intelligent_community.models.main.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setNick_name("小明");
        UserInfoUtil.setMobile("13812345678");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedHeadImageIsUploadedAndItsUrlStored() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_userInfo_nickName)).getText().toString());
        assertEquals("13812345678", ((TextView) activity.findViewById(R.id.tv_userInfo_phoneNum)).getText().toString());
        File picked = new File(activity.getCacheDir(), "head.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        activity.findViewById(R.id.fl_userInfo_setHeadImg).performClick();
        button(ShowDialog.selectionDialog.getWindow().getDecorView(), "相册").performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        await(() -> server.table("headImages").size() > 0 && UserInfoUtil.getPhoto() != null
                && UserInfoUtil.getPhoto().equals(server.table("headImages").get(0).getAsJsonObject().get("imgSrc").getAsString()));
        JsonObject image = server.table("headImages").get(0).getAsJsonObject();
        assertEquals("5", image.get("userId").getAsString());
    }

    @Test
    public void nicknameRowOpensTheEditorForAResultAndShowsTheNewName() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.fl_userInfo_setNickName).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetNickNameActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(SetNickNameActivity.INTENT_REQUEST_CODE_NICKNAME, "小刚"));
        assertEquals("小刚", ((TextView) activity.findViewById(R.id.tv_userInfo_nickName)).getText().toString());
    }
}
