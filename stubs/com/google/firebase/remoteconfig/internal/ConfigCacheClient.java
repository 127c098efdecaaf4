// Stand-in for Firebase Remote Config's internal ConfigCacheClient (firebase-config, not served here): keeps
// the last container in memory. a and b are the store steps that the tree's hub files call.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    private ConfigContainer stored;
    private ConfigContainer inMemory;

    /** Stores a container. */
    public static Void a(ConfigCacheClient client, ConfigContainer container) {
        synchronized (client) {
            client.stored = container;
        }
        return null;
    }

    /** After a store: also keeps the container in memory when asked, and hands it on. */
    public static Task<ConfigContainer> b(ConfigCacheClient client, boolean updateInMemory, ConfigContainer container, Void unused) {
        if (updateInMemory) {
            synchronized (client) {
                client.inMemory = container;
            }
        }
        return Tasks.forResult(container);
    }
}
