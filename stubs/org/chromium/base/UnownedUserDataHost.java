// Stand-in for the browser engine's (Chromium) org.chromium.base.UnownedUserDataHost: holds data objects
// it does not own.
package org.chromium.base;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnownedUserDataHost {
    private final Set<UnownedUserData> data = new LinkedHashSet<>();

    public void add(UnownedUserData item) {
        data.add(item);
    }

    /** Detaches item from host (posted as a Runnable by hub files). */
    public static void a(UnownedUserDataHost host, UnownedUserData item) {
        if (host.data.remove(item)) item.onDetachedFromHost(host);
    }
}
