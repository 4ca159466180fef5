package com.galdarix.host;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ConstantUtil;

/**
 * Host stand-in: starts the local stand-in servers that the program reaches (each on 127.0.0.1)
 * and points the program's host settings (system properties host.*) at them.
 */
public final class StandIns {

    private StandIns() {
    }

    public static void startAll() throws Exception {
        CctvStandIns.start();
        OpenApiCloudServer cloud = OpenApiCloudServer.start();   // UpCloud OpenAPI (host.openapi)
        CaeAgentStandIn.start(); // the home gateway's CAE agent on 127.0.0.1:7080
        HiWifiRouterStandIn.start(); // HiWifi router cloud (host.hiwifi_openapi, host.hiwifi_m)
        // the smart-home file service (host.wifilock); the device stand-in's cloud gateway
        // (host.usdk_gateway, "127.0.0.1:port") and its UWS / OpenAPI hosts (host.uws, host.usdk_openapi)
        System.setProperty("host.wifilock", new WifilockFileStandIn().hostAndPort());
        UsdkGateway usdkGateway = new UsdkGateway();
        System.setProperty("host.usdk_gateway", "127.0.0.1:" + usdkGateway.getPort());
        UsdkCloudServer usdkCloud = new UsdkCloudServer(usdkGateway);
        System.setProperty("host.uws", usdkCloud.getUrl());
        System.setProperty("host.usdk_openapi", usdkCloud.getUrl());
        // the plug (ChaKong) cloud of UsdkConnectService and the plug screens (host.chakong)
        System.setProperty("host.chakong", new PlugCloudStandIn().baseUrl());
        // the Yodar background-music host on UDP 127.0.0.1:10061 (host.yodar)
        new YodarHostStandIn();
        System.setProperty("host.yodar", "127.0.0.1");
        UsdkLanStandIn.start(); // the appliances on the LAN / soft-AP / BLE link (host.usdk_lan)
        System.setProperty("host.intercom", IntercomMasterStandIn.HOST); // the intercom multicast on the loopback
        // community gateway and business server: host.community (HttpConstant)
        CommunityServer community = new CommunityServer(ConstantUtil.APP_ID, ConstantUtil.APP_KEY);
        System.setProperty("host.community", community.start());
        // account / OAuth server on the same host (PRODUCTURL, user-centre domains)
        AccountServer account = new AccountServer(HttpConstant.CLIENTID, HttpConstant.CLIENTSECRET).serveOn(community);
        // the user-centre client of the ubot login screen (NewLoginActivity)
        account.clients.put("YOUR_APP_ID", "YOUR_APP_SECRET");
        account.cloud = cloud;
    }
}
