/*
 * Wraps the platform's default TLS socket factory so that every socket handed out by any
 * createSocket overload is limited to TLSv1.1 and TLSv1.2 before it is returned. Cipher-suite
 * queries pass straight through to the wrapped factory.
 */
package com.evtevo.authenticator.oidctoken.volley;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/*
 * TLSSocketFactory is a wrapper that enables the TLSv1.1 and TLSv1.2 protocols on created sockets.
 */
public class TLSSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing null key managers, trust managers and random source makes the context use the
        // platform defaults.
        context.init(null, null, null);

        delegate = context.getSocketFactory();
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
    public Socket createSocket() throws IOException {
        Socket ss = delegate.createSocket();
        // Protocols are set right after creation, before any handshake, because the handshake uses
        // the enabled list.
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket s; autoClose decides whether
        // closing the new socket also closes s.
        Socket ss = delegate.createSocket(s, host, port, autoClose);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        Socket ss = delegate.createSocket(host, port, localHost, localPort);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        Socket ss = delegate.createSocket(host, port, localHost, localPort);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        enableTls(ss);
        return ss;
    }

    public static void enableTls(Socket socket) {
        // The instanceof check already rejects null. Non-SSL sockets are returned unchanged, and
        // SSL sockets get their enabled list replaced by exactly these two versions.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
        }
    }
}
