/*
 * Drives the request and reply path end to end. send builds an EchoReq and gives it a NativeSender
 * that records the outgoing JSON and answers from a separate thread, then hands it to
 * RequestSender with a timeout and the shared callback. Answers come back as Base64 text through
 * nativeApi.callback and are parsed by the root keys registered in setUp. Replies land in the
 * responses queue, which the tests poll. Notifications enter the same way but end in PingNotify's
 * handler, which records into the static NOTIFIED list. setUp must run before any delivery,
 * because parsing depends on its registrations and on the receiver link.
 */
package com.galdarix.uhome.usdk.base.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtil;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.RequestCallback;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;
import com.galdarix.uhome.usdk.base.service.BaseNative;
import com.galdarix.uhome.usdk.base.service.UserPackageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Requests go out through RequestSender to a native sender; answers come back through
 * BaseNative.callback and are paired by sn, as the device stand-in does it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {

    public static class EchoReq extends BasicReq {
        @JsonField(name = "value")
        String value;

        @Override
        public String buildJson() {
            // Wraps the JsonUtil form of this request under the root key echo_req. The first test
            // expects {"echo_req":{"value":"hi","sn":N}}, so the sn appears in the body after
            // value.
            return new JsonObject2().put("echo_req", JsonUtil.toJson(this)).toJsonString();
        }
    }

    public static class EchoResp extends BasicResp {
        /**
         * Has no JsonField annotation, yet the first test expects it to be filled from the reply's
         * value key.
         */
        String value;
    }

    public static class OtherResp extends BasicResp {
    }

    /**
     * Static because the handler belongs to PingNotify instances that the parser makes, not the
     * test. It is a thread-safe list because the test thread polls it while the handler adds to
     * it. setUp clears it before each test.
     */
    static final List<String> NOTIFIED = new CopyOnWriteArrayList<>();

    public static class PingNotify extends BasicNotify {
        String devId;

        @Override
        protected NotifyHandler getNotifyHandler() {
            return new NotifyHandler() {
                @Override
                protected void handleNotify(BasicNotify notify) {
                    NOTIFIED.add(((PingNotify) notify).devId);
                }
            };
        }
    }

    /** The native side: BaseNative.callback with Base64 JSON, as the JNI layer calls it. */
    static class TestNative extends BaseNative {
    }

    private final TestNative nativeApi = new TestNative();
    /**
     * Blocking, so a test can wait for a reply with poll and a time limit instead of sleeping.
     */
    private final BlockingQueue<BasicResp> responses = new LinkedBlockingQueue<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onResponse(BasicResp resp) {
            responses.add(resp);
        }
    };
    /**
     * Filled from inside sendRequest and read by the test thread. noReplyGivesTimeout waits on it
     * to know the request has gone out.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Maps each reply root key to the class the parser builds for it.
        ProtocolProcessor.registerProtocol("echo_resp", EchoResp.class);
        ProtocolProcessor.registerProtocol("other_resp", OtherResp.class);
        ProtocolProcessor.registerProtocol("ping_notify", PingNotify.class);
        // Ties EchoReq to EchoResp. replyOfWrongClassCountsAsTimeout shows that a reply of any
        // other class is not handed over as the answer.
        ProtocolProcessor.registerProtocolChecker(EchoReq.class, EchoResp.class);
        // Links nativeApi to the UserPackageReceiver singleton; deliver depends on this link to
        // get parsed packages routed.
        nativeApi.setUserPackageReceive(UserPackageReceiver.getInstance());
        NOTIFIED.clear();
    }

    private void deliver(String json) {
        // NO_WRAP keeps the encoded text on one line. getBytes uses the default charset, and all
        // JSON built here is ASCII.
        nativeApi.callback(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Each reply carries an errNo equal to its index, so the first has 0 and the second 1, which
     * lets a test see which one was accepted. answerRoot picks the reply class by root key, and
     * answers sets how many replies to send, with 0 meaning none.
     */
    private EchoReq send(String value, int seconds, final String answerRoot, final int answers) {
        EchoReq req = new EchoReq();
        req.value = value;
        req.setNativeSender(new NativeSender() {
            @Override
            public int sendRequest(final BasicReq request) {
                sent.add(request.getContent());
                // Replies come from a new thread, so sendRequest returns without waiting for them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int n = 0; n < answers; n++) {
                            // For sn 7 and value hi, reply n=0 reads
                            // {"echo_resp":{"sn":7,"errNo":0,"value":"re:hi"}}.
                            deliver("{\"" + answerRoot + "\":{\"sn\":" + request.getSn() + ",\"errNo\":" + n
                                    + ",\"value\":\"re:" + ((EchoReq) request).value + "\"}}");
                        }
                    }
                }).start();
                return 0;
            }
        });
        RequestSender.getInstance().send(req, seconds, callback);
        return req;
    }

    @Test
    public void replyIsPairedBySnAndASecondReplyIsDropped() throws Exception {
        EchoReq req = send("hi", 5, "echo_resp", 2);

        BasicResp resp = responses.poll(5, TimeUnit.SECONDS);
        assertTrue(resp instanceof EchoResp);
        assertEquals(req.getSn(), resp.getSn());
        assertEquals("re:hi", ((EchoResp) resp).value);
        // errNo 0 shows that the first of the two replies was the one paired with the request.
        assertEquals(0, resp.getErrNo());
        assertEquals("{\"echo_req\":{\"value\":\"hi\",\"sn\":" + req.getSn() + "}}", sent.get(0));
        // The second reply, with errNo 1, must not reach the callback within half a second.
        assertNull(responses.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void noReplyGivesTimeout() throws Exception {
        send("lost", 1, "echo_resp", 0);
        long end = System.currentTimeMillis() + 5000;
        // Waits until the request has gone out, so the timeout is already pending before the
        // looper's clock is moved.
        while (sent.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Advances the MessageCommunication handler's looper by two seconds, past the one-second
        // timeout given above, instead of waiting in real time.
        shadowOf(MessageCommunication.getInstance().getHandler().getLooper()).idleFor(Duration.ofSeconds(2));

        BasicResp resp = responses.poll(5, TimeUnit.SECONDS);
        // The timeout answer is an EchoResp, the class registered for EchoReq, not a plain
        // BasicResp.
        assertSame(EchoResp.class, resp.getClass());
        assertEquals(ErrorConst.ERR_USDK_TIMEOUT.getErrorId(), resp.getErrNo());
    }

    @Test
    public void replyOfWrongClassCountsAsTimeout() throws Exception {
        // Sends one other_resp reply carrying the request's sn. The expected result is the timeout
        // error, delivered within the five-second poll.
        send("x", 5, "other_resp", 1);

        BasicResp resp = responses.poll(5, TimeUnit.SECONDS);
        assertSame(EchoResp.class, resp.getClass());
        assertEquals(ErrorConst.ERR_USDK_TIMEOUT.getErrorId(), resp.getErrNo());
    }

    @Test
    public void notifyReachesItsHandler() throws Exception {
        // No request is pending; the ping_notify root alone selects PingNotify and its handler.
        deliver("{\"ping_notify\":{\"devId\":\"DEV1\"}}");
        long end = System.currentTimeMillis() + 5000;
        // The handler runs off the test thread, so this polls for up to five seconds.
        while (NOTIFIED.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("DEV1", NOTIFIED.get(0));
    }

    @Test
    public void unknownRootKeyIsAParseError() {
        try {
            // nobody_resp was never registered, so the parser must throw IllegalArgumentException
            // rather than return.
            ProtocolProcessor.parser("{\"nobody_resp\":{\"sn\":1}}");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
