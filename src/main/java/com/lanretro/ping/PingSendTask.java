package com.lanretro.ping;

import java.util.HashMap;

/**
 * Posted to the main thread by {@link Ping#dispatchPing} when it is called from another thread:
 * inserts the ping through the controller there.
 */
final class PingSendTask implements Runnable {

    private final Ping ping;
    private final HashMap<String, String> clientData;
    private final boolean immediatePing;

    PingSendTask(final Ping ping, final HashMap<String, String> clientData, final boolean immediatePing) {
        this.ping = ping;
        this.clientData = clientData;
        this.immediatePing = immediatePing;
    }

    @Override
    public void run() {
        PingFactory.getController().insertPing(clientData, immediatePing);
    }
}
