package com.uhome.hr91xx.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Stand-in for the door-station video view (vendor library com.uhome.hr91xx, not served). It
 * renders nothing: startPlay joins the multicast group set by setIP on the port set by setPort,
 * restartPlay listens for unicast video on the given port, and both count the datagrams they
 * receive. Multicast uses the interface of the address in host.intercom when that is set.
 */
public class VideoGLView extends View {
    private String ip;
    private int port;
    private int videoFmt;
    private int hasHeader;
    private volatile DatagramSocket socket;
    private volatile int receivedPackets;

    public VideoGLView(Context context) {
        super(context);
    }

    public VideoGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setVideoFmt(int videoFmt) {
        this.videoFmt = videoFmt;
    }

    public void setHasHeader(int hasHeader) {
        this.hasHeader = hasHeader;
    }

    public String getIP() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getReceivedPackets() {
        return receivedPackets;
    }

    public synchronized void startPlay() {
        stopPlay();
        try {
            MulticastSocket s = new MulticastSocket(port);
            String host = System.getProperty("host.intercom");
            if (host != null) {
                s.setInterface(InetAddress.getByName(host));
            }
            s.joinGroup(InetAddress.getByName(ip));
            receive(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void restartPlay(String ip, int port, int videoFmt, int hasHeader) {
        stopPlay();
        this.videoFmt = videoFmt;
        this.hasHeader = hasHeader;
        this.port = port;
        try {
            receive(new DatagramSocket(port));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopPlay() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void receive(final DatagramSocket s) {
        socket = s;
        new Thread("VideoGLView") {
            @Override
            public void run() {
                byte[] buf = new byte[2048];
                while (!s.isClosed()) {
                    try {
                        s.receive(new DatagramPacket(buf, buf.length));
                        receivedPackets++;
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }.start();
    }
}
