package com.evtevo.authenticator.oidctoken;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evtevo.authenticator.oidctoken.volley.GsonRequest;
import com.evtevo.authenticator.oidctoken.volley.VolleyRequestHelper;
import com.evtevo.securecache.SecureSharedPreference;
import com.lanretro.symlog.SymLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The primary class to access persisted OIDC tokens.
 * All tokens are stored in local storage with encryption enabled and therefore should never be stored by caller.
 *
 * It follows the following rules:
 * - Store the OIDC tokens on disk with encryption.
 * - Refresh the tokens on the client whenever an access token is requested.
 * - Renew refresh tokens that are past 75% of refresh_token_lifetime using WorkManager.
 * - Provide access to valid IdToken/AccessToken.
 */
public class OidcTokens {
    private static final String TAG = "auth.OidcTokens";
    private static final String SECURE_CACHE_NAME = "OIDC_SSOCache";
    private static final String SECURE_CACHE_KEY = "com.lanretro.oidc.OidcTokens";
    private static final String OIDCINFO_MAP_KEY = "oidcinfo_map";
    private static final String VALID_OIDC_TOKENS_KEY = "valid_oidc_tokens";

    public final Context mContext;

    public OidcTokens(@NonNull Context context) {
        // Keeps only the application context, so neither this object nor scheduled work holds a
        // short-lived component.
        mContext = context.getApplicationContext();
    }

