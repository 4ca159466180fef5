/*
 * Drives the background-music screens under Robolectric, with the music package instrumented,
 * against a UsdkAppliance announced on the LAN through DeviceScreens and a YodarHostStandIn that
 * answers the music protocol on 127.0.0.1. devices() builds both once per class into static fields
 * and points host.yodar at loopback. On each call it waits for the appliance to be ready and saves
 * the zone list the screens read, and stopSdk shuts both down after the class. Each test opens a
 * screen with the Intent extras it expects, acts through clicks, popups and list taps, and waits
 * on the host's attributes, its recorded calls or the text shown. The Wi-Fi tests fake scan
 * results and network-state broadcasts through the shadow WifiManager.
 */
package com.galdarix.ubot.ui;

import static com.galdarix.ubot.ui.DeviceScreens.await;
import static com.galdarix.ubot.ui.DeviceScreens.awaitReady;
import static com.galdarix.ubot.ui.DeviceScreens.click;
import static com.galdarix.ubot.ui.DeviceScreens.startOnLan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.EditText;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.host.YodarHostStandIn;
import com.galdarix.ubot.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.control.BackgroundMusicBoShengControlUtil;
import com.galdarix.ubot.services.BackgroundMusicService;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The background-music screens against the device stand-in and the music host stand-in: zones,
 * channel, cloud charts, song list, player and the rule action.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.music")
