/*
 * Gathers device facts into a map and hands them to a DataListener. doInBackground runs off the
 * main thread and records only a comma-separated string of root indicators. onPostExecute, back on
 * the main thread, adds locale, build, Play Store version, phone type, memory, network and
 * storage-encryption facts to that same map, then calls the listener once. Every fact is written
 * through setFactSuccess or setFactError, so a failed probe still leaves an entry under its key.
 */
package com.lanretro.android.lifecycle;

import static com.lanretro.android.lifecycle.LifeCycleHelper.setFactError;
import static com.lanretro.android.lifecycle.LifeCycleHelper.setFactSuccess;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanretro.symlog.SymLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SystemInfoTask extends AsyncTask<String, Void, Map<String, String>> {

    /**
     * Called once from onPostExecute with the map after every fact has been added.
     */
    public interface DataListener {
        void onDataReceived(Map<String, String> data);
    }

    // Paths where an su binary is commonly found on rooted devices
    public static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su"
    };

    public final Context context;
    public final DataListener listener;

    public SystemInfoTask(Context context, DataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reads params[0], so the task must be executed with at least one argument. Indicators are
     * appended in the fixed order s, t, p, b, each at most once. For example, a non-empty
     * argument, test-keys and a present su file give "s,t,b"; no indicator gives an empty string.
     */
    @Override
    public final Map<String, String> doInBackground(String... params) {
        Map<String, String> result = new HashMap<>();

        String equiPosition = "";
        if (!TextUtils.isEmpty(params[0])) equiPosition = "s";

        // Build.TAGS may be null, so the null check keeps the "t" test from throwing.
        String build = Build.TAGS;
        if (build != null && build.contains("test-keys")) {
            if (!equiPosition.isEmpty()) {
                equiPosition += ",t";
            } else {
                equiPosition = "t";
            }
        }

        Process process = null;
        try {
            // Any output line from which su counts as "p". A missing which binary or any exception
            // is ignored, and the process is destroyed in finally either way.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = in.readLine();
            in.close();
            if (line != null) {
                if (!equiPosition.isEmpty()) {
                    equiPosition += ",p";
                } else {
                    equiPosition = "p";
                }
            }
        } catch (Throwable ex) {
            // su lookup failed; not counted as a root indicator
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        // Only the first existing path matters: it appends "b" once and the loop stops.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                if (!equiPosition.isEmpty()) {
                    equiPosition += ",b";
                } else {
                    equiPosition = "b";
                }
                break;
            }
        }

        // This is the only fact set in the background step; onPostExecute adds the rest to this
        // same map.
        setFactSuccess(result, "sSiDgstRtd", equiPosition);

        return result;
    }

    @Override
    public final void onPostExecute(Map<String, String> data) {
        Context context = this.context;

        setFactSuccess(data, "sSiLocCtr", Locale.getDefault().getCountry());
        setFactSuccess(data, "sSiLocLng", Locale.getDefault().getLanguage());
        setFactSuccess(data, "sSiBldVerRel", Build.VERSION.RELEASE);
        setFactSuccess(data, "sSiBldDis", Build.DISPLAY);
        setFactSuccess(data, "sSiBldDev", Build.DEVICE);
        setFactSuccess(data, "sSiBldHst", Build.HOST);
        setFactSuccess(data, "sSiBldMfr", Build.MANUFACTURER);
        setFactSuccess(data, "sSiBldMdl", Build.MODEL);
        setFactSuccess(data, "sSiBldPrd", Build.PRODUCT);
        setFactSuccess(data, "sSiBldCpuAbi", Build.CPU_ABI);
        // Build.VERSION.SDK is already a string, so String.valueOf only keeps the value's form.
        setFactSuccess(data, "sSiBldVerSdk", String.valueOf(Build.VERSION.SDK));

        try {
            PackageManager manager = context.getPackageManager();
            // A device without the com.android.vending package records an error for this key
            // instead of a version name.
            setFactSuccess(data, "sSiDgstAMVer", manager.getPackageInfo("com.android.vending", 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            setFactError(data, "sSiDgstAMVer", e);
            SymLog.e("SystemInfoTask", e.getMessage());
        }

        // When the telephony service is absent, the error entry carries "0" in place of an
        // exception.
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            setFactSuccess(data, "sSiCtxSvcTelPhnTyp", Integer.toString(telephonyManager.getPhoneType()));
        } else {
            setFactError(data, "sSiCtxSvcTelPhnTyp", Integer.toString(0));
        }

        BufferedReader bufferedReader = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream("/proc/meminfo"), Charset.forName("UTF-8"));
            bufferedReader = new BufferedReader(inputStreamReader, 8192);
            // Takes the second whitespace-separated token of the first /proc/meminfo line, which
            // is in kB, and multiplies it by 1024 for bytes. For example, "MemTotal: 3800000 kB"
            // gives 3891200000.
            setFactSuccess(data, "sSiDgstMem", Long.parseLong(bufferedReader.readLine().split("\\s+")[1])* 1024);
        } catch (IOException e) {
            setFactError(data, "sSiDgstMem", e);
            SymLog.e("SystemInfoTask", e.getMessage());
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                SymLog.e("SystemInfoTask", e.getMessage());
            }
        }

        // Wi-Fi is checked first. Only if it is not connected is mobile checked, and there roaming
        // is told apart from plain MOBILE. A SecurityException from either query records an error.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            String netStatus;
            if (netInfo != null && netInfo.isConnected()) {
                netStatus = "WIFI";
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null && netInfo.isConnected()) {
                    netStatus = netInfo.isRoaming() ? "ROAMING" : "MOBILE";
                } else {
                    netStatus = "DISCONNECTED";
                }
            }
            setFactSuccess(data, "sSiDgstNetTyp", netStatus);
        } catch (SecurityException e) {
            setFactError(data, "sSiDgstNetTyp", e);
            SymLog.e("SystemInfoTask", e.getMessage());
        }

        // The storage encryption status is stored as its integer code in string form; a missing
        // service records "0" as an error.
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (devicePolicyManager != null) {
            setFactSuccess(data, "sSiCtxSvcDevPolSes", String.valueOf(devicePolicyManager.getStorageEncryptionStatus()));
        } else {
            setFactError(data, "sSiCtxSvcDevPolSes", Integer.toString(0));
        }

        // The listener receives the same map that doInBackground returned, now completed with the
        // main-thread facts.
        listener.onDataReceived(data);
    }

}
