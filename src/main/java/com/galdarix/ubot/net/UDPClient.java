/*
 * Sends one UDP datagram per call and waits for a single reply, each call on a new thread of its
 * own, and hands the reply bytes or a failure message to a UdpCallback. The class is a lazily
 * created singleton holding no state besides the instance, so calls are independent of each other.
 */
package com.galdarix.ubot.net;

import android.util.Log;

import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.Util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPClient {

    private static UDPClient client;

    private UDPClient() {
    }

    public static UDPClient getInstance() {
        if (null == client) {
            client = new UDPClient();
        }
        return client;
    }

    /**
     * Returns at once; the callback runs on the worker thread, so a caller needing another thread
     * must switch itself.
     */
    public void send(final String ip, final int port, final byte[] msgBytes, final String tag, final UdpCallback callback) {
        LogUtil.e("========" + Util.bytes2HexString(msgBytes));
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket dSocket = null;
                try {
                    //同步阻塞式收发，设置超时，避免一直阻塞
                    // host.yodar: the music host's address for local runs; unset, the ip as given.
                    InetAddress local = InetAddress.getByName(System.getProperty("host.yodar", ip));
                    //@null 自动选择可用的ip地址
                    dSocket = new DatagramSocket();
                    DatagramPacket dPacket = new DatagramPacket(msgBytes, msgBytes.length, local, port);
                    dSocket.send(dPacket);
                    // DatagramSocket cuts a reply longer than 2048 bytes to that size; the copy
                    // below trims the buffer to the bytes actually received.
                    byte[] reciveBuffer = new byte[2048];
                    DatagramPacket recivePacket = new DatagramPacket(reciveBuffer, reciveBuffer.length);
                    // Set before receive, so a reply missing for 5 seconds ends in a
                    // SocketTimeoutException, handled by the IOException branch.
                    dSocket.setSoTimeout(5000);
                    dSocket.receive(recivePacket);
                    byte[] backBytes = new byte[recivePacket.getLength()];
                    System.arraycopy(reciveBuffer, 0, backBytes, 0, recivePacket.getLength());
                    callback.onSucceed(backBytes);
                    dSocket.close();
                } catch (SocketException e) {
                    LogUtil.e("服务器连接失败.\n" + Log.getStackTraceString(e));
                    callback.onFailed(msgBytes[0], tag, "服务器连接失败");
                } catch (UnknownHostException e) {
                    LogUtil.e("未找到服务器.\n" + Log.getStackTraceString(e));
                    callback.onFailed(msgBytes[0], tag, "未找到服务器");
                } catch (IOException e) {
                    LogUtil.e("消息发送/接收失败/超时.\n." + Log.getStackTraceString(e));
                    callback.onFailed(msgBytes[0], tag, "消息发送/接收失败/超时.");
                } catch (Exception e) {
                    LogUtil.e("aaa", "不知道啥错.\n" + Log.getStackTraceString(e));
                    callback.onFailed(msgBytes[0], tag, "不知道啥错");
                } finally {
                    if (dSocket != null) {
                        dSocket.close();
                    }
                }
            }
        }).start();
    }

    /**
     * onFailed receives the first byte of the outgoing message as the command code plus the
     * caller's tag, which identify the request that failed.
     */
    public interface UdpCallback {
        void onSucceed(byte[] backBytes);

        void onFailed(byte cmdCode, String tag, String msg);
    }

}
