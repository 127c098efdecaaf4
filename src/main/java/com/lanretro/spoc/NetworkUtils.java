/*
 * Gathers network helpers around an application Context: static HTTP-connection, Base64 and SHA-1
 * helpers, plus queries on connectivity, operator name and Wi-Fi SSID. The operator name and SSID
 * are hashed before being returned, and scheduleCacheUpdate pairs the active network type with
 * that hashed identifier to start a CacheUpdateTask on a new thread. broadcastBump packs bump
 * details into a local broadcast whose extras BumpReceiver reads.
 */
package com.lanretro.spoc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanretro.symlog.SymLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

class NetworkUtils {

    public final Context context;

    public NetworkUtils(Context context) {
        // Keeps the application context, so an instance built from an Activity or Service does not
        // hold that component; SpocRegistry and BumpTask reach SharedPreferences through this
        // field.
        this.context = context.getApplicationContext();
    }

    /**
     * Whitespace around url is trimmed before parsing, and the connection is wrapped by Firebase
     * Performance instrumentation. A malformed URL throws MalformedURLException, and a scheme that
     * does not yield an HttpURLConnection ends in ClassCastException.
     */
    public static HttpURLConnection openHttpConnection(String url) throws IOException {
        String trimmedUrl = url.trim();
        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(
            new URL(trimmedUrl).openConnection()
        );
        return (HttpURLConnection) connection;
    }

    /**
     * Decodes standard Base64 four characters at a time, writing one to three bytes per group and
     * stopping at the first padded group. A length not divisible by four, or a character outside
     * the alphabet, throws; an empty string gives an empty array. Example: "TWE=" gives indices
     * 19, 22, 4; the first byte is (19<<2)|1 = 77, the second is (22<<4)|1 = 0x161 cast to byte
     * 0x61 = 97, and '=' in fourth place stops decoding at two bytes.
     */
    public static byte[] base64Decode(String encoded) throws Exception {
        if ((encoded.length() % 4) != 0) {
            throw new Exception("Base64 decode failed");
        }

        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        for (int i = 0; i < encoded.length(); i += 4) {
            char c1 = encoded.charAt(i);
            char c2 = encoded.charAt(i + 1);
            char c3 = encoded.charAt(i + 2);
            char c4 = encoded.charAt(i + 3);
            byte by1 = decodeBase64Char(c1);
            byte by2 = decodeBase64Char(c2);
            byte by3 = decodeBase64Char(c3);

            // The byte values are promoted to int before shifting; the byte cast drops bits above
            // eight, which the shifts by 4 and 6 below also rely on.
            buff.write((byte) ((by1 << 2) | ((by2 & 0x30) >> 4)));

            if (c3 == '=') {
                break;
            }

            buff.write((byte) ((by2 << 4) | ((by3 & 0x3c) >> 2)));

            if (c4 == '=') {
                break;
            }

            buff.write((byte) ((by3 << 6) | decodeBase64Char(c4)));
        }
        return buff.toByteArray();
    }

    /**
     * Rebuilds the 64-entry alphabet A-Z, a-z, 0-9, '+', '/' on each call and scans it linearly
     * for c, returning its index; '=' gives -1 and anything else throws.
     */
    public static byte decodeBase64Char(char c) throws Exception {
        char[] base64chars = new char[64];

        char c1 = 'A';
        int i = 0;
        while (c1 <= 'Z') {
            base64chars[i++] = c1;
            ++c1;
        }
        c1 = 'a';
        while (c1 <= 'z') {
            base64chars[i++] = c1;
            ++c1;
        }

        c1 = '0';
        while (c1 <= '9') {
            base64chars[i++] = c1;
            ++c1;
        }
        base64chars[i++] = '+';
        base64chars[i] = '/';

        // filling
        if (c == '=') {
            return -1;
        }

        for (i = 0; i < 64; i++) {
            if (base64chars[i] == c) {
                return (byte) i;
            }
        }

        throw new Exception("Base64 decode failed");
    }

    /**
     * Returns the SHA-1 digest of the default-charset bytes of input as 40 uppercase hex
     * characters; each byte is zero-padded to two digits, so 0x0A becomes "0A" rather than "A". If
     * the SHA1 algorithm cannot be obtained, input itself is returned.
     */
    public static String sha1Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");

