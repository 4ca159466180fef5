/*
 * Robolectric tests that pin the base library's shared rules. The community code, the login
 * library and PreferencesUtils all read and write one preference store. CommonUtils builds a
 * SHA-256 request signature and checks phone numbers and passwords. A presenter cancels its
 * requests when its view detaches. MainModuleService hands a login to the cloud SDK and opens
 * MainActivity. All tests share one Robolectric application and the static singletons it holds, so
 * a test first resets what an earlier test may have left behind: the BaseManager field, and the
 * login routes.
 */
package community.haier.com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.ui.MainActivity;

import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.uhome.upcloud.UpCloudClientManager;
import com.galdarix.uhome.upcloud.enums.WhichAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;
import community.haier.com.base.service.MainModuleService;
import community.haier.com.base.utils.CommonUtils;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;
import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryRulesTest {

    @Test
    public void userStateIsOneStoreAndFreshValuesAreEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the App of an earlier test may hold BaseManager (it keeps the first context): start afresh
        java.lang.reflect.Field kept = BaseManager.class.getDeclaredField("sdkManager");
        kept.setAccessible(true);
        // The null target works only because the field is static.
        kept.set(null, null);
        BaseManager.getInstance().init(app, "client-1", "2.0");
        // init stores the client id in the separate NET_FILE store, under NET_CLIENTID.
        assertEquals("client-1", PreferencesUtils.getStringFile(app, ConstantUtil.NET_FILE, ConstantUtil.NET_CLIENTID));

        // On a fresh store, a missing user id reads as an empty string, not null.
        assertEquals("", UserInfoUtil.getUser_id());
        assertFalse(UserInfoUtil.isLogin());
        UserInfoUtil.setToken("tok");
        // isLogin depends on the token alone: it turns true here although the user id is still
        // empty.
        assertTrue(UserInfoUtil.isLogin());

        // the old community code writes, the login library and the push/monitor code read
        ShequSPUtil.setString(app, "user_id", "u7");
        ShequSPUtil.setString(app, ConstantUtil.PHONE_NUM, "13800000000");
        // The value written through ShequSPUtil is the one UserInfoUtil and the default
        // PreferencesUtils store return, which proves they share a store.
        assertEquals("u7", UserInfoUtil.getUser_id());
        assertEquals("13800000000", PreferencesUtils.getString(app, ConstantUtil.PHONE_NUM));

        // a named file is apart from the default store
        PreferencesUtils.putString(app, ConstantUtil.USEDPHONE_FILE, ConstantUtil.USED_PHONE, "139");
        // A key present only in the named file reads as "" from the default store.
        assertEquals("", PreferencesUtils.getString(app, ConstantUtil.USED_PHONE));
        assertEquals("139", PreferencesUtils.getStringFile(app, ConstantUtil.USEDPHONE_FILE, ConstantUtil.USED_PHONE));

        UserInfoUtil.clear();
        // clear empties the store that ShequSPUtil reads, so the user id written above is gone.
        assertEquals("", ShequSPUtil.getString(app, "user_id"));
    }

    /**
     * The middle argument " \"b\" " loses its spaces and quotes, so the text signed is "a" + "b" +
     * "c" = "abc". The expected value is its digest as 64 lowercase hex characters.
     */
    @Test
    public void signIsHexSha256OfIdTrimmedUnquotedKeyAndClient() {
        // SHA-256("abc")
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                CommonUtils.getSign("a", " \"b\" ", "c"));
        assertTrue(CommonUtils.isMobile("13912345678"));
        // The same 11 digits pass with the prefix 13 and fail with 12.
        assertFalse(CommonUtils.isMobile("12912345678"));
        assertTrue(CommonUtils.isAvilablePwd("abc123"));
        // "abc123" (six characters, letters and digits) passes and "abc" fails; this test does not
        // show which rule "abc" breaks.
        assertFalse(CommonUtils.isAvilablePwd("abc"));
    }

    @Test
    public void detachViewUnsubscribesRequests() {
        // A local subclass reaches the protected mCompositeSubscription, so a plain Subscription
        // can stand for a request in flight.
        class Presenter extends BasePresenter<IBaseView> {
            void request(Subscription s) {
                mCompositeSubscription.add(s);
            }
        }
        Presenter presenter = new Presenter();
        IBaseView view = new IBaseView() {
            @Override
            public void onFailure(String ErrorCode, String Msg) {
            }
        };
        presenter.attachView(view);
        assertEquals(view, presenter.getBaseView());
        // Observable.never neither completes nor errors, so the subscription stays live until
        // something cancels it. isUnsubscribed therefore proves that detachView did.
        Subscription running = Observable.never().subscribe();
        presenter.request(running);
        presenter.detachView();
        assertTrue(running.isUnsubscribed());
        assertEquals(null, presenter.getBaseView());
    }

    @Test
    public void mainModuleServiceHandsTheLoginToTheSdkAndOpensMain() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        com.galdarix.lib.login.login.LoginRoutes.forget();
        java.lang.reflect.Method initRouter = App.class.getDeclaredMethod("initRouter");
        initRouter.setAccessible(true);
        // initRouter is private, so it is called reflectively. forget() runs first, so the routes
        // are registered afresh for this application.
        initRouter.invoke(app);

        MainModuleService.setUseridAndToken("u", "t");
        UpCloudClientManager.Certificate certificate = UpCloudClientManager.getInstance(app, null).getCertificate(WhichAPI.OPEN);
        // setUseridAndToken writes the ids into the OPEN API certificate of the cloud client
        // manager.
        assertEquals("u", certificate.getUserId());
        assertEquals("t", certificate.getAccessToken());
        MainModuleService.gotoMain();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // gotoMain starts the activity from a non-activity context. Android requires
        // FLAG_ACTIVITY_NEW_TASK for that, so the flag must be set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
