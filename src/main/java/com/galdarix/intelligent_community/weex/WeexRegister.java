/*
 * Starts the Weex engine and wires up everything its pages can reach. It initialises WXSDKEngine
 * with WXHttpAdapter and hands Router the Application. It then registers the native modules and
 * custom components under string names, and finally maps two route names to screens. The order
 * matters: the engine is initialised first, and the Router gets its context before any route is
 * added or followed. WXHttpAdapter, Router and JsInterfaceModule are not imported, so they live in
 * this same package.
 */
package com.galdarix.intelligent_community.weex;

import android.app.Application;

import com.galdarix.intelligent_community.ui.MonitorActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.intelligent_community.weex.compoment.WXButtonCompoment;
import com.galdarix.intelligent_community.weex.compoment.WXRatingBarComponent;
import com.galdarix.intelligent_community.weex.compoment.WXTextAreaCompoment;
import com.galdarix.intelligent_community.weex.module.AlipayModule;
import com.galdarix.intelligent_community.weex.module.ChannelModule;
import com.galdarix.intelligent_community.weex.module.ChooserCourierPopModle;
import com.galdarix.intelligent_community.weex.module.DeviceModule;
import com.galdarix.intelligent_community.weex.module.GetuiModule;
import com.galdarix.intelligent_community.weex.module.HttpModule;
import com.galdarix.intelligent_community.weex.module.KJTPayModule;
import com.galdarix.intelligent_community.weex.module.KeyBordModule;
import com.galdarix.intelligent_community.weex.module.LoadingDialogModule;
import com.galdarix.intelligent_community.weex.module.LogModule;
import com.galdarix.intelligent_community.weex.module.MediaModule;
import com.galdarix.intelligent_community.weex.module.PackageModule;
import com.galdarix.intelligent_community.weex.module.PhotoModule;
import com.galdarix.intelligent_community.weex.module.ProvinceCityDistrictModule;
import com.galdarix.intelligent_community.weex.module.ProvinceModule;
import com.galdarix.intelligent_community.weex.module.RoomModule;
import com.galdarix.intelligent_community.weex.module.ServiceTimeModule;
import com.galdarix.intelligent_community.weex.module.StorageModule;
import com.galdarix.intelligent_community.weex.module.UMShareModule;
import com.galdarix.intelligent_community.weex.module.VibratorModule;
import com.galdarix.intelligent_community.weex.module.WXContactsModule;
import com.galdarix.intelligent_community.weex.module.WXEventModule;
import com.galdarix.intelligent_community.weex.module.WXSetSecurityModule;
import com.galdarix.intelligent_community.weex.module.WXShowNotificationModule;
import com.galdarix.intelligent_community.weex.module.WXUIModule;
import com.galdarix.intelligent_community.weex.module.WXUserInfoModule;
import com.galdarix.intelligent_community.weex.module.WxOpenDoor;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;

/**
 * Weex start-up, called from App.onCreate: the engine with its HTTP adapter (WXHttpAdapter; the
 * older HttpAdapter stays unused), the native modules and components the
 * pages call (each under its class name), and the Router: the context it opens screens from and
 * the screens its links map to.
 */
public class WeexRegister {

    /**
     * Call this with the Application before any Weex page loads, because a page can only reach the
     * names that have been registered here.
     */
    public static void init(Application application) {
        // The engine is initialised before the registrations below so they go to a ready engine.
        // WXHttpAdapter then carries the engine's network requests.
        WXSDKEngine.initialize(application, new InitConfig.Builder().setHttpAdapter(new WXHttpAdapter()).build());
        // The Router keeps the Application rather than an Activity, so it holds no screen alive.
        // It is given that context before the routes are mapped below.
        Router.sharedRouter().setContext(application);

        // Each first argument is the name that pages use to reach the class. Changing a string
        // breaks every page that calls it, while renaming only the Java class leaves pages working
        // as long as the string stays.
        WXSDKEngine.registerModule("JsInterfaceModule", JsInterfaceModule.class);
        WXSDKEngine.registerModule("ChannelModule", ChannelModule.class);
        WXSDKEngine.registerModule("ChooserCourierPopModle", ChooserCourierPopModle.class);
        WXSDKEngine.registerModule("DeviceModule", DeviceModule.class);
        WXSDKEngine.registerModule("HttpModule", HttpModule.class);
        WXSDKEngine.registerModule("KeyBordModule", KeyBordModule.class);
        WXSDKEngine.registerModule("LoadingDialogModule", LoadingDialogModule.class);
        WXSDKEngine.registerModule("LogModule", LogModule.class);
        WXSDKEngine.registerModule("MediaModule", MediaModule.class);
        WXSDKEngine.registerModule("PackageModule", PackageModule.class);
        WXSDKEngine.registerModule("ProvinceCityDistrictModule", ProvinceCityDistrictModule.class);
        WXSDKEngine.registerModule("ProvinceModule", ProvinceModule.class);
        WXSDKEngine.registerModule("RoomModule", RoomModule.class);
        WXSDKEngine.registerModule("StorageModule", StorageModule.class);
        WXSDKEngine.registerModule("UMShareModule", UMShareModule.class);
        WXSDKEngine.registerModule("VibratorModule", VibratorModule.class);
        WXSDKEngine.registerModule("WXContactsModule", WXContactsModule.class);
        WXSDKEngine.registerModule("WXSetSecurityModule", WXSetSecurityModule.class);
        WXSDKEngine.registerModule("WXShowNotificationModule", WXShowNotificationModule.class);
        WXSDKEngine.registerModule("AlipayModule", AlipayModule.class);
        WXSDKEngine.registerModule("ServiceTimeModule", ServiceTimeModule.class);
        WXSDKEngine.registerModule("GetuiModule", GetuiModule.class);
        WXSDKEngine.registerModule("KJTPayModule", KJTPayModule.class);
        WXSDKEngine.registerModule("PhotoModule", PhotoModule.class);
        WXSDKEngine.registerModule("WXEventModule", WXEventModule.class);
        WXSDKEngine.registerModule("WXUIModule", WXUIModule.class);
        WXSDKEngine.registerModule("WXUserInfoModule", WXUserInfoModule.class);
        WXSDKEngine.registerModule("WxOpenDoor", WxOpenDoor.class);

        // Components are custom page elements: an element with the given name is built by the
        // given class, so these strings must match the element names the pages use.
        WXSDKEngine.registerComponent("WXButtonCompoment", WXButtonCompoment.class);
        WXSDKEngine.registerComponent("WXRatingBarComponent", WXRatingBarComponent.class);
        WXSDKEngine.registerComponent("WXTextAreaCompoment", WXTextAreaCompoment.class);

        // Both routes are plain strings given to Router. Links in pages must spell them the same
        // way to reach MonitorActivity or WeexActivity.
        Router.sharedRouter().map("monitors", MonitorActivity.class);
        Router.sharedRouter().map("weex#:url", WeexActivity.class);
    }
}
