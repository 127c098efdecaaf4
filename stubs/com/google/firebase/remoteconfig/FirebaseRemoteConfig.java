// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config, not served here): no network.
// It holds the defaults the app sets (from a map or an XML resource); fetch completes with nothing new, so
// activate reports no change and every value is the app's default (or the static default when unset).
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;
    public static final int LAST_FETCH_STATUS_THROTTLED = 2;

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static final Map<String, FirebaseRemoteConfig> instances = new HashMap<>();

    private final FirebaseApp app;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long fetchTimeMillis = -1;
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseRemoteConfig getInstance(FirebaseApp app) {
        FirebaseRemoteConfig config = instances.get(app.getName());
        if (config == null) {
            config = new FirebaseRemoteConfig(app);
            instances.put(app.getName(), config);
        }
        return config;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        b(this, settings);
        return Tasks.forResult(null);
    }

    /** Applies settings (the step that the tree's hub files call). */
    public static Void b(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        synchronized (config) {
            config.settings = settings;
        }
        return null;
    }

    /** After defaults are stored: done. */
    public static Task<Void> e(ConfigContainer defaults) {
        return Tasks.forResult(null);
    }

    /** After a fetch: nothing more to do, as nothing is fetched here. */
    public static Task<Void> a(ConfigFetchHandler.FetchResponse response) {
        return Tasks.forResult(null);
    }

    /** After a fetch with an interval: as a. */
    public static Task<Void> c(ConfigFetchHandler.FetchResponse response) {
        return Tasks.forResult(null);
    }

    /** Activation step: nothing fetched, so nothing new becomes active. */
    public static Task<Boolean> h(Task<?> fetchedTask, Task<?> activeTask) {
        return Tasks.forResult(false);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this) {
            this.defaults.clear();
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                Object value = entry.getValue();
                this.defaults.put(entry.getKey(), value instanceof byte[]
                        ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value));
            }
        }
        return Tasks.forResult(null);
    }

    /** Reads a defaults XML resource: entry elements, each with a key and a value. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, Object> parsed = new HashMap<>();
        try (XmlResourceParser parser = app.getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT && tag != null) {
                    if (tag.equals("key")) {
                        key = parser.getText();
                    } else if (tag.equals("value")) {
                        value = parser.getText();
                    }
                } else if (event == XmlResourceParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) {
                        parsed.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            // On a read error this returns a failed task and leaves the defaults as they were,
            // whereas the library's defaults parser logs the error and goes on with whatever
            // entries it had read before it.
            Log.e(TAG, "cannot read remote config defaults resource " + resourceId, e);
            return Tasks.forException(e);
        }
        return setDefaultsAsync(parsed);
    }

    /** Nothing is fetched: the fetch succeeds and brings no values. */
    public Task<Void> fetch() {
        return fetch(settings.getMinimumFetchIntervalInSeconds());
    }

    /**
     * The interval argument is ignored and every call records a success, whereas the library keeps
     * cached values within the interval and can report failure or throttling.
     */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        fetchTimeMillis = System.currentTimeMillis();
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
        Log.d(TAG, "fetch: no remote config service here, nothing new");
        return Tasks.forResult(null);
    }

    /** Nothing was fetched, so nothing new becomes active. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public Task<FirebaseRemoteConfigInfo> ensureInitialized() {
        return Tasks.forResult(getInfo());
    }

    public synchronized Task<Void> reset() {
        defaults.clear();
        settings = new FirebaseRemoteConfigSettings.Builder().build();
        fetchTimeMillis = -1;
        lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
        return Tasks.forResult(null);
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String value = defaults.get(key);
        return value != null ? new Value(value, VALUE_SOURCE_DEFAULT) : new Value(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, getValue(key));
        }
        return all;
    }

    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : defaults.keySet()) {
            if (prefix == null || key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        final long time = fetchTimeMillis;
        final int status = lastFetchStatus;
        final FirebaseRemoteConfigSettings current = settings;
        return new FirebaseRemoteConfigInfo() {
            @Override
            public long getFetchTimeMillis() {
                return time;
            }

            @Override
            public int getLastFetchStatus() {
                return status;
            }

            @Override
            public FirebaseRemoteConfigSettings getConfigSettings() {
                return current;
            }
        };
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        @Override
        public long asLong() {
            if (source == VALUE_SOURCE_STATIC) {
                return DEFAULT_VALUE_FOR_LONG;
            }
            try {
                return Long.valueOf(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
            }
        }

        @Override
        public double asDouble() {
            if (source == VALUE_SOURCE_STATIC) {
                return DEFAULT_VALUE_FOR_DOUBLE;
            }
            try {
                return Double.valueOf(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
            }
        }

        @Override
        public String asString() {
            return value;
        }

        @Override
        public byte[] asByteArray() {
            return value.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) {
                return DEFAULT_VALUE_FOR_BOOLEAN;
            }
            String trimmed = value.trim();
            if (TRUE.matcher(trimmed).matches()) {
                return true;
            }
            if (FALSE.matcher(trimmed).matches()) {
                return false;
            }
            throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
        }

        @Override
        public int getSource() {
            return source;
        }
    }
}
