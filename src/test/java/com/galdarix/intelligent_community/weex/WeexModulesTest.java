/*
 * Exercises the app's Weex native modules and components as a page reaches them, on a page hosted
 * by Host, a minimal IWXTitleBarActivity whose page() exposes its protected mWXSDKInstance. setUp
 * initialises BaseManager, registers modules through WeexRegister.init, points the static
 * HttpConstant.ANZHUSERVER at a local CommunityServer plus its BUSINESS path, initialises
 * DbManager and builds Host through its lifecycle; tearDown stops the server. Tests seed server
 * tables, call a module by name through callModule, drive the popup, dialog or started activity it
 * opens, and read what came back through a KeptJSCallback. Asynchronous results are polled by
 * loops that sleep 20 ms and idle the main looper, up to 250 rounds or about five seconds.
 */
package com.galdarix.intelligent_community.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.IWXTitleBarActivity;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.event.ShopMessageEvent;
import com.galdarix.intelligent_community.fragment.ShopFragment;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonObject;
import com.hedgehog.ratingbar.RatingBar;
import com.lorverex.nct.services.INctConfigurationService;
import com.lorverex.nct.utils.NctConfigurationEntry;
import com.lorverex.sip.Engine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.bridge.KeptJSCallback;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import community.haier.com.base.BaseManager;
import community.haier.com.base.basenet.HttpConstant;

import java.util.List;
import java.util.Map;

