// Stand-in for Firebase Remote Config's internal ConfigFetchHandler (firebase-config, not served here): the
// default minimum fetch interval that callers read, and the fetch response and step (d) the hub files call.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.TimeUnit;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = TimeUnit.HOURS.toSeconds(12);

    private ConfigFetchHandler() {
    }

    /** Once the fetched container is stored, the response is handed on. */
    public static Task<FetchResponse> d(FetchResponse response, ConfigContainer stored) {
        return Tasks.forResult(response);
    }

    public static class FetchResponse {
        private final long fetchTimeMillis;
        private final ConfigContainer fetchedConfigs;

        public FetchResponse(long fetchTimeMillis, ConfigContainer fetchedConfigs) {
            this.fetchTimeMillis = fetchTimeMillis;
            this.fetchedConfigs = fetchedConfigs;
        }

        public long getFetchTimeMillis() {
            return fetchTimeMillis;
        }

        public ConfigContainer getFetchedConfigs() {
            return fetchedConfigs;
        }
    }
}
