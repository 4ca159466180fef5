/*
 * Builds WeexActivity from url and title extras and inspects the Weex instance it renders through
 * WeexPagesTest.pageOf. The first test checks that the bundle URL keeps its query and the title
 * reaches the bar. The shop test serves categories from a CommunityServer and opens the picker
 * popup from the title bar's right text. Choosing a category must send a category event to the
 * page and relabel that text. The last test calls the page's openURL module with a NATIVE link and
 * expects the mapped screen to start.
 */
package com.galdarix.intelligent_community.ui;

import static com.galdarix.intelligent_community.ui.WeexPagesTest.pageOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.google.gson.JsonObject;
import com.taobao.weex.WXSDKManager;

import community.haier.com.base.basenet.HttpConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Weex page host: the page it renders, the shop's category picker, and a page's NATIVE link
 * opened through the Router mapping App sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexActivityTest {

    @Test
    public void pageHostRendersTheAssetPathAndKeepsTheQueryForThePage() throws Exception {
        // The query is appended to the page constant and must come back unchanged as the bundle
        // URL.
        String url = WeexJsInterface.ADD_ACTIVITY + "?type=1";
        WeexActivity page = Robolectric.buildActivity(WeexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class).putExtra("url", url).putExtra("title", "发布新帖"))
                .setup().get();
        assertEquals(url, pageOf(page).getBundleUrl());
        assertEquals("发布新帖", page.getTitleBarName());
    }

    @Test
    public void shopCategoryPickGoesToThePageAndBecomesTheLabel() throws Exception {
        CommunityServer server = new CommunityServer("k", "s");
        // ANZHUSERVER is static, so it is set before the activity is built and loads its
        // categories.
        HttpConstant.ANZHUSERVER = server.start() + CommunityServer.BUSINESS;
        // Two categories in this order, so list index 1 is c2.
        for (String[] c : new String[][]{{"c1", "美食"}, {"c2", "超市"}}) {
            JsonObject category = new JsonObject();
            category.addProperty("id", c[0]);
            category.addProperty("storeType", c[1]);
            server.table("categories").add(category);
        }
        WeexActivity page = Robolectric.buildActivity(WeexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                        .putExtra("url", WeexJsInterface.SHOP_URL).putExtra("title", "社区商圈")).setup().get();
        TextView right = (TextView) page.findViewById(R.id.title_bar_right);
        // Before any pick the label shows the all-categories text.
        assertEquals("全部分类", right.getText().toString());
        right.performClick();
        PopupWindow popup = null;
        // Polls up to 250 times for the popup, which only appears after the categories load. If it
        // never appears, popup stays null and getContentView fails.
        for (int i = 0; i < 250 && (popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView categories = (ListView) popup.getContentView();
        // Picking row 1 puts a category event carrying c2 first among the page's global events,
        // and the label becomes that category's storeType.
        shadowOf(categories).performItemClick(1);
        WXSDKManager.Event event = pageOf(page).getGlobalEvents().get(0);
        assertEquals("category", event.type);
        assertEquals("c2", event.params.get("categoryId"));
        assertEquals("超市", right.getText().toString());
        server.stop();
    }

    @Test
    public void nativeLinkOfAPageOpensTheMappedScreen() {
        WeexActivity page = Robolectric.buildActivity(WeexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class).putExtra("url", WeexJsInterface.SHOP_URL))
                .setup().get();
        // The module is called on the page instance directly. The start is read from the
        // application's shadow, so it is found even when made through the application context.
        pageOf(page).callModule("WXEventModule", "openURL", "NATIVE:monitors");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), next.getComponent().getClassName());
    }
}
