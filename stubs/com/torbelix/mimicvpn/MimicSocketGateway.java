// Stand-in for the embedded browser engine's socket gateway (com.torbelix.mimicvpn.MimicSocketGateway): the
// engine opens its sockets through the app's tunnel delegate while one is set. The stand-in's fetches use
// the platform's sockets, so it only keeps the delegate.
package com.torbelix.mimicvpn;

public class MimicSocketGateway {
    public interface IDelegate {
        int[] socket(int domain, int type, int protocol);

        int[] connect(int socket, int type, byte[] ip, int port);

        int[] close(int socket);
    }

    private static volatile IDelegate delegate;

    public static void setDelegate(IDelegate d) {
        delegate = d;
    }

    public static IDelegate getDelegate() {
        return delegate;
    }
}
