// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses: g the platform services, h the app id in use, m the configuration
// in force; l the data store, n the stored app id, k the cached download for an app id, i applies a
// configuration text, o applies a bundled file (none here), h publishes, p and r only log.
package com.adobe.marketing.mobile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigurationExtension {
    private static final String TAG = "ConfigurationExtension";

    final PlatformServices g;
    final AppId h = new AppId();
    final ConfigurationData m = new ConfigurationData();
    private final LocalStorageService.DataStore dataStore;

    ConfigurationExtension(PlatformServices platformServices, LocalStorageService.DataStore dataStore) {
        this.g = platformServices;
        this.dataStore = dataStore;
    }

    LocalStorageService.DataStore l() {
        return dataStore;
    }

    void p(File rules) {
        Log.c(TAG, "No rules engine here, rules file %s not applied", rules);
    }

    void r() {
        Log.c(TAG, "No overridden configuration kept here");
    }

    String n() {
        if (!StringUtils.a(h.a)) {
            return h.a;
        }
        return dataStore == null ? null : dataStore.getString("config.appID", null);
    }

    ConfigurationDownloader k(String appId) {
        if (g == null || g.g() == null || g.g().getApplicationCacheDir() == null) {
            return null;
        }
        return new ConfigurationDownloader(new File(new File(g.g().getApplicationCacheDir(), "adbdownloadcache"), appId));
    }

    void i(String configuration, Event event, boolean isUpdate) {
        try {
            JSONObject json = new JSONObject(configuration);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                m.a.put(key, json.get(key));
            }
        } catch (JSONException e) {
            Log.a(TAG, "Configuration is not JSON: %s", e);
            return;
        }
        h(event, m, isUpdate);
    }

    boolean o(Event event, String fileName) {
        Log.c(TAG, "No bundled configuration %s here", fileName);
        return false;
    }

    void h(Event event, ConfigurationData data, boolean isUpdate) {
        Log.c(TAG, "Configuration in force: %s", data.a);
    }

    static final class AppId {
        String a;

        void b(String appId) {
            a = appId;
        }
    }

    static final class ConfigurationData {
        final Map<String, Object> a = new HashMap<>();
    }
}
