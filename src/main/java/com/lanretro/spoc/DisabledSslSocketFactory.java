/*
 * SSLSocketFactory subclass in which each override runs throw null, which raises a
 * NullPointerException, so no socket or cipher-suite list is ever produced and any code handed
 * this factory fails at its first call.
 */
package com.lanretro.spoc;

import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Placeholder factory; every method throws.
 */
class DisabledSslSocketFactory extends SSLSocketFactory {

    @Override
    public final String[] getDefaultCipherSuites() {
        throw null;
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        throw null;
    }

    /**
     * The layered variant, which wraps an existing socket, fails the same way before touching s,
     * whatever autoClose says.
     */
    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) {
        throw null;
    }

    @Override
    public final Socket createSocket(String host, int port) {
        throw null;
    }

    @Override
    public final Socket createSocket(
        String host,
        int port,
        InetAddress localHost,
        int localPort
    ) {
        throw null;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) {
        throw null;
    }

    @Override
    public final Socket createSocket(
        InetAddress address,
        int port,
        InetAddress localAddress,
        int localPort
    ) {
        throw null;
    }

    @Override
    public final Socket createSocket() {
        throw null;
    }
}
