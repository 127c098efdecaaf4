/*
 * Manages registration of this device with a push server. requestToken asks Firebase Messaging for
 * a token and passes the task result and the caller's callback to TokenCompleteListener.
 * RegistrationTask posts a protobuf registration array built by SpocRegistry to the server's
 * /register endpoint in the background and reports WORKING or NOT_WORKING. getCachedStatus reuses
 * the status stored per network type in SpocRegistrarCacheDB, but only for the same Wi-Fi SSID or
 * mobile operator and within one day. The last array the server accepted is kept in shared
 * preferences, so an unchanged array is not posted again.
 */
package com.lanretro.spoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanretro.propertymanager.PropertyManager;
import com.lanretro.spoc.messages.Spoc;
import com.lanretro.symlog.SymLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

class FCMRegistrar {

    // Provides registration data
    public final SpocRegistry registrationProvider;
    public final Context context;
    // Network helper
    public final NetworkUtils networkHelper;
    public final FirebaseApp firebaseApp;

    public FCMRegistrar(final Context context, final SpocRegistry registrationProvider, final FirebaseApp firebaseApp) {
        this.context = context;
        this.registrationProvider = registrationProvider;
        this.networkHelper = new NetworkUtils(context);
        this.firebaseApp = firebaseApp;
    }

    public interface RegisterCallback {
        void onStatus(@NonNull RegisterStatus status);
    }

    /**
     * Get register status in database.
     *
     * @return The cached status related to current active network or expired if no active network.
     */
    @NonNull
    public final RegisterStatus getCachedStatus() {
        // Every miss returns EXPIRED: no network, no cache row, no network id, a different
        // network, or a stale or future lastCheck.
        final RegisterStatus defaultStatus = RegisterStatus.EXPIRED;

        final NetworkInfo networkInfo = this.networkHelper.getNetworkInfo();

        // The row is looked up by the active network's type, e.g. TYPE_WIFI, and then matched
        // against that network's SSID or operator name below.
        final SpocRegistrarCacheDB.CacheRow cacheRow = (networkInfo != null)
                ? SpocRegistrarCacheDB.getInstance(this.context).getCacheRow(networkInfo.getType())
                : null;

        if (cacheRow == null) {
            SymLog.d("FCMRegistrar", "no register cache found");
            return defaultStatus;
        }

        // The network is queried again; if it dropped since the row lookup, id stays empty and
        // EXPIRED is returned.
        final NetworkInfo activeNetwork = this.networkHelper.getNetworkInfo();
        String id = "";

        if (activeNetwork == null) {
            SymLog.d("FCMRegistrar", "no active network found");
        } else {
            final int type = activeNetwork.getType();
            SymLog.v("FCMRegistrar", "network type: " + type + ": " + activeNetwork.getTypeName());
            // Only Wi-Fi and mobile networks supply an id; any other type leaves id empty and
            // yields EXPIRED.
            if (type == ConnectivityManager.TYPE_WIFI) {
                id = this.networkHelper.getWifiSsid();
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                id = this.networkHelper.getOperatorName();
            }
        }

        if (TextUtils.isEmpty(id)) {
            SymLog.d("FCMRegistrar", "failed to get active network id");
            return defaultStatus;
        }

        final RegisterStatus status;
        final long now = System.currentTimeMillis();

        // 86400000 ms is 24 × 60 × 60 × 1000, one day; now > lastCheck rejects rows stamped in the
        // future. A row checked at 10:00 is reused until just before 10:00 the next day.
        if (id.equals(cacheRow.networkId)
                && now > cacheRow.lastCheck
                && (now - cacheRow.lastCheck) < 86400000L)
        {
            // valueOf(int) throws IllegalArgumentException if the stored status is not 1, 2 or 3.
            status = RegisterStatus.valueOf(cacheRow.status);
            SymLog.d("FCMRegistrar", "The last FCM register status less than one day, use cached status: " + status);
        }
        else {
            status = defaultStatus;
        }
        return status;
    }

    /**
     * Requests FCM SDK for a token
     */
    public final void requestToken(@NonNull final RegisterCallback callback) {
        // A missing FirebaseApp or FirebaseMessaging component is reported synchronously as
        // NOT_WORKING; otherwise the callback is reached later through the token task's listener.
        final FirebaseApp firebaseApp = this.firebaseApp;
        if (firebaseApp == null) {
            SymLog.d("FCMRegistrar", "FirebaseApp is not set");
            callback.onStatus(RegisterStatus.NOT_WORKING);
            return;
        }
        final FirebaseMessaging firebaseMessaging = firebaseApp.get(FirebaseMessaging.class);
        if (firebaseMessaging == null) {
            SymLog.d("FCMRegistrar", "Failed to get firebase messaging.");
            callback.onStatus(RegisterStatus.NOT_WORKING);
            return;
        }
        firebaseMessaging.getToken().addOnCompleteListener(new TokenCompleteListener(this, callback));
    }

    /**
     * Async registration task
     */
    @SuppressLint("StaticFieldLeak")
    public class RegistrationTask extends AsyncTask<String, Void, Boolean> {