/**
 * Native modules and components as a page's script reaches them: registered at start
 * (WeexRegister, as App.onCreate), called through the stand-in engine's bridge on a page hosted by
 * an IWXTitleBarActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {

    /**
     * Its layout hooks supply the page container, and every lifecycle and render callback is
     * empty, so the only behaviour under test is what the base activity and the modules do.
     */
    public static class Host extends IWXTitleBarActivity {
        WXSDKInstance page() {
            return mWXSDKInstance;
        }

        @Override
        public int bindLayout() {
            return R.layout.activity_weex;
        }

        @Override
        public int bindContainerId() {
            return R.id.index_container;
        }

        @Override
        public void initWidget() {
        }

        @Override
        public void loadData() {
        }

        @Override
        public void setListener() {
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test method, so each test gets its own server, started
     * in setUp.
     */
    private final CommunityServer server = new CommunityServer("k", "s");
    private Host host;

    @Before
    public void setUp() throws Exception {
        BaseManager.getInstance().init(app, "client-1", "1.0");
        WeexRegister.init(app);
        // ANZHUSERVER is static and is set on every run, so module requests go to this test's
        // server; the value is start()'s return value joined with the BUSINESS path.
        HttpConstant.ANZHUSERVER = server.start() + CommunityServer.BUSINESS;
        DbManager.init(app);
        // Robolectric's setup() drives the activity through create, start and resume, so the base
        // class's page instance exists before any test calls page().
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for a single value.
     */
    private static Object await(KeptJSCallback callback) throws InterruptedException {
        return await(callback, 1);
    }

    /**
     * Ends once the callback holds count values or after 250 rounds of sleeping 20 ms and idling
     * the main looper; it returns last() either way, so a timeout shows up as a failed assertion
     * in the caller.
     */
    private static Object await(KeptJSCallback callback, int count) throws InterruptedException {
        for (int i = 0; i < 250 && callback.values.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return callback.last();
    }

    /**
     * The latest popup window shown; the polling loops below treat null as not yet shown.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The one-element array lets the anonymous listener hand back the response; only onHttpFinish
     * matters, and null is returned if it has not run within the 250 rounds.
     */
    private static WXResponse send(WXRequest request) throws InterruptedException {
        final WXResponse[] got = {null};
        WXSDKManager.getInstance().getIWXHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                got[0] = response;
            }
        });
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    @Test
    public void pageRequestReachesTheServerThroughTheAdapter() throws Exception {
        JsonObject category = new JsonObject();
        category.addProperty("id", "c1");
        category.addProperty("storeType", "美食");
        // The seeded category appears in the response, which shows the reply came from this
        // server.
        server.table("categories").add(category);
        WXRequest request = new WXRequest();
        request.url = HttpConstant.ANZHUSERVER + "merchant/getClassify.json";
        request.method = "GET";
        request.body = "page=1";
        WXResponse answer = send(request);
        assertEquals("200", answer.statusCode);
        assertTrue(new String(answer.originalData, "UTF-8").contains("美食"));
        // For a GET, the body "page=1" must reach the server as the query parameter page.
        assertEquals("1", server.received.get(0).param("page"));
        // An empty URL must finish with status "-1" instead of throwing or never answering.
        WXRequest empty = new WXRequest();
        empty.url = "";
        assertEquals("-1", send(empty).statusCode);
    }

    @Test
    public void requestBodyIsSentAsThePageGaveIt() throws Exception {
        WXRequest get = new WXRequest();
        get.url = HttpConstant.ANZHUSERVER + "merchant/getClassify.json";
        get.method = "GET";
        send(get);
        WXRequest put = new WXRequest();
        put.url = get.url;
        put.method = "PUT";
        put.body = "{\"page\":1}";
        send(put);
        // A GET with no body sends no parameters, while the PUT body arrives unchanged as the raw
        // body instead of being parsed into parameters.
        assertTrue(server.received.get(0).params.isEmpty());
        assertEquals("{\"page\":1}", server.received.get(1).body);
    }

    @Test
    public void postWithoutContentTypeFailsInsteadOfCrashing() throws Exception {
        WXRequest post = new WXRequest();
        post.url = HttpConstant.ANZHUSERVER + "merchant/getClassify.json";
        post.method = "POST";
        post.paramMap = new java.util.HashMap<>();
        new HttpAdapter().sendRequest(post, null); // the older adapter, as the page's below
        // The same POST, with a parameter map but no content type, finishes through the registered
        // adapter with status "-1".
        assertEquals("-1", send(post).statusCode);
    }

    @Test
    public void provinceCityDistrictPickReturnsTheDistrictId() {
        KeptJSCallback callback = new KeptJSCallback();
        // The popup opens during the call itself, so it is read without polling.
        host.page().callModule("ProvinceCityDistrictModule", "addSelectWithCallbacka", callback);
        View pop = popup().getContentView();
        ((WheelView) pop.findViewById(R.id.wv_province)).setCurrentItem(2); // 山东省
        ((WheelView) pop.findViewById(R.id.wv_city)).setCurrentItem(1);     // 青岛市
        ((WheelView) pop.findViewById(R.id.wv_district)).setCurrentItem(2); // 崂山区
        pop.findViewById(R.id.pop_province_confirm).performClick();
        // Confirm returns a JSON string holding the area id of the chosen district.
        assertEquals("{\"areaid\":370212}", callback.last());
        assertTrue(!popup().isShowing());
    }

    /**
     * Builds a room record under community 42, the id the picker requests below.
     */
    private static JsonObject room(String area, String building, String unit, String floor, String room, int id) {
        JsonObject r = new JsonObject();
        r.addProperty("communityId", "42");
        r.addProperty("area", area);
        r.addProperty("building", building);
        r.addProperty("unit", unit);
        r.addProperty("floor", floor);
        r.addProperty("room", room);
        r.addProperty("id", id);
        return r;
    }

    @Test
    public void buildingLevelPickerOffersTheServersNamesAndReturnsThePick() throws Exception {
        // Two rooms in area 一区 with different buildings and one in 二区; a level 1 request for 一区
        // must offer just the two building names.
        server.table("rooms").add(room("一区", "1号楼", "1单元", "1层", "101", 1));
        server.table("rooms").add(room("一区", "2号楼", "1单元", "1层", "101", 2));
        server.table("rooms").add(room("二区", "9号楼", "1单元", "1层", "101", 3));
        KeptJSCallback callback = new KeptJSCallback();
        host.page().callModule("ProvinceModule", "getDistrictOld",
                "{\"community_id\":\"42\",\"level\":\"1\",\"area\":\"一区\"}", callback);
        // The module fetches from the server before opening the popup, so its appearance is
        // polled.
        for (int i = 0; i < 250 && popup() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View pop = popup().getContentView();
        WheelView names = (WheelView) pop.findViewById(R.id.wv_province);
        assertEquals(2, names.getViewAdapter().getItemsCount());
        // Item 1 is the second building offered, 2号楼.
        names.setCurrentItem(1);
        pop.findViewById(R.id.pop_province_confirm).performClick();
        assertEquals("2号楼", callback.last());
        // The request's level is sent to the server as level_type.
        assertEquals("1", server.received.get(0).param("level_type"));
    }

    @Test
    public void roomPickerReturnsTheRoomIdAndName() throws Exception {
        server.table("rooms").add(room("一区", "1号楼", "1单元", "1层", "101", 11));
        server.table("rooms").add(room("一区", "1号楼", "1单元", "1层", "102", 12));
        KeptJSCallback callback = new KeptJSCallback();
        host.page().callModule("ProvinceModule", "getDistrict", "{\"community_id\":42}", callback);
        for (int i = 0; i < 250 && popup() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View pop = popup().getContentView();
        ((WheelView) pop.findViewById(R.id.wv_room)).setCurrentItem(1);
        pop.findViewById(R.id.pop_province_confirm).performClick();
        // The callback value is a JSON string, parsed to read room_id and room_name.
        JSONObject picked = new JSONObject((String) callback.last());
        assertEquals(12, picked.getInt("room_id"));
        assertTrue(picked.getString("room_name").contains("102"));
    }

    /**
     * A channel record for community 42 whose id and innerName equal its name.
     */
    private static JsonObject channel(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("community_id", "42");
        c.addProperty("itemname", name);
        c.addProperty("id", name);
        c.addProperty("innerName", name);
        return c;
    }

    @Test
    public void firstChannelCallStoresAndReturnsTheFirstFourChannels() throws Exception {
        DbManager.getDaoSession().getChannelDao().deleteAll(); // the session outlives earlier tests
        DbManager.getDaoSession().getCommunityDao().deleteAll();
        UserInfoUtil.setCommunity_id("42");
        // Five channels are seeded; the answer must hold the first four, through 快递, and not the
        // fifth, 缴费.
        for (String name : new String[]{"开门", "报修", "访客", "快递", "缴费"}) {
            server.table("channels").add(channel(name));
        }
        KeptJSCallback callback = new KeptJSCallback();
        host.page().callModule("ChannelModule", "getAllChannel", callback);
        String json = (String) await(callback);
        assertTrue(json.contains("快递") && !json.contains("缴费"));
        // The database write can finish after the callback, so the row count is polled for up to
        // 50 rounds.
        for (int i = 0; i < 50 && DbManager.getDaoSession().getChannelDao().count() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, DbManager.getDaoSession().getChannelDao().queryBuilder().list().size());
        // One community row is stored alongside the channels.
        assertEquals(1, DbManager.getDaoSession().getCommunityDao().count());
    }

    @Test
    public void channelsOfAFailedFirstFetchComeWithTheNextCall() throws Exception {
        DbManager.getDaoSession().getChannelDao().deleteAll();
        DbManager.getDaoSession().getCommunityDao().deleteAll();
        UserInfoUtil.setCommunity_id("42");
        server.table("channels").add(channel("开门"));
        String path = CommunityServer.BUSINESS + "Frequency/getChannel.json";
        // The handler throws a Plain with status 500 so the first fetch fails, and that call's
        // callback receives an empty string.
        server.on(path, call -> {
            throw new CommunityServer.Plain(500, new JsonObject());
        });
        KeptJSCallback failed = new KeptJSCallback();
        host.page().callModule("ChannelModule", "getAllChannel", failed);
        assertEquals("", await(failed));
        // Restores a handler that serves the channels table; the next call must return 开门, so a
        // failed first fetch does not stop later calls from fetching.
        server.on(path, call -> CommunityServer.data(server.table("channels")));
        KeptJSCallback callback = new KeptJSCallback();
        host.page().callModule("ChannelModule", "getAllChannel", callback);
        assertTrue(((String) await(callback)).contains("开门"));
    }

    @Test
    public void courierPickIsSavedForTheOrder() throws Exception {
        UserInfoUtil.setCommunity_id("42");
        for (String[] w : new String[][]{{"w1", "张三"}, {"w2", "李四"}}) {
            JsonObject courier = new JsonObject();
            courier.addProperty("community_id", "42");
            courier.addProperty("workerId", w[0]);
            courier.addProperty("workerName", w[1]);
            server.table("couriers").add(courier);
        }
        KeptJSCallback callback = new KeptJSCallback();
        // Arguments after the callback are "2" and the order id "o-9", which the saved choice must
        // carry.
        host.page().callModule("ChooserCourierPopModle", "showPop", callback, "2", "o-9");
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The ListView is the first child of the dialog's content view.
        ListView couriers = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(couriers).performItemClick(1);
        // Two values are expected: first the chosen worker's id, then "success" once the choice is
        // saved on the server.
        assertEquals("success", await(callback, 2));
        assertEquals("w2", callback.values.get(0));
        JsonObject saved = server.table("courierChoices").get(0).getAsJsonObject();
        assertEquals("李四", saved.get("workerName").getAsString());
        assertEquals("o-9", saved.get("orderId").getAsString());
    }

    @Test
    public void pageSavesTheValueUnderItsKey() {
        host.page().callModule("StorageModule", "save", "city", "青岛");
        // The value must be readable through ShequSPUtil under the same key.
        assertEquals("青岛", ShequSPUtil.getString(app, "city"));
    }

    @Test
    public void pageReadsTheValueSavedUnderItsKey() {
        host.page().callModule("StorageModule", "save", "city", "青岛");
        KeptJSCallback callback = new KeptJSCallback();
        host.page().callModule("StorageModule", "get", "city", callback);
        // get hands back the value stored by save under that key.
        assertEquals("青岛", callback.last());
    }

    /** The phone's contacts: one contact, id 7, with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone queries return a number only when the first selection argument is "7"; other
            // ids get an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"13800000007"});
                }
                return phones;
            }
            // Any other URI returns the single contact, id 7 named 王五.
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contacts.addRow(new Object[]{"7", "王五"});
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactReachesThePageAsNameAndNumber() {
        // Registers the provider under the contacts authority, and the permission grant lets the
        // module query it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        KeptJSCallback callback = new KeptJSCallback();
        host.page().callModule("WXContactsModule", "loadContactsMode", callback);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(100, pick.requestCode);
        // The result data is the contact URI for id 7; the module must read the name and then the
        // phone number and join them with "*#*#".
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("王五*#*#13800000007", callback.last());
    }

    @Test
    public void sharedPageGoesToTheChosenApp() {
        host.page().callModule("UMShareModule", "share", "{\"title\":\"社区活动\",\"url\":\"http://m.example/a\",\"des\":\"d\"}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // WEIXIN
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text joins the title and the url with one space; des is not part of it.
        assertEquals("社区活动 http://m.example/a", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void securityStateGoesToTheGatewayOnlyWhenSipIsRegistered() {
        // Stopping and starting resets the engine singleton, and unregistering makes the first
        // call report "unregistered" without sending anything.
        Engine.getInstance().stop();
        Engine.getInstance().start();
        Engine.getInstance().getSipService().unRegister();
        KeptJSCallback callback = new KeptJSCallback();
        host.page().callModule("WXSetSecurityModule", "setSecurity", "1", callback);
        assertEquals("unregistered", callback.last());

        INctConfigurationService config = Engine.getInstance().getConfigurationService();
        // Identity, password and both realms are set, the scenario switched to lan and the stack
        // started; idling the main looper then lets startup work queued on the main thread run
        // before the second call.
        config.putString(NctConfigurationEntry.IDENTITY_IMPI, "01c001b01u0402", true);
        config.putString(NctConfigurationEntry.IDENTITY_PASSWORD, "pw", true);
        config.putString(NctConfigurationEntry.NETWORK_REALM_UNIT, "10.0.0.2", true);
        config.putString(NctConfigurationEntry.NETWORK_REALM_COMMUNITY, "10.0.0.1", true);
        Engine.getInstance().getSipService().switchScenario("lan");
        Engine.getInstance().startSipStack(app);
        shadowOf(Looper.getMainLooper()).idle();
        host.page().callModule("WXSetSecurityModule", "setSecurity", "1", callback);
        assertEquals("success", callback.last());
        // Messages are read back for the configured identity's SIP address, and the first must
        // carry the command and state 1 passed by the page.
        List<String> sent = Engine.getInstance().getSipService().getSipStack().getMessages("sip:01c001b01u0402@203.0.113.10");
        assertTrue(sent.get(0).contains("<cmd>1037</cmd>") && sent.get(0).contains("<state>1</state>"));
        // Stopping again keeps the engine's state from reaching later tests.
        Engine.getInstance().stop();
    }

    @Test
    public void alarmFromThePageIsNotified() {
        host.page().callModule("WXShowNotificationModule", "sendAlarmInfo", "烟感报警", new KeptJSCallback());
        // The alarm is looked up under the notification id the module posts with, and its content
        // text must be the page's message.
        Notification alarm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(405326);
        assertEquals("烟感报警", shadowOf(alarm).getContentText().toString());
    }

    @Test
    public void ratingAndTextAreaChangesReachThePage() {
        // A rating bar with five stars that listens for change; clicking child 3 must fire value
        // 4f.
        WXDomObject ratingTag = new WXDomObject("r1");
        ratingTag.getAttrs().put("count", "5");
        ratingTag.getEvents().add("change");
        WXComponent rating = host.page().createComponent("WXRatingBarComponent", ratingTag, null);
        ((RatingBar) rating.getHostView()).getChildAt(3).performClick();

        WXDomObject areaTag = new WXDomObject("t1");
        areaTag.getAttrs().put("rows", "3");
        areaTag.getEvents().add("input");
        WXComponent area = host.page().createComponent("WXTextAreaCompoment", areaTag, null);
        ((EditText) area.getHostView()).setText("好");

        // The two events read are the last two fired: the rating change second to last, the text
        // input last.
        List<WXSDKManager.Event> events = WXSDKManager.getInstance().getFiredEvents();
        WXSDKManager.Event change = events.get(events.size() - 2);
        assertEquals("r1", change.ref);
        assertEquals("change", change.type);
        assertEquals(4f, change.params.get("value"));
        WXSDKManager.Event input = events.get(events.size() - 1);
        assertEquals("input", input.type);
        assertEquals("好", input.params.get("value"));
    }

    @Test
    public void shopTabRendersTheShopPageAndForwardsAdUpdates() {
        UserInfoUtil.setCommunity_id("42");
        ShopFragment shop = new ShopFragment();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        assertEquals("商圈", ((android.widget.TextView) shop.getView().findViewById(R.id.title_bar_text)).getText().toString());
        WXSDKInstance page = pageOf(shop);
        assertEquals(WeexJsInterface.SHOP_URL, page.getBundleUrl());
        // The fragment must forward the bus event to its page as a global event carrying the
        // community id set above, 42.
        EventBus.getDefault().post(new ShopMessageEvent("updateShopAds"));
        WXSDKManager.Event event = page.getGlobalEvents().get(0);
        assertEquals("updateShopAds", event.type);
        assertEquals("42", event.params.get("community_id"));
    }

    /**
     * Reads the private mWXSDKInstance declared on IWXTitleBarFragment by reflection; any
     * reflective failure becomes an AssertionError so the test fails.
     */
    private static WXSDKInstance pageOf(Object fragment) {
        try {
            java.lang.reflect.Field f = com.galdarix.intelligent_community.base.IWXTitleBarFragment.class.getDeclaredField("mWXSDKInstance");
            f.setAccessible(true);
            return (WXSDKInstance) f.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