@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {

    static final String BOSHENG = "201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40";
    static final String YODAR = "201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40";
    /**
     * Static, so the appliance and the music host are shared by every test in the class; only the
     * first devices() call creates them.
     */
    static UsdkAppliance host;
    static YodarHostStandIn music;

    @AfterClass
    public static void stopSdk() {
        // this class's SDK and LAN stand-in are no one else's
        DeviceScreens.stopSdk();
        System.clearProperty("host.yodar");
        if (music != null) {
            music.close();
        }
    }

    @Before
    public void reset() {
        // UsdkUtil's rule fields are static; starting each test with an empty action list and a
        // new Ifttt lets the rule test count exactly the actions it saved.
        UsdkUtil.step_type = 2;
        UsdkUtil.bl_step = false;
        UsdkUtil.iftttorscene = false;
        UsdkUtil.Action_global = new ArrayList<>();
        UsdkUtil.Ifttt = new Ifttt();
    }

    /** The Yodar host ready on the LAN, its zone saved as HomeFragment's device list saves it. */
    static void devices() throws Exception {
        if (host == null) {
            // These attributes are what the screens read back; e.g. volume "8" means one tap on
            // plus must give "9".
            host = new UsdkAppliance("0007A8170001", YODAR);
            host.attributes.put("onOffStatus", "1");
            host.attributes.put("playStatus", "0");
            host.attributes.put("volume", "8");
            host.attributes.put("source", "2");
            host.attributes.put("song", "Song 1");
            host.attributes.put("singer", "Singer 1");
            host.attributes.put("ipAddr", "127.0.0.1");
            music = new YodarHostStandIn();
            music.attach(host);
            // Points the code at the music host on loopback.
            System.setProperty("host.yodar", "127.0.0.1");
            startOnLan(host);
        }
        // Runs on every call, not only the first, so each test waits until the appliance is ready
        // on the SDK.
        awaitReady(host);
        // One zone entry in the form zone name, "$", type label, ".", device id; the zone screen
        // builds one row per entry.
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "backgroundMusicYodarNameMac",
                Arrays.asList("客厅$背景音乐." + host.devId));
    }

    /**
     * The popup's child at row + 1 is clicked, so pick(4) clicks the fifth child. Idling the main
     * looper afterwards runs what the click posted.
     */
    static void pick(int row) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) window.getContentView()).getChildAt(row + 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void zoneTapOpensTheChannelWithTheHostAddress() throws Exception {
        devices();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BackgroundMusicBoShengControlActivity.class);
        start.putExtra("typeid", YODAR);
        BackgroundMusicBoShengControlActivity a = Robolectric.buildActivity(BackgroundMusicBoShengControlActivity.class, start).setup().get();
        LinearLayout zones = (LinearLayout) a.findViewById(R.id.background_music_bosheng_container_ll);
        // One row for the one saved zone, showing the song the host reports.
        assertEquals(1, zones.getChildCount());
        assertEquals(host.attributes.get("song"), ((TextView) zones.getChildAt(0).findViewById(R.id.channel_music_name_tv)).getText().toString());
        ((ToggleButton) zones.getChildAt(0).findViewById(R.id.channel_onoff_tb)).setChecked(false);
        // the written "0" has come back to the SDK before the host reports "1"
        await(() -> "0".equals(com.galdarix.uhome.usdk.api.uSDKDeviceManager.getSingleInstance()
                .getDevice(host.devId).getAttributeMap().get("onOffStatus").getValue()));
        // The host's own report of "1" must then turn the toggle back on.
        host.setAttribute("onOffStatus", "1");
        await(() -> ((ToggleButton) zones.getChildAt(0).findViewById(R.id.channel_onoff_tb)).isChecked());
        // Tapping the zone must open the channel screen with the MAC, type id and host IP as
        // extras.
        zones.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BackgroundMusicBoShengControlChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(host.devId, next.getStringExtra("mac"));
        assertEquals(YODAR, next.getStringExtra("typeId"));
        assertEquals("127.0.0.1", next.getStringExtra("ipAddr"));
    }

    /**
     * Extras are read as key/value pairs after the defaults, so a later pair replaces a default;
     * e.g. "mac", zone.devId opens the screen on another zone. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static <A extends Activity> A open(Class<A> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("mac", host.devId);
        intent.putExtra("name", "客厅$背景音乐");
        intent.putExtra("typeId", YODAR);
        intent.putExtra("ipAddr", "127.0.0.1");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void channelFindsTheHostSetsTheVolumeAndPlaysFromThePlayList() throws Exception {
        devices();
        BackgroundMusicBoShengControlChannelActivity a = open(BackgroundMusicBoShengControlChannelActivity.class);
        // getNextStartedService removes one intent per call; returning null for services of other
        // types discards them, and await keeps polling until the BackgroundMusicService start
        // turns up.
        Intent heartbeat = await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return i == null || i.getComponent().getClassName().equals(BackgroundMusicService.class.getName()) ? i : null;
        });
        assertEquals("127.0.0.1", heartbeat.getStringExtra("ipAddr"));
        // Volume goes from the host's 8 to 9.
        click(a, R.id.channel_volume_plus_iv);
        await(() -> "9".equals(host.attributes.get("volume")));
        click(a, R.id.control_menu_iv);
        // The song list is the refreshable ListView inside the popup's PullToRefreshListView.
        ListView songs = ((PullToRefreshListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_bottom_content_pulllv)).getRefreshableView();
        await(() -> songs.getCount() == 11);
        // Position 3 is "Song 3"; the screen must show it, and the last call the host received
        // must carry tag "002".
        songs.performItemClick(null, 3, 3);
        await(() -> "Song 3".equals(((TextView) a.findViewById(R.id.control_name_iv)).getText().toString()));
        assertTrue(music.calls.get(music.calls.size() - 1).contains("\"tag\":\"002\""));
    }

    @Test
    public void cloudListsAPageOfChartsWhoseSongsPlay() throws Exception {
        devices();
        // Opening the cloud screen must switch the host's source to "6".
        BackgroundMusicBoShengControlChannelCloudActivity cloud = open(BackgroundMusicBoShengControlChannelCloudActivity.class, "title", "云音乐");
        ListView ranks = ((PullToRefreshListView) cloud.findViewById(R.id.cloud_content_pulllv)).getRefreshableView();
        await(() -> ranks.getCount() == 11);
        assertEquals("6", host.attributes.get("source"));
        // Position 2 is the chart titled "榜单 2", whose id is 102.
        ranks.performItemClick(null, 2, 2);
        Intent chart = shadowOf(cloud).getNextStartedActivity();
        assertEquals("榜单 2", chart.getStringExtra("title"));
        assertEquals(102, chart.getIntExtra("id", 0));

        // The list screen is started with the very Intent the cloud screen produced.
        BackgroundMusicBoShengControlMusicListActivity list = Robolectric.buildActivity(BackgroundMusicBoShengControlMusicListActivity.class, chart).setup().get();
        ListView songs = ((PullToRefreshListView) list.findViewById(R.id.music_list_musics_pulllv)).getRefreshableView();
        await(() -> songs.getCount() == 11);
        // Row 1 shows "Song 3", and tapping it must make the host play that song.
        assertEquals("Song 3", ((TextView) songs.getAdapter().getView(1, null, songs).findViewById(R.id.item_name_tv)).getText().toString());
        songs.performItemClick(null, 1, 1);
        await(() -> "Song 3".equals(host.attributes.get("song")));
    }

    @Test
    public void searchListsTheMatchingSongsAndARefusedPlayIsTold() throws Exception {
        devices();
        // A "search" list with key "Song 2".
        BackgroundMusicBoShengControlMusicListActivity list = open(BackgroundMusicBoShengControlMusicListActivity.class, "type", "search", "key", "Song 2");
        ListView songs = ((PullToRefreshListView) list.findViewById(R.id.music_list_musics_pulllv)).getRefreshableView();
        // Song 2 and Song 20 to Song 25
        await(() -> songs.getCount() == 8);
        // gone from the host since it was listed: the host answers code 1
        JSONObject gone = music.songs.remove(1);
        try {
            songs.performItemClick(null, 1, 1);
            await(() -> "1系统错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            music.songs.add(1, gone);
        }
    }

    @Test
    public void aZoneWhoseMacEndsInALetterFindsTheHost() throws Exception {
        devices();
        UsdkAppliance zone = new UsdkAppliance("0007A817000B", YODAR);
        zone.attributes.putAll(host.attributes);
        // The second zone is announced on the running LAN and must be ready before its channel
        // opens.
        UsdkLanStandIn.running().comeOnline(zone.discoveryNotify());
        awaitReady(zone);
        open(BackgroundMusicBoShengControlChannelActivity.class, "mac", zone.devId);
        await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return i == null || i.getComponent().getClassName().equals(BackgroundMusicService.class.getName()) ? i : null;
        });
        // the address's low nibble is the MAC's last hex digit
        assertEquals(0x0B, BackgroundMusicBoShengControlUtil.ADDRESS_YODAR & 0x0F);
    }

    @Test
    public void aRefusedPlayClosesTheChannel() throws Exception {
        devices();
        BackgroundMusicBoShengControlChannelActivity a = open(BackgroundMusicBoShengControlChannelActivity.class);
        click(a, R.id.control_menu_iv);
        ListView songs = ((PullToRefreshListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_bottom_content_pulllv)).getRefreshableView();
        await(() -> songs.getCount() == 11);
        // With the first song gone, the tap is refused, and the channel must finish with result
        // code 99.
        JSONObject gone = music.songs.remove(0);
        try {
            songs.performItemClick(null, 1, 1);
            await(() -> a.isFinishing());
            assertEquals(99, shadowOf(a).getResultCode());
        } finally {
            music.songs.add(0, gone);
        }
    }

    @Test
    public void aFullHostRefusesTheChannel() throws Exception {
        devices();
        // Eight recorded controllers fill the host, so opening a channel must show the "host
        // controllers full, at most 8" dialog; the finally block empties the list again.
        music.controllers.clear();
        for (int i = 0; i < 8; i++) {
            music.controllers.add("10.0.0." + i);
        }
        try {
            open(BackgroundMusicBoShengControlChannelActivity.class);
            Dialog dialog = await(() -> ShadowDialog.getLatestDialog());
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("主机控制端已满（最多支持8个）"));
        } finally {
            music.controllers.clear();
        }
    }

    /**
     * Concatenates the text of every TextView under v, depth first, one per line; any other view
     * that is not a group adds nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void playerNextChangesTheSong() throws Exception {
        devices();
        // Sets the host's source before the player opens.
        host.setAttribute("source", "2");
        BackgroundMusicBoShengControlMusicPlayActivity player = open(BackgroundMusicBoShengControlMusicPlayActivity.class);
        String before = host.attributes.get("song");
        click(player, R.id.music_play_next_iv);
        // Passes only when the shown name has changed and equals the song the host now reports.
        await(() -> !before.equals(((TextView) player.findViewById(R.id.music_play_name_tv)).getText().toString())
                && host.attributes.get("song").equals(((TextView) player.findViewById(R.id.music_play_name_tv)).getText().toString()));
    }

    /**
     * Sets the connected SSID, then broadcasts a connected Wi-Fi network state and idles the main
     * looper so receivers run.
     */
    static void joined(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ScanResult ap(String ssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // 2412 MHz is 2.4 GHz channel 1.
        r.frequency = 2412;
        return r;
    }

    @Test
    public void pairingJoinsTheHostsAccessPoint() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Two scan results while on the home network; the screen must list only one row, the
        // host's AP.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(ap("Home-1"), ap("yodar-1"))));
        joined("Home-1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), YodarDeviceApActivity.class).putExtra("type", YODAR);
        YodarDeviceApActivity a = Robolectric.buildActivity(YodarDeviceApActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView aps = (ListView) a.findViewById(R.id.content_lv);
        assertEquals(1, aps.getCount());
        aps.performItemClick(null, 0, 0);
        // Tapping the row adds a configured network whose SSID is quoted, as WifiConfiguration
        // stores SSIDs.
        assertEquals("\"yodar-1\"", wifi.getConfiguredNetworks().get(0).SSID);
        // Joining the host's AP must lead to YodarWifiActivity carrying the type, and must close
        // this screen.
        joined("yodar-1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YodarWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(YODAR, next.getStringExtra("type"));
        assertTrue(a.isFinishing());
    }

    /** From the host's AP list to the network set and back on the home network. */
    static YodarWifiActivity pairWith(UsdkAppliance fresh, String wanMac) throws Exception {
        devices();
        Robolectric.buildActivity(BindingActivity.class, new Intent().putExtra("type", YODAR)).setup();
        Robolectric.buildActivity(ConfiguringNewDeviceActivity.class).setup();
        joined("yodar-1");
        // The appliance and WAN MAC the music host answers with during pairing; the finally block
        // reattaches the usual host.
        music.device = fresh;
        music.wanMac = wanMac;
        try {
            YodarWifiActivity a = Robolectric.buildActivity(YodarWifiActivity.class,
                    new Intent().putExtra("type", YODAR)).setup().get();
            ListView aps = ((PullToRefreshListView) a.findViewById(R.id.content_lv)).getRefreshableView();
            // Waits for four rows; row 1 is tapped, and its dialog gets the key "secret" and the
            // button labelled "确定".
            await(() -> aps.getCount() == 4);
            aps.performItemClick(null, 1, 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText("secret");
            find(dialog.getWindow().getDecorView(), Button.class, "确定").performClick();
            // The host records the ssid and key it was asked to join; they must be the home
            // network's.
            await(() -> music.joined != null);
            assertEquals("Home-1", music.joined.getString("ssid"));
            assertEquals("secret", music.joined.getString("key"));
            // Back on the home network, the loop runs up to 30 rounds of 2 s looper time until the
            // screen finishes. The activity is returned either way, and callers check where it
            // led.
            joined("Home-1");
            for (int i = 0; i < 30 && !a.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                Thread.sleep(50);
            }
            return a;
        } finally {
            music.joined = null;
            music.attach(host);
        }
    }

    /**
     * Returns the first view, depth first, of the given type whose text matches; null text matches
     * any. A non-null text casts to TextView, so it fits only TextView types.
     */
    static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pairingHandsTheHostTheHomeNetworkAndFindsItByItsMac() throws Exception {
        UsdkAppliance fresh = new UsdkAppliance("0007A81700A1", YODAR);
        // The WAN MAC equals the new device's id: the screen must finish without starting another
        // activity.
        YodarWifiActivity a = pairWith(fresh, fresh.devId);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pairingWaitsForTheHostsOwnMac() throws Exception {
        UsdkAppliance other = new UsdkAppliance("0007A81700B1", YODAR);
        // The WAN MAC differs from the device id, so pairing must end on WifiErrorActivity.
        YodarWifiActivity a = pairWith(other, "0007A81700FF");
        assertEquals(WifiErrorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ruleActionRecordsTheChosenSourceAndRefusesASecondRow() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BackgroundMusicBoShengIftttActivity.class);
        start.putExtra("curuSDKDeviceId", "0007A8170001");
        start.putExtra("typeid", YODAR);
        start.putExtra("curuSDKDeviceName", "客厅-背景音乐");
        BackgroundMusicBoShengIftttActivity a = Robolectric.buildActivity(BackgroundMusicBoShengIftttActivity.class, start).setup().get();
        click(a, R.id.source_rl);
        // Row 4 reads "AUX" and is saved as mediaSource "5".
        pick(4);
        assertEquals("AUX", ((TextView) a.findViewById(R.id.source_tv)).getText().toString());
        // A second action row is refused with a toast saying only one action may be chosen.
        click(a, R.id.onoff_rl);
        assertEquals("只能选择一个执行动作", ShadowToast.getTextOfLatestToast());
        click(a, R.id.save_tv);
        // Saving must leave exactly one action holding one property.
        assertEquals(1, UsdkUtil.Ifttt.getActions().size());
        Action action = UsdkUtil.Ifttt.getActions().get(0);
        assertEquals(1, action.getProperties().size());
        assertEquals("mediaSource", action.getProperties().get(0).getProperty());
        assertEquals("5", action.getProperties().get(0).getValue());
        assertTrue(a.isFinishing());
    }
}