    /**
     * Reports through callback: expired when no refresh token is held or the server answers
     * 400–409, refreshed on a parsed response, otherwise failed.
     */
    public static void refreshToken(
            @NonNull Context context,
            @NonNull OidcTokenInfo oidcTokenInfo,
            @NonNull String tokenEndpoint,
            @Nullable String scope,
            @NonNull String userAgent,
            @NonNull String machineId,
            @NonNull OidcCallback callback) {
        // A null or empty refresh token cannot be exchanged. It is reported as expired, not
        // failed, and no request is sent.
        if (TextUtils.isEmpty(oidcTokenInfo.refreshToken)) {
            callback.onOidcTokensExpired();
            return;
        }

        // Create refresh context
        RefreshContext.Builder builder = new RefreshContext.Builder(context, tokenEndpoint);
        builder.scope = scope;
        builder.userAgent = userAgent;
        builder.machineId = machineId;

        // The SSO requester id is read from the application meta-data
        String ssoRequesterId = null;
        // A package lookup failure leaves the requester id null.
        try {
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                                                                 PackageManager.GET_META_DATA).metaData;
            for (String key : metaData.keySet()) {
                if (key.equals("crossapp_sso_requester_id")) {
                    ssoRequesterId = metaData.getString(key);
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }

        // Each header is sent only when non-empty. Capacity 2 covers both possible entries.
        HashMap<String, String> headers = new HashMap<>(2);
        if (!TextUtils.isEmpty(builder.userAgent)) {
            headers.put("User-Agent", builder.userAgent);
        }
        if (!TextUtils.isEmpty(builder.machineId)) {
            headers.put("X-Symc-Machine-Id", builder.machineId);
        }

        RefreshContext refreshContext = new RefreshContext(
                builder.context,
                builder.endpointLoader,
                oidcTokenInfo,
                ssoRequesterId,
                builder.scope,
                headers);

        // Set the callback to run when URI string for refresh token is ready
        TokenRequestSender sender = new TokenRequestSender(refreshContext, callback);

        // A configuration url is resolved to its token endpoint first
        AuthContextHolder endpointLoader = refreshContext.endpointLoader;
        String url = endpointLoader.url;
        // A discovery url is fetched first, with a 5000 ms timeout, to read token_endpoint. Any
        // other url is used as the token endpoint directly.
        if (url.endsWith("/.well-known/openid-configuration")) {
            // This discovery queue is separate from the RefreshContext queue, and the endpoint
            // listeners stop it on either outcome.
            RequestQueue queue = VolleyRequestHelper.newRequestQueue(endpointLoader.context);
            queue.start();
            queue.add(new GsonRequest<>(
                    Request.Method.GET,
                    endpointLoader.url,
                    null,
                    null,
                    null,
                    5000,
                    TokenEndpointResponse.class,
                    new EndpointResponseListener(queue, sender),
                    new EndpointErrorListener(queue, sender)));
        } else {
            sender.onResult(url);
        }
    }

    /**
     * Clears all cached tokens and cancels the scheduled refresh work.
     */
    public final void clearCache() {
        // Clears the entry map, the ID set read by isOidcTokenValid and the periodic job, so no
        // refresh runs with nothing stored.
        new SecureSharedPreference(mContext, SECURE_CACHE_NAME, SECURE_CACHE_KEY).clear().apply();

        SharedPreferences prefs = mContext.getSharedPreferences("OIDC", Context.MODE_PRIVATE);
        prefs.edit().remove(VALID_OIDC_TOKENS_KEY).apply();

        WorkManager.getInstance(mContext).cancelUniqueWork(RefreshWorker.class.getName());
    }

    /**
     * Add OIDC tokens to local storage for persistence.
     * Each OIDC tokens cache entry should not exist at the same time in local storage. Newly added token should always
     * replace the old one.
     *
     * @param cacheEntityId      A unique ID associated with oidcTokenInfo we wish to store. This ID can be used later
     *                           to query for oidcTokenInfo.
     * @param oidcTokenInfo      The token information we wish to store
     * @param refreshTokenLifetime lifetime of refresh token, in milliseconds
     * @param tokenEndpoint      The token endpoint or OIDC configuration url
     * @param machineId          The identifier for the machine to be used as a header
     * @param userAgent          The user agent to be used as a header
     * @return True once the token was persisted
     */
    @MainThread
    public boolean add(
            @NonNull String cacheEntityId,
            @NonNull OidcTokenInfo oidcTokenInfo,
            long refreshTokenLifetime,
            @NonNull String tokenEndpoint,
            @NonNull String machineId,
            @Nullable String userAgent) {
        // Add the token data to persistence cache.
        CachedTokenEntry cachedTokenEntry = new CachedTokenEntry(
                oidcTokenInfo,
                refreshTokenLifetime,
                tokenEndpoint,
                machineId,
                userAgent);

        // Read-modify-write of the whole map. Adding an existing cacheEntityId replaces the
        // earlier entry.
        Map<String, String> oidcInfoMap = loadTokenMap();
        // The exclusion strategy drops access_token and expires_in, so only the id and refresh
        // tokens are stored.
        String cachedJson = new GsonBuilder()
                .setExclusionStrategies(new OidcTokenInfo.AnnotationExclusionStrategy())
                .create()
                .toJson(cachedTokenEntry);
        oidcInfoMap.put(cacheEntityId, cachedJson);
        saveTokenMap(oidcInfoMap);

        // With the KEEP policy, repeated adds leave an already scheduled job untouched.
        updateJobSchedule();
        return true;
    }

    /**
     * Loads the persisted map containing each entity ID and the persisted entity associated with the unique ID
     *
     * @return a Map containing each entity ID and the corresponding entity. An empty map will be returned if no
     * entities could be found
     */
    public final Map<String, String> loadTokenMap() {
        SecureSharedPreference pref = new SecureSharedPreference(mContext, SECURE_CACHE_NAME, SECURE_CACHE_KEY);

        Map<String, String> cachedOidcTokenInfoList = new HashMap<>();

        // Nothing stored yields an empty map. A stored value that is blank or unparsable is
        // treated as corrupt and wipes the whole cache.
        if (pref.contains(OIDCINFO_MAP_KEY)) {
            String oidcInfoMapJson = pref.getString(OIDCINFO_MAP_KEY,  null);

            if (!TextUtils.isEmpty(oidcInfoMapJson)) {
                try {
                    cachedOidcTokenInfoList = new Gson().fromJson(oidcInfoMapJson,
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                } catch (JsonSyntaxException e) {
                    SymLog.e(TAG, "Failed to convert oidcInfoMap");
                    clearCache();
                }
            } else {
                SymLog.e(TAG, "Failed to get oidcInfoMap");
                clearCache();
            }
        }

        return cachedOidcTokenInfoList;
    }

    public final CachedTokenEntry getTokenEntry(String cacheEntityId) {
        CachedTokenEntry entry = null;
        Map<String, String> oidcInfoMap = loadTokenMap();
        try {
            // An unknown ID passes null to Gson, which returns null, so callers get null.
            entry = new Gson().fromJson(oidcInfoMap.get(cacheEntityId), CachedTokenEntry.class);
        } catch (JsonSyntaxException e) {
            SymLog.d(TAG, "Error converting json to Map<String, String> class", e);
        }

        return entry;
    }

    /**
     * @param oidcCachedTokenInfoMap The Map which holds the entity with associated ID, which should be removed and
     *                               replaced with the map entries
     */
    public final void saveTokenMap(Map<String, String> oidcCachedTokenInfoMap) {
        SecureSharedPreference pref = new SecureSharedPreference(mContext, SECURE_CACHE_NAME, SECURE_CACHE_KEY);
        // Writes the entry map to the secure cache and, separately, its key set to plain
        // preferences.
        String jsonString = new Gson().toJson(oidcCachedTokenInfoMap,
                new TypeToken<Map<String, String>>() {
                }.getType());
        pref.putString(OIDCINFO_MAP_KEY, jsonString).apply();

        SharedPreferences prefs = mContext.getSharedPreferences("OIDC", Context.MODE_PRIVATE);
        // This key set lets isOidcTokenValid answer without opening the secure cache. It must be
        // rewritten whenever the map changes.
        String validOidcTokenStoreString = new Gson().toJson(oidcCachedTokenInfoMap.keySet(), new TypeToken<Set<String>>() {
        }.getType());
        prefs.edit().putString(VALID_OIDC_TOKENS_KEY, validOidcTokenStoreString).apply();
    }

    /**
     * This method retrieves a valid OIDC access token.
     *
     * @param cacheEntityId The ID associated with the cached token entry
     * @param scope         The scope for the access token to be renewed
     * @param callback      A callback to access the result
     */
    @MainThread
    public void getAccessToken(
            @NonNull String cacheEntityId,
            String scope,
            @NonNull final AccessTokenCallback callback) {
        // Access tokens are never stored, so every call performs a network refresh.
        CachedTokenEntry entry = getTokenEntry(cacheEntityId);
        if (entry != null) {
            TokenRefreshCallback refreshCallback = new TokenRefreshCallback(this, entry, cacheEntityId, callback);
            refreshToken(
                    mContext,
                    entry.getTokenInfo(),
                    entry.tokenEndpoint,
                    scope,
                    entry.userAgent,
                    entry.machineId,
                    refreshCallback);
        } else {
            SymLog.d(TAG, "Cannot find the type of token.");
            // An unknown ID is reported as invalid with no network call.
            callback.onOidcAccessTokenInvalid();
        }
    }

    /**
     * Get an valid IdToken
     *
     * @param cacheEntityId The ID associated with the cached token entry
     * @return An IdToken if found, otherwise null
     */
    @Nullable
    public String getIdToken(@NonNull String cacheEntityId) {
        CachedTokenEntry entry = getTokenEntry(cacheEntityId);
        if (entry != null) {
            OidcTokenInfo oidcTokenInfo = entry.getTokenInfo();
            // Unlike getRefreshToken, there is no age check here.
            return oidcTokenInfo.idToken;
        }

        return null;
    }

    /**
     * Get a valid RefreshToken
     *
     * @param cacheEntityId The ID associated with the cached token entry
     * @return A RefreshToken if found, otherwise null
     */
    @Nullable
    public String getRefreshToken(@NonNull String cacheEntityId) {
        CachedTokenEntry entry = getTokenEntry(cacheEntityId);
        if (entry != null) {
            // An entry at least refreshTokenLifetime ms old is removed and null is returned. For
            // example, with a lifetime of 86,400,000 and a last refresh 90,000,000 ms ago, the
            // entry is removed.
            long currentLifetime = System.currentTimeMillis() - entry.getLastRefreshTimestamp();
            if (currentLifetime < entry.refreshTokenLifetime) {
                OidcTokenInfo oidcTokenInfo = entry.getTokenInfo();
                return oidcTokenInfo.refreshToken;
            } else {
                this.remove(cacheEntityId);
            }
        }

        return null;
    }

    /**
     * Only checks that the ID is in the stored key set. Token age is not considered. A parse
     * failure wipes the cache and returns false.
     */
    public boolean isOidcTokenValid(String cacheEntityId) {
        Set<String> validOidcTokens = new HashSet<>();
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("OIDC", Context.MODE_PRIVATE);
            String validOidcTokenStoreString = prefs.getString(VALID_OIDC_TOKENS_KEY, "");
            if (!TextUtils.isEmpty(validOidcTokenStoreString)) {
                validOidcTokens =new Gson().fromJson(validOidcTokenStoreString, new TypeToken<Set<String>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            SymLog.e(TAG, "Failed to parse validOidcTokens json", e);
            clearCache();
        }

        return validOidcTokens.contains(cacheEntityId);
    }

    /**
     * Remove the cacheEntity with entityId from the cache.
     * If no entities remain in the map after this removal, clearCache will be called.
     *
     * @param cacheEntityId the ID associated with the entity which should be removed
     */
    public void remove(@NonNull String cacheEntityId) {
        Map<String, String> oidcInfoMap = loadTokenMap();
        oidcInfoMap.remove(cacheEntityId);
        // Removing the last entry goes through clearCache, which also cancels the refresh job.
        if (oidcInfoMap.isEmpty()) {
            clearCache();
        } else {
            saveTokenMap(oidcInfoMap);
        }
    }

    /**
     * Callback class for refreshing OIDC token
     */
    public interface OidcCallback {
        /**
         * Event handler when callback refresh token request
         */
        void onOidcTokensRefreshed(@NonNull OidcTokenInfo info);

        /**
         * Event handler when callback tokens have expired and should be removed
         */
        void onOidcTokensExpired();

        /**
         * Event handler when callback refresh of the token failed
         */
        void onOidcTokensRequestFailed();
    }

    /**
     * Callback for retrieving valid OIDC Access token
     */
    public interface AccessTokenCallback {
        /**
         * Event handler when callback retrieve OIDC access valid token.
         */
        void onOidcAccessTokenSuccess(String cacheEntityId);

        /**
         * Event handler when callback retrieve OIDC access token but invalid
         */
        void onOidcAccessTokenInvalid();

        /**
         * Event handler when callback retrieve OIDC access token but failed.
         */
        void onOidcAccessTokenFailure();
    }

    /**
     * Work that handles token refresh for all of the registered OIDC entities. This job will be kicked off by
     * WorkManager
     */
    public static class RefreshWorker extends Worker {

        public RefreshWorker(@NonNull Context context,
                      @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            Context context = getApplicationContext();
            OidcTokens oidcTokens = new OidcTokens(context);
            Map<String, String> oidcTokensMap = oidcTokens.loadTokenMap();
            int numberOfEntities = oidcTokensMap.keySet().size();
            // The capacity equals the entity count, so each entity can place one result without
            // the queue filling.
            ArrayBlockingQueue<Boolean> finished = new ArrayBlockingQueue<>(numberOfEntities);

            boolean canRetry;
            Handler handler = new Handler(Looper.getMainLooper());
            // Refreshes start on the main thread while this worker thread blocks on the queue.
            handler.post(new RefreshAllRunnable(oidcTokensMap, oidcTokens, finished));

            canRetry = false;
            for (int tasksFinished = 0; tasksFinished < numberOfEntities; tasksFinished ++) {
                try {
                    if (finished.take()) {
                        canRetry = true;
                    }
                } catch (InterruptedException e) {
                    SymLog.e("auth.RefreshWork", "Thread interrupted while waiting for execution to be complete on main thread");
                    break;
                }
            }

            // Any true result makes WorkManager retry the job. After an interruption, the results
            // gathered so far decide.
            return (canRetry) ? Result.retry() : Result.success();
        }
    }

    @MainThread
    public void updateJobSchedule() {
        // Schedule work manager
        WorkManager workManager = WorkManager.getInstance(mContext);
        // Refreshes are attempted only while a network is connected.
        Constraints constraints =
                new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // Run every 24 hours with a 4 hour flex window
        PeriodicWorkRequest refreshRequest =
                new PeriodicWorkRequest.Builder(RefreshWorker.class, 24, TimeUnit.HOURS, 4, TimeUnit.HOURS)
                        .setConstraints(constraints)
                        .build();
        // A unique name with KEEP keeps a single periodic job. clearCache cancels it by the same
        // name.
        workManager.enqueueUniquePeriodicWork(RefreshWorker.class.getName(), ExistingPeriodicWorkPolicy.KEEP, refreshRequest);
        SymLog.d(TAG, "Scheduled token refresh job.");
    }
}