            md.update(input.getBytes());
            byte[] digestedBytes = md.digest();
            StringBuilder sb = new StringBuilder();

            for (byte b : digestedBytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append("0").append(hex);
                } else {
                    sb.append(hex);
                }
            }
            return sb.toString().toUpperCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            SymLog.e("SPOCUtilities", "No SHA1 algorithm");
            return input;
        }
    }

    /**
     * Returns null when the system reports no active network; callers in this class check for that
     * before reading the type.
     */
    public final NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            );
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Returns null when there is no TelephonyManager and passes an empty name through unchanged;
     * only a non-empty name is hashed.
     */
    public final String getOperatorName() {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE
            );
        String networkOperatorName = null;
        if (telephonyManager != null) {
            networkOperatorName = telephonyManager.getNetworkOperatorName();
            SymLog.v(
                "SPOCUtilities",
                "Operator name: " + networkOperatorName
            );
        }
        if (TextUtils.isEmpty(networkOperatorName) == false) {
            // hash with the prefix "FCM"
            networkOperatorName = sha1Hex("FCM" + networkOperatorName);
        }
        return networkOperatorName;
    }

    /**
     * Returns null when the WifiManager or its connection info is missing; the raw connection info
     * is logged at verbose level before hashing.
     */
    public final String getWifiSsid() {
        WifiManager wifiManager =
            (WifiManager) context
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String wifiSsid = null;
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                SymLog.v("wifiInfo", wifiInfo.toString());
                wifiSsid = wifiInfo.getSSID();
            }
        }
        if (TextUtils.isEmpty(wifiSsid) == false) {
            // hash with the prefix "FCM "
            wifiSsid = sha1Hex("FCM " + wifiSsid);
        }
        return wifiSsid;
    }

    /**
     * False with no active network. For Wi-Fi only isConnected counts; for other types, any
     * exception while reaching the TelephonyManager, a missing service included, is swallowed and
     * the result falls back to isConnected.
     */
    public final boolean isNetworkAvailable() {
        NetworkInfo network = getNetworkInfo();
        if (network == null) {
            return false;
        }
        boolean available = false;
        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            available = network.isConnected();
        } else {
            // Non-Wi-Fi networks count as unavailable while roaming.
            try {
                TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE
                    );
                if (telephonyManager.isNetworkRoaming()) {
                    return available;
                }
            } catch (Exception e) {
                // Do nothing
            }

            if (network.isConnected()) {
                available = true;
            }
        }

        return available;
    }

    /**
     * These extra keys must match those BumpReceiver.onReceive reads; LocalBroadcastManager keeps
     * the broadcast inside this app process.
     */
    public final void broadcastBump(
        int type,
        int channel,
        int revision,
        String entityId,
        byte[] payload
    ) {
        Intent intent = new Intent("com.lanretro.spoc.ACTION_SPOC_BUMP_INTERNAL");
        intent.putExtra("com.lanretro.spoc.EXTRA_TYPE", type);
        intent.putExtra("com.lanretro.spoc.EXTRA_ENTITY_ID", entityId);
        intent.putExtra("com.lanretro.spoc.EXTRA_CHANNEL", channel);
        intent.putExtra("com.lanretro.spoc.EXTRA_REVISION", revision);
        intent.putExtra("com.lanretro.spoc.EXTRA_PAYLOAD", payload);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Records the status only when a network and an identifier are known: mobile uses the hashed
     * operator name, Wi-Fi the hashed SSID, and any other type leaves ssid null and returns. An
     * empty identifier is not null and still proceeds. EXPIRED is never written; other statuses
     * are written by a CacheUpdateTask on a fresh thread, so this method returns before the
     * database changes.
     */
    public final void scheduleCacheUpdate(FCMRegistrar.RegisterStatus status) {
        NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo == null) {
            return;
        }
        int networkType = networkInfo.getType();
        String ssid = null;
        // try to find ssid
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            ssid = getOperatorName();
        } else if (networkType == ConnectivityManager.TYPE_WIFI) {
            ssid = getWifiSsid();
        }

        if (ssid == null) {
            return;
        }
        if (status != FCMRegistrar.RegisterStatus.EXPIRED) {
            new Thread(
                new CacheUpdateTask(this, networkType, ssid, status)
            ).start();
        }
    }
}
