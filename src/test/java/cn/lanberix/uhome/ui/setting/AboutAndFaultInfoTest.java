/*
 * Starts the About, AboutDetail and fault-list screens through Robolectric and checks what they
 * show. The fault tests write rows through the app's content resolver: a device row and an unread
 * fault row, both on gate1, which is also set as CaeInfo.CURRENT_GATEID. Two nested subclasses of
 * CaeProvider are registered under Device.AUTHORITY for single tests. One answers null for
 * "devices" queries. The other records each devices cursor it returns, so the test can check that
 * the list closed them.
 */
package cn.lanberix.uhome.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanberix.uhome.cae.CaeInfo;
import cn.lanberix.uhome.provider.cae.CaeProvider;
import cn.lanberix.uhome.provider.cae.Device;
import cn.lanberix.uhome.provider.cae.saveFaultMsg;
import cn.lanberix.uhome.ui.guzhangxinxi.GuzhangInfo;

import com.galdarix.uhome.sip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** About, AboutDetail and the fault-info list, started as a host would start them. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndFaultInfoTest {

    @Test
    public void aboutShowsVersionAndNoBuildTime() {
        // setup() takes the activity through create, start and resume, so the text views already
        // hold what the screen wrote while starting.
        About about = Robolectric.buildActivity(About.class).setup().get();
        // The build-time field shows the placeholder "暂无信息" rather than a time.
        assertEquals("暂无信息", ((TextView) about.findViewById(R.id.compileTime)).getText().toString());
        assertEquals("关于", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aboutDetailLoadsDocOnlyWhenConnected() {
        AboutDetail detail = Robolectric.buildActivity(AboutDetail.class).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.wb_about);
        // Under Robolectric's default connectivity the screen loads the document into its web
        // view.
        assertEquals("http://www.vendor.example/docs/HR-01SW101-ANDROID.htm", shadowOf(web).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network the connectivity manager reports as disconnected, then builds a
        // fresh screen, because the connection is checked when the screen starts.
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        detail = Robolectric.buildActivity(AboutDetail.class).setup().get();
        // With no connection nothing is loaded, and a toast says the server cannot be reached.
        assertNull(shadowOf((WebView) detail.findViewById(R.id.wb_about)).getLastLoadedUrl());
        assertEquals("无法连接到服务器", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faultCodesBecomeTexts() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The fault list is for the current gateway, so this id matches the GATE_ID of the device
        // and fault rows.
        CaeInfo.CURRENT_GATEID = "gate1";
        ContentValues d = new ContentValues();
        d.put("DEVICE_ID", "plug1");
        d.put("NAME", "插座");
        // With this device row present, the fault title gets the device name in front. Compare
        // faultListedWhenDeviceQueryGivesNoCursor, where the title is only "漏电报警".
        d.put("TYPE", "10f000");
        d.put("GATE_ID", "gate1");
        cr.insert(Device.CONTENT_URI, d);
        plugLeakFault();

        GuzhangInfo info = Robolectric.buildActivity(GuzhangInfo.class).setup().get();
        ListView list = (ListView) info.findViewById(R.id.guzhang_list);
        // Adapter items are maps, and item 0 is the one fault written. "title" is "插座" plus
        // "漏电报警". "detail" is the title, then ",时间:", the TIME "08:30" and "。".
        Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals("插座漏电报警", row.get("title"));
        assertEquals("插座漏电报警,时间:08:30。", row.get("detail"));
    }

    /** An unread leakage fault of plug1 on gate1 at 08:30. */
    private static void plugLeakFault() {
        ContentValues v = new ContentValues();
        v.put("GATE_ID", "gate1");
        v.put("DEVICE_ID", "plug1");
        // The fault code that the list shows as "漏电报警".
        v.put("ALARM_ITEM_NAME", "50f003");
        v.put("TIME", "08:30");
        // BE_READ 0 marks the fault unread.
        v.put("BE_READ", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(saveFaultMsg.CONTENT_URI, v);
    }

    /** The gateway provider, but its device query answers no cursor. */
    public static class NoDeviceCursorProvider extends CaeProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the first path segment is checked, so any devices URI gets null while fault
            // queries still reach CaeProvider.
            return uri.getPathSegments().get(0).equals("devices") ? null
                    : super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void faultListedWhenDeviceQueryGivesNoCursor() {
        CaeInfo.CURRENT_GATEID = "gate1";
        // No device row is written in this test.
        plugLeakFault();
        // the table's own provider starts first, then the gateway's authority is handed to the stand-in
        Robolectric.setupContentProvider(NoDeviceCursorProvider.class, Device.AUTHORITY);

        GuzhangInfo info = Robolectric.buildActivity(GuzhangInfo.class).setup().get();
        ListView list = (ListView) info.findViewById(R.id.guzhang_list);
        // Without a device cursor the title is the bare fault text, with no device name in front.
        assertEquals("漏电报警", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
    }

    /** The gateway provider, keeping each device cursor it answers. */
    public static class DeviceCursorsProvider extends CaeProvider {
        /**
         * Static so the test can read what the provider instance set up by Robolectric recorded;
         * it is shared across tests, hence the clear() before use.
         */
        static final List<Cursor> answered = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor c = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // Records only devices cursors, and records the same object that is returned to the
            // caller, so the isClosed check sees the caller's cursor.
            if (uri.getPathSegments().get(0).equals("devices")) {
                answered.add(c);
            }
            return c;
        }
    }

    @Test
    public void deviceCursorClosedForAnUnknownOrUntypedDevice() {
        CaeInfo.CURRENT_GATEID = "gate1";
        plugLeakFault();
        Robolectric.setupContentProvider(DeviceCursorsProvider.class, Device.AUTHORITY);
        // Cleared after the provider is set up, so only the two list starts below are counted.
        DeviceCursorsProvider.answered.clear();
        // First start: plug1 has no device row at all.
        Robolectric.buildActivity(GuzhangInfo.class).setup();
        ContentValues d = new ContentValues();
        d.put("DEVICE_ID", "plug1");
        // Second start: plug1 now exists but its TYPE is empty.
        d.put("TYPE", "");
        d.put("GATE_ID", "gate1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Device.CONTENT_URI, d);
        Robolectric.buildActivity(GuzhangInfo.class).setup();
        // There is one devices query per start, and both cursors must be closed afterwards.
        assertEquals(2, DeviceCursorsProvider.answered.size());
        for (Cursor c : DeviceCursorsProvider.answered) {
            assertTrue(c.isClosed());
        }
    }
}
