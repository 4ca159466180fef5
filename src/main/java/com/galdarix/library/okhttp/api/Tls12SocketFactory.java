/*
 * Wraps an SSLSocketFactory so that every socket it creates also has TLSv1.1 and TLSv1.2 enabled
 * when the socket supports them. Each createSocket overload passes its arguments straight to the
 * delegate and runs the result through patch. Cipher suite queries pass through unchanged, so only
 * the enabled protocols differ from the delegate.
 */
package com.galdarix.library.okhttp.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Hands on to another factory and switches TLS 1.1 and 1.2 on for each socket, where the
 * socket supports them.
 */
public class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * Protocols are appended in this order, after those the socket already had enabled.
     */
    private static final String[] TLS_V12_ONLY = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return patch(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return patch(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return patch(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket patch(Socket s) {
        if (s instanceof SSLSocket) {
            SSLSocket socket = (SSLSocket) s;
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // cannot grow.
            List<String> protocols = new ArrayList<>(Arrays.asList(socket.getEnabledProtocols()));
            List<String> supported = Arrays.asList(socket.getSupportedProtocols());
            for (String protocol : TLS_V12_ONLY) {
                // Protocols are only added, never removed. A socket enabling [TLSv1] and
                // supporting all three ends with [TLSv1, TLSv1.1, TLSv1.2]; one that does not
                // support TLSv1.2 gains only TLSv1.1.
                if (supported.contains(protocol) && !protocols.contains(protocol)) {
                    protocols.add(protocol);
                }
            }
            socket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return s;
    }
}
