package com.galdarix.host;

import com.galdarix.uhome.videointercom.SyncProtocol.SynchronizedData;
import com.galdarix.uhome.videointercom.common.DataUtils;
import com.galdarix.uhome.videointercom.common.PacketData;
import com.galdarix.uhome.videointercom.config.Address;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host stand-in for the intercom LAN devices (hardware: the indoor master and a door station), on
 * 127.0.0.1. The master takes the app's frames on its own TCP ports (host.intercom_master.sync_port
 * and host.intercom_master.call_port, since the app itself listens on 46759 and 46752 of this
 * host) and multicasts on the loopback interface (host.intercom=127.0.0.1). It answers a
 * registration (sync 51) with success (52), a defence query (115) with the state (116), and a
 * monitor request (117) with "monitor allowed" (118), followed by a few video datagrams on the
 * multicast video port 46756. callApp, pushSync and sendToApp send its own frames to the app.
 */
public class IntercomMasterStandIn {
    public static final String HOST = "127.0.0.1";
    private static final byte MASTER = 1;

    /** Frames the app sent to the master, in arrival order. */
    public final List<PacketData> received = new CopyOnWriteArrayList<PacketData>();
    public volatile byte defenseState = 1;

    private final Address address;
    private final ServerSocket syncServer;
    private final ServerSocket callServer;
    private volatile boolean running = true;

    private IntercomMasterStandIn(Address address) throws IOException {
        this.address = address;
        syncServer = new ServerSocket(0, 50, InetAddress.getByName(HOST));
        callServer = new ServerSocket(0, 50, InetAddress.getByName(HOST));
        serve(syncServer);
        serve(callServer);
    }

    /** Starts the stand-in for the room at address and points the host.* settings at it. */
    public static IntercomMasterStandIn start(Address address) throws IOException {
        IntercomMasterStandIn master = new IntercomMasterStandIn(address);
        System.setProperty("host.intercom", HOST);
        System.setProperty("host.intercom_master.sync_port", String.valueOf(master.syncServer.getLocalPort()));
        System.setProperty("host.intercom_master.call_port", String.valueOf(master.callServer.getLocalPort()));
        return master;
    }

    public void stop() throws IOException {
        running = false;
        syncServer.close();
        callServer.close();
    }

    private void serve(final ServerSocket server) {
        new Thread("IntercomMaster:" + server.getLocalPort()) {
            @Override
            public void run() {
                while (running) {
                    try (Socket s = server.accept()) {
                        InputStream in = s.getInputStream();
                        byte[] buf = new byte[2048];
                        int len = in.read(buf);
                        if (len > 0) {
                            PacketData pd = new PacketData(Arrays.copyOf(buf, len));
                            if (pd.isValidity()) {
                                received.add(pd);
                                answer(server, pd);
                            }
                        }
                    } catch (IOException e) {
                        // closed or a broken client
                    }
                }
            }
        }.start();
    }

    private void answer(ServerSocket server, PacketData pd) throws IOException {
        if (server == syncServer && pd.getCommand() == 114) {
            int type = new SynchronizedData(pd.getDatas()).getType();
            if (type == 51) {
                sendToApp(46759, 114, sync(52, new byte[0]));
            } else if (type == 115) {
                sendToApp(46759, 114, sync(116, new byte[] {defenseState}));
            }
        } else if (server == callServer && pd.getCommand() == 117) {
            sendToApp(46752, 118, new byte[] {1, 0});
            sendVideo();
        }
    }

    /** A few video datagrams from the door station, multicast to the room's video port 46756. */
    public void sendVideo() throws IOException {
        for (int i = 0; i < 3; i++) {
            multicast(46756, new byte[] {0, 0, 0, 1, (byte) i});
        }
    }

    /** A SynchronizedData of the given type holding one message. */
    public static byte[] sync(int type, byte[] message) {
        List<byte[]> messages = new ArrayList<byte[]>();
        messages.add(message);
        return new SynchronizedData((byte) type, messages).getBytes();
    }

    public byte[] frame(int command, byte[] data) {
        return new PacketData((short) 1, (byte) 0, MASTER, (byte) 14, address.getBytes(),
                DataUtils.ipTobytes(HOST), DataUtils.shortToBytes((short) command), data).getBytes();
    }

    /** A master frame over TCP to the app's server on port. */
    public void sendToApp(int port, int command, byte[] data) throws IOException {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(HOST, port), 1000);
            OutputStream out = s.getOutputStream();
            out.write(frame(command, data));
            out.flush();
        }
    }

    /** A door-station call frame (1 = video call) multicast to the room's call port 46757. */
    public void callApp(int command, byte[] data) throws IOException {
        multicast(46757, frame(command, data));
    }

    /** A sync message (command 114) multicast to the room's sync port 46758. */
    public void pushSync(int type, byte[] message) throws IOException {
        multicast(46758, frame(114, sync(type, message)));
    }

    private void multicast(int port, byte[] bytes) throws IOException {
        try (MulticastSocket s = new MulticastSocket()) {
            s.setInterface(InetAddress.getByName(HOST));
            s.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(address.toMulticastIP()), port));
        }
    }
}
