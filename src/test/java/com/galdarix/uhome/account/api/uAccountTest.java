/*
 * Sends uAccount custom requests to a local HttpServer and checks how each reply reaches
 * IAccountListener. The server records the accessToken header and body of every request and picks
 * status and retCode from the path suffix. It always returns a new accessToken header. send builds
 * a POST CustomReqInfo, turns each callback into a string and waits for it.
 */
package com.galdarix.uhome.account.api;

import static com.galdarix.uhome.search.service.SearchServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.manager.TokenManager;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class uAccountTest {

    private HttpServer server;
    /**
     * Written by the server thread and read by the test thread after the reply arrives.
     */
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, which send reads back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads the whole request body; read returns -1 at the end of the stream, which ends
            // the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            received.set(exchange.getRequestHeaders().getFirst("accessToken") + " " + body);
            String path = exchange.getRequestURI().getPath();
            // Only /forbidden gets 403, and only /ok gets the success retCode; every other path,
            // /forbidden included, gets the B00002-22100 body, with status 200 or 403.
            int code = path.endsWith("/forbidden") ? 403 : 200;
            String answer = path.endsWith("/ok") ? "{\"retCode\":\"00000\",\"retInfo\":\"ok\"}"
                    : "{\"retCode\":\"B00002-22100\",\"retInfo\":\"no right\"}";
            exchange.getResponseHeaders().add("accessToken", "renewed-token");
            byte[] out = answer.getBytes("UTF-8");
            // The exact length is sent, so the client reads a fixed-length body.
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Object send(String path) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        CustomReqInfo info = new CustomReqInfo();
        info.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        info.setBody(Collections.<String, Object>singletonMap("typeId", "t1"));
        info.setToken("app-token");
        info.setRequestType(HttpRequestType.POST);
        info.setTimeout(15);
        uAccount.getSingleInstance().sendCustomRequest(RuntimeEnvironment.getApplication(), info, new IAccountListener<String>() {
            @Override
            public void onResponseSuccess(String response) {
                result.set(response);
            }

            @Override
            public void onResponseFailed(RespCommonModel failed) {
                result.set("failed " + failed.getRetCode());
            }

            @Override
            public void onHttpError(RespCommonModel error) {
                result.set("error " + error.getRetCode());
            }
        });
        // Blocks in await until one of the three callbacks has stored a string, then returns it.
        return await(result::get);
    }

    @Test
    public void successCarriesTheBodyAndRenewsTheToken() throws Exception {
        // Clearing the token first shows that renewed-token comes from the response header, not
        // from earlier state.
        TokenManager.getInstance().setToken(null);
        assertTrue(((String) send("/openapi/v2/device/ok")).contains("\"retCode\":\"00000\""));
        // The header carries the token set on the request, and the body is the map serialised as
        // JSON.
        assertEquals("app-token {\"typeId\":\"t1\"}", received.get());
        assertEquals("renewed-token", TokenManager.getInstance().getToken());
    }

    @Test
    public void otherCodesAndForbiddenFail() throws Exception {
        // The server sent B00002-22100 with status 200, yet onResponseFailed sees B00002-00002, so
        // the client maps the code before reporting it; a 403 goes to onHttpError as -10000
        // instead.
        assertEquals("failed B00002-00002", send("/openapi/v2/device/bind"));
        assertEquals("error -10000", send("/openapi/v2/device/forbidden"));
    }
}
