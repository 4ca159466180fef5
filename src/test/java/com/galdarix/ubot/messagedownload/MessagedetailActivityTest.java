/*
 * Opens MessagedetailActivity on entries of the shared UsdkUtil.MsgList, then checks the fields it
 * shows and the photo download it makes from a WifilockFileStandIn server. setUp parses a
 * two-message list with Gson into that static list, with a photo only on the second entry. It also
 * points host.wifilock at the local server. The activity chooses its message by the localnum
 * extra, used as an index into that list. tearDown stops the server and clears the property.
 */
package com.galdarix.ubot.messagedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.host.WifilockFileStandIn;
import com.galdarix.ubot.R;
import com.galdarix.ubot.hr_lock.bean.Messagebean;
import com.galdarix.ubot.utils.UsdkUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/** A lock message opened from MessageFragment's list, and its photo. */
@RunWith(RobolectricTestRunner.class)
public class MessagedetailActivityTest {

    /**
     * Serves bytes from its pictures map and records the headers of picture requests in
     * pictureHeaders.
     */
    private WifilockFileStandIn files;

    @Before
    public void setUp() throws Exception {
        files = new WifilockFileStandIn();
        System.setProperty("host.wifilock", files.hostAndPort());
        UsdkUtil.MsgList = new Gson().fromJson("{\"msgList\":["
                + "{\"name\":\"门铃\",\"context\":\"有人按门铃\",\"timestamp\":\"2018-01-01 10:00\"},"
                + "{\"name\":\"开门\",\"context\":\"指纹开门\",\"timestamp\":\"2018-01-02 08:30\",\"url\":\"p1.jpg\"}]}",
                Messagebean.class).getMsgList();
    }

    @After
    public void tearDown() {
        files.stop();
        System.clearProperty("host.wifilock");
    }

    /**
     * localnum is the zero-based position in UsdkUtil.MsgList: 0 is the first message, which has
     * no url, and 1 is the second, whose url is p1.jpg.
     */
    private static MessagedetailActivity open(int localnum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagedetailActivity.class)
                .putExtra("localnum", localnum);
        return Robolectric.buildActivity(MessagedetailActivity.class, intent).setup().get();
    }

    private static String text(MessagedetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMessageAndDownloadsItsPhotoWithTheSignedHeaders() throws Exception {
        // Any real image bytes will do, as long as the download decodes into a drawable; a PNG
        // from the app's own resources is used.
        files.pictures.put("p1.jpg", Files.readAllBytes(Paths.get("src/main/res/drawable/code_bg.png")));
        MessagedetailActivity activity = open(1);
        assertEquals("开门", text(activity, R.id.tv_message_define));
        assertEquals("指纹开门", text(activity, R.id.tv_content));
        assertEquals("2018-01-02 08:30", text(activity, R.id.tv_message_time));
        // The link on screen keeps its configured host, even though host.wifilock sends the actual
        // download to the local server.
        assertEquals("http://images.example:8150/wifilock/DownloadPicture.do?fileName=p1.jpg", text(activity, R.id.tv_url1));

        activity.findViewById(R.id.bt_url).performClick();
        ImageView photo = activity.findViewById(R.id.iv_photo);
        // Up to 200 rounds of idling the main looper plus a 20 ms sleep, about 4 s, stopping as
        // soon as the image view has a drawable.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(photo.getDrawable());
        assertNotNull(files.pictureHeaders.get("Appid"));
        // The picture request must carry an Appid header and a Sequenceid made of exactly 20
        // digits.
        assertTrue(files.pictureHeaders.get("Sequenceid").get(0).matches("\\d{20}"));
        // A last idle runs any main-thread work the download posted after the drawable was set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageWithoutPhotoHidesThePhotoButton() {
        MessagedetailActivity activity = open(0);
        assertEquals("门铃", text(activity, R.id.tv_message_define));
        // Message 0 has no url, so the photo button is GONE, not only invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.bt_url).getVisibility());
    }
}
