/*
 * Shared hub that links request objects to their native sender, and raw incoming packets to
 * ProtocolProcessor. Outgoing requests take one of two paths. send prepares and submits them on a
 * dedicated foreground HandlerThread, while enqueueRequest queues them for SendTrigger to drain on
 * the executor. Incoming text is parsed in receivePacket, queued, and drained by ReceiveTrigger,
 * which passes each message to the listener. Both queues are plain LinkedLists, so every offer and
 * poll goes through a synchronized method of this object.
 */
package com.galdarix.uhome.usdk.base.communication;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.ScheduledExecutor;
import com.galdarix.uhome.usdk.base.api.RequestCallback;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.InComing;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;
import com.galdarix.uhome.usdk.base.packet.PacketListener;
import com.galdarix.uhome.usdk.base.packet.PacketReceiver;
import com.galdarix.uhome.usdk.base.request.SequenceGenerator;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;

public class MessageCommunication implements PacketReceiver{

    /**
     * Accessed only through the synchronized enqueueInComing and pollInComing, because LinkedList
     * has no locking of its own.
     */
    private Queue<InComing> receiveQueue = new LinkedList<InComing>();

    private Queue<BasicReq> sendQueue = new LinkedList<>();

    /**
     * Each submitted trigger drains its queue until it is empty, so when several are submitted in
     * a row, the later ones simply find less work and return.
     */
    private ScheduledExecutor singleExecutor = new ScheduledExecutor();

    /**
     * One trigger object is reused for every submission, and it holds nothing beyond its reference
     * to this instance.
     */
    private Callable<Object> sendTask = new SendTrigger<>(this);

    private Callable<Object> receiveTask = new ReceiveTrigger<>(this);

    private PacketListener listener = new DefaultPacketListener();

    private Handler handler;

    /**
     * The thread started here is never quit by this class, and handler runs the tasks posted to it
     * in posting order.
     */
    private MessageCommunication(){
        HandlerThread handlerThread = new HandlerThread("MessageCommunication", Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private static class InstanceHolder{
        private static MessageCommunication instance = new MessageCommunication();
    }

    public static MessageCommunication getInstance() {
        return InstanceHolder.instance;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * timeout is given in seconds and multiplied by 1000 before prepare, so 5 becomes 5000 ms. The
     * work is posted to the handler thread, which means this call returns before the request is
     * prepared or sent.
     */
    public void send(final BasicReq request, final int timeout, final RequestCallback callback) {
        uSDKLogger.d("send request: %s-%s  timeout is: %d", request.getClass().getSimpleName(), request, timeout);

        // 利用handler来发送请求
        handler.post(new Runnable() {
            @Override
            public void run() {
                // prepare, handle and submitRequest run in that order on one thread. Any exception
                // from them, including a nonzero native result, triggers onSendFailure and a log
                // line and never reaches the caller.
                try {
                    request.prepare(handler, timeout * 1000, callback);
                    request.handle();
                    submitRequest(request);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onSendFailure(request);
                    }
                    uSDKLogger.e("sendRequest [%s] exception,Exception [%s]", request, e);
                }
            }
        });
    }

    /**
     * Throws for a null request or one with empty content. The request is queued before the
     * trigger is submitted, so any drain that starts after this point finds it.
     */
    public synchronized void enqueueRequest(BasicReq request){
        if(request == null || TextUtils.isEmpty(request.getContent())) {
            uSDKLogger.e("add request error,request is null!");
            throw new RuntimeException("request is null!");
        }
        if(singleExecutor == null) {
            uSDKLogger.e("add request error,singleExecutor is null!");
            throw new RuntimeException("singleExecutor is null!");
        }
        sendQueue.offer(request);
        uSDKLogger.d("add queue offer request " + request.getContent());
        singleExecutor.submit(sendTask);
    }

    public synchronized BasicReq pollRequest(){
        return sendQueue.poll();
    }

    /**
     * Sends on the calling thread through the request's own NativeSender. A return of 0 leads to
     * onSendFinished, and any other value throws.
     */
    public void submitRequest(BasicReq request) {
        if (request == null) {
            uSDKLogger.e("submit request error,request is null !");
            throw new RuntimeException("request is null");
        }
        NativeSender sender = request.getNativeSender();
        if (sender == null) {
            uSDKLogger.e("submit request error,sender is null !");
            throw new RuntimeException("sender is null");
        }
        uSDKLogger.d("%s sendReq <%d> ", sender.getClass().getName(), request.getSn());
        int ret = sender.sendRequest(request);
        uSDKLogger.d("%s sendReq <%d> ret %d", sender.getClass().getName(), request.getSn(),ret);
        if(ret != 0 || listener == null){
            uSDKLogger.e("submit request error,JNI send error <%d>!", ret);
            throw new RuntimeException("JNI send error");
        } else{
            listener.onSendFinished(request);
        }
    }

    /**
     * Both a parse failure and an enqueue failure, such as a null parse result, end in
     * onParseError with the raw packet plus a log line.
     */
    @Override
    public void receivePacket(String packet) {
        try {
            InComing inComing = ProtocolProcessor.parser(packet);
            enqueueInComing(inComing);
        } catch (Exception e) {
            if (listener != null) {
                listener.onParseError(packet);
            }
            uSDKLogger.e("receive InComing [%s] exception,Exception [%s]", packet, e);
        }
    }


    public synchronized void enqueueInComing(InComing inComing){
        if(inComing == null){
            uSDKLogger.d("receive inComing error,inComing is null !");
            throw new RuntimeException("inComing is null!");
        }

        if(singleExecutor == null){
            uSDKLogger.d("receive inComing error,singleExecutor is null!");
            throw new RuntimeException("singleExecutor is null!");
        }

        receiveQueue.offer(inComing);
        uSDKLogger.d("addInComing inComing to mReceiveQueue <%s>!",inComing);

        singleExecutor.submit(receiveTask);

    }

    public synchronized InComing pollInComing(){
        return receiveQueue.poll();
    }

    /**
     * Called by ReceiveTrigger. If the listener throws, the exception propagates back to it, and
     * ReceiveTrigger logs it and continues with the next message.
     */
    public void dispatchInComing(InComing inComing){
        uSDKLogger.d("handlerInComing inComing <%s>!",inComing);
        if(listener != null){
            listener.onReceive(inComing);
        }

    }
    /**
     * Wakes every thread waiting on a pending request and resets sequence numbering; the send and
     * receive queues here are left untouched.
     */
    public void clearPending(){
        SequenceGenerator.getInstance().clearAll();
    }


}