        public final RegisterCallback callback;

        public RegistrationTask(@NonNull final RegisterCallback callback) {
            super();
            this.callback = callback;
        }

        /**
         * params[0] is the entity id passed to execute(). Returns true when the server answers
         * HTTP 200 or the array equals the last accepted one, and false when there is nothing to
         * register or the POST fails.
         */
        @Override
        @NonNull
        public Boolean doInBackground(final String... params) {
            boolean result = true;

            HttpURLConnection postConnection = null;
            OutputStream outStream = null;

            final String entityId = params[0];

            final Spoc.SpocRegistrationArray registrationArray =
                    FCMRegistrar.this.registrationProvider.buildRegistrationArray(FCMRegistrar.this.context, entityId);

            // A null or empty registration array counts as failure, and nothing is sent.
            if (registrationArray != null && registrationArray.getRegistrationCount() != 0) {
                SymLog.v("FCMRegistrar", "Registration array:" + registrationArray.toString());

                final String registrationArrayStr = registrationArray.toString();

                // The array's text form is compared with the copy saved after the last HTTP 200,
                // so any change in the registrations triggers a new POST.
                if (!FCMRegistrar.this.networkHelper.context.getSharedPreferences("pref_spoc", Context.MODE_PRIVATE)
                        .getString("server_registration_array", "").equals(registrationArrayStr)) {
                    SymLog.d("FCMRegistrar", "Need to register");

                    try {
                        final PropertyManager prop = new PropertyManager();
                        final String spocServer = prop.getProperty("spoc.server");
                        // The base URL comes from the spoc.server property.
                        final String spocUrl = spocServer + "/register";
                        SymLog.d("FCMRegistrar", "SPOC server:" + spocUrl);

                        postConnection = NetworkUtils.openHttpConnection(spocUrl);
                        postConnection.setRequestMethod("POST");
                        postConnection.setDoOutput(true);
                        postConnection.setUseCaches(false);
                        postConnection.setConnectTimeout(30 * 1000); // 30 seconds
                        // The body is the binary protobuf encoding, while the saved copy is its
                        // text form.
                        postConnection.setRequestProperty("content-type", "application/x-protobuf");
                        postConnection.setRequestProperty("Accept", "application/x-protobuf");

                        final String ua = prop.getUserAgent();
                        postConnection.setRequestProperty("User-Agent", ua);
                        SymLog.d("FCMRegistrar", "User-Agent: " + ua);

                        // Send registration array to server
                        outStream = postConnection.getOutputStream();
                        outStream.write(registrationArray.toByteArray());

                        // getResponseCode completes the exchange; only HTTP_OK stores the array,
                        // so after any other status the old saved value stays and the next run
                        // posts again.
                        final int statusCode = postConnection.getResponseCode();
                        SymLog.d("FCMRegistrar", "SPOC response status code: " + statusCode);
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            final SharedPreferences.Editor editor = FCMRegistrar.this.networkHelper.context
                                    .getSharedPreferences("pref_spoc", Context.MODE_PRIVATE).edit();
                            editor.putString("server_registration_array", registrationArray.toString());
                            editor.apply();
                        } else {
                            result = false;
                        }

                    } catch (MalformedURLException e) {
                        SymLog.e("FCMRegistrar", "sendRegistrationIdToServer MalformedURLException", e);
                        result = false;

                    } catch (IOException e) {
                        SymLog.e("FCMRegistrar", "sendRegistrationIdToServer IOException", e);
                        result = false;

                    } finally {
                        // The connection is disconnected before the stream is closed; an error
                        // while closing the stream turns the result false even after a 200.
                        if (postConnection != null) {
                            postConnection.disconnect();
                        }
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException e) {
                                SymLog.e("FCMRegistrar", "outStream close IOException", e);
                                result = false;
                            }
                        }
                    }
                } else {
                    SymLog.d("FCMRegistrar", "No need to re-register");
                }
            } else {
                SymLog.e("FCMRegistrar", "Register Fcm-Spoc: No entity.");
                result = false;
            }
            return result;
        }

        /**
         * Runs on the main thread and maps the boolean result onto the callback status.
         */
        @Override
        public void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            if (result) {
                callback.onStatus(RegisterStatus.WORKING);
            } else {
                callback.onStatus(RegisterStatus.NOT_WORKING);
            }
        }
    }

    /**
     * Each status has a fixed integer value, which getCachedStatus reads back from the cache row
     * through valueOf(int).
     */
    public enum RegisterStatus {
        WORKING(1),
        NOT_WORKING(2),
        EXPIRED(3);

        private final int mValue;
        RegisterStatus(final int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Create enum from value.
         * @param value The integer value
         * @return The enum value.
         * @throws IllegalArgumentException If value is not supported.
         */
        @NonNull
        public static RegisterStatus valueOf(final int value) {
            final RegisterStatus status;
            switch (value) {
                case 1: status = WORKING; break;
                case 2: status = NOT_WORKING; break;
                case 3: status = EXPIRED; break;
                default: throw new IllegalArgumentException("Un-supported status: " + value);
            }
            return status;
        }
    }
}
