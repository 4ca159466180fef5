/*
 * Holds one process-wide connection and routes JSON replies to callbacks registered by key.
 * Incoming frames reach onMessage as DataChunk payloads. They are decoded as GB2312 text, parsed
 * with org.json and dispatched by their msgType field to the stored ResultCallback. Callers
 * register with addCallback, call connect, then send raw bytes; release clears the registry and
 * the singleton, so the next getInstance builds a fresh manager. A static postJson helper gives a
 * separate HTTP POST path.
 */
package app.socket;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.net.msg.MessageCodec;
import app.net.msg.ResultCallback;
import app.stream.DataChunk;

public class ConnectionManager implements MessageListener {

	/**
	 * Reset to null by release, so a later getInstance creates a new manager with a new
	 * connection.
	 */
	private static ConnectionManager instance = null;

    private Connection connection;

    /**
     * Keys are autoboxed Integers, usually a message type but a request id for type 4 replies; add
     * and remove synchronize on the map itself.
     */
    private Map callbacks;

    // Posts to the URL up to two times; the json argument is not sent
    public static String postJson(String url, String json) {
        // Each attempt builds a fresh client; only a 200 status returns the body, and any other
        // status or exception moves on to the next try and finally to null.
        for (int index = 0; index < 2; index++) {
            String content = null;
            DefaultHttpClient client = null;
            try {
                HttpParams params = new BasicHttpParams();
                {
                    List defaultHeaders = new ArrayList();
                    defaultHeaders.add(new BasicHeader("Content-Type",
                            "application/json; charset=utf-8"));
                    params.setParameter(ClientPNames.DEFAULT_HEADERS,
                            defaultHeaders);
                }
                // Allows 5000 ms to establish the connection and 4000 ms for each socket read.
                HttpConnectionParams.setConnectionTimeout(params, 5000);
                HttpConnectionParams.setSoTimeout(params, 4000);
                client = new DefaultHttpClient(params);
                HttpPost post = new HttpPost(url);
                HttpResponse response = client.execute(post);
                if (response.getStatusLine().getStatusCode() == 200) {
                    content = EntityUtils.toString(response.getEntity(),"UTF-8");
                    return content;
                } else {
                    content = EntityUtils.toString(response.getEntity(),"UTF-8");
                    Log.e("",content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Shutting down in finally releases the client's connections on every path,
                // including the early return.
                if (client != null)
                    client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    public ConnectionManager() {
        connection = new Connection(this, (byte) 1,
                (byte) 1);
        callbacks = new HashMap();
    }

	public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
		return instance;
	}
	
	/**
	 * Afterwards callbacks is null, so this instance must not be used for addCallback or
	 * removeCallback; callers should fetch a new one through getInstance.
	 */
	public void release() {
        if (callbacks != null) {
            callbacks.clear();
            callbacks = null;
        }
		instance = null;
	}
	
	public void addCallback(int msgType, ResultCallback cb) {
        // Keeps at most one callback per key, and the latest registration wins.
        synchronized (callbacks) {
            callbacks.remove(msgType);
            Log.d("1212", "设置接口 :" + msgType);
            callbacks.put(msgType, cb);
        }
	}

	@Override
	public void onMessage(Object msg) {
        try {
            DataChunk dc = (DataChunk) msg;
            // The payload is read as GB2312, so the server must encode its JSON in that charset.
            String res = new String(dc.getData(), "GB2312");
            Log.d("1212", "recv:" + res);
            JSONObject obj = new JSONObject(res);
            int msgType = obj.getInt("msgType");
            // id stays 0 when the reply has none; the inner catch keeps a missing id from stopping
            // dispatch.
            int id = 0;
            try {
                id = obj.getInt("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlisted types, such as 7, fall through with no callback. A missing callback raises
            // a NullPointerException that the outer catch logs, so one bad reply does not stop
            // later ones.
            switch (msgType) {
                case 1:
                    ((ResultCallback) callbacks.get(msgType)).onResult(msgType, id, 1, null);
                    break;
                case 2:
                    JSONObject params = obj.getJSONObject("params");
                    ((ResultCallback) callbacks.get(msgType)).onResult(msgType, id,
                            params.getInt("status"), MessageCodec.parseLoginResult(obj));
                    break;
                case 3:
                    params = obj.getJSONObject("params");
                    ((ResultCallback) callbacks.get(msgType)).onResult(msgType, id,
                            params.getInt("status"), MessageCodec.parseNodeList(obj));
                    break;
                case 4:
                    // this reply is routed by its id, not by its message type
                    params = obj.getJSONObject("params");
                    ((ResultCallback) callbacks.get(id))
                            .onResult(msgType, id, params.getInt("status"), MessageCodec.parseCameraList(obj));
                    break;
                case 5:
                    params = obj.getJSONObject("params");
                    ((ResultCallback) callbacks.get(msgType)).onResult(msgType, id,
                            params.getInt("status"), MessageCodec.parseCameraInfo(obj));
                    break;
                case 6:
                    params = obj.getJSONObject("params");
                    // Status 1 passes through as success, and any other code is shifted down by
                    // 300, so a status of 304 reaches the callback as 4.
                    int code = params.getInt("status");
                    ((ResultCallback) callbacks.get(msgType)).onResult(msgType, id, code == 1 ? 1 : code - 300,
                            MessageCodec.parsePlaybackInfo(obj));
                    break;
                case 8:
                    params = obj.getJSONObject("params");
                    ((ResultCallback) callbacks.get(msgType)).onResult(msgType, id,
                            params.getInt("status"), MessageCodec.parseRecordList(obj));
                    break;
                case 9:
                    params = obj.getJSONObject("params");
                    ((ResultCallback) callbacks.get(msgType)).onResult(msgType, id,
                            1, params.getInt("timeLong"));
                    break;
            }


        } catch (Exception exception) {
            exception.printStackTrace();
        }
	}
	
	public boolean connect(String address, int port) {
	    // When already connected it skips straight to reporting true.
	    if(!connection.isConnected()) {
            int index = 0;
            // Makes up to three back-to-back attempts with no delay, and each may block for up to
            // the client's 6-second latch wait.
            while (index < 3) {
                if (connection.connect(address, port)) {
                    return true;
                }
                index++;
            }
        }
		return connection.isConnected();
	}
	
	public void disconnect(boolean release) {
		// Passing true also disposes the connector and drops the singleton, so this manager cannot
		// connect again.
		connection.disconnect(release);
        if (release)
            release();
	}
	
	public void send(byte[] msg) {
		connection.send(msg);
	}
	
	public boolean isConnected() {
		return connection.isConnected();
	}

    public void removeCallback(int msgType) {
        synchronized (callbacks) {
            callbacks.remove(msgType);
        }
    }
}
