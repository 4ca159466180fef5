/*
 * Asks each dispatch URL in turn for a media server over HTTP, then reports once through the
 * callback with what 100 and a Settings object.
 */
package app.net.msg;

import app.socket.ConnectionManager;
import app.stream.Settings;

import org.json.JSONObject;

/**
 * 媒体服务资源查询 — 从调度节点获取可用媒体服务器地址
 */
public final class ServerQuery {

    /** 调度节点地址列表 (setting host.cctv_master) */
    private static String[] serverUrls = {
            System.getProperty("host.cctv_master", "http://203.0.113.1:8001/MasterController/LogicalServices"),
    };

    /**
     * 查询可用的媒体服务器
     * @param callback 查询结果回调
     */
    public static void queryServer(ResultCallback callback) {
        Settings settings = new Settings();
        int resultCode = -201;

        for (int i = 0; i < serverUrls.length; i++) {
            try {
                String response = ConnectionManager.postJson(serverUrls[i], null);
                // The first non-null reply ends the loop whatever its status. A null reply or an
                // exception moves on to the next URL.
                if (response != null) {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String[] statuses = {"IDEL", "BUSY", "NO_SERVER", "MAX_CONNECT", "ERROR"};

                    for (int j = 0; j < statuses.length; j++) {
                        if (statuses[j].equals(status)) {
                            // Maps the status index to a code: j=0 gives 0, j=1 gives -1-100 =
                            // -101, and so on up to j=4 giving -104. An unlisted status leaves the
                            // code at -201.
                            resultCode = -j - (j > 0 ? 1 : 0) * 100;
                            break;
                        }
                    }
                    // Only the idle status fills in ip and port. Every other outcome hands back a
                    // Settings that nothing here has set.
                    if (resultCode == 0) {
                        settings.setName(json.getString("ip"));
                        settings.setValue(Integer.parseInt(json.getString("port")));
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (callback != null) {
            callback.onResult(100, 0, resultCode, settings);
        }
    }
}
