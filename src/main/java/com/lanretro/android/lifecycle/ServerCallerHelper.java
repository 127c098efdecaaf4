/*
 * Builds the HTTP headers and request parameters for a lifecycle server call, all inside the
 * constructor, and keeps the caller's completion callback. Fixed identity fields are combined with
 * the OS release and with the app's package name and version read from PackageManager. A stored
 * schedule code and an event name are then added only when they are present.
 */
package com.lanretro.android.lifecycle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanretro.symlog.SymLog;

import java.util.HashMap;

class ServerCallerHelper {

    public final HashMap headers = new HashMap();
    public final HashMap parameters = new HashMap();
    public final Context context;
    public final Callback listener;
    public final LifecycleStore store;

    public interface Callback {
        void onComplete();
    }

    public ServerCallerHelper(Context context, String event, ServerCallerHelper.Callback listener) {
        this.context = context;
        this.listener = listener;
        this.store = new LifecycleStore(context);

        //===== HTTP Headers

        String osVersion = Build.VERSION.RELEASE;
        // Example: for OS release 13, package com.example and version 2.0, this gives "Android/13
        // com.example/2.0 com.lanretro.lifecycle/15"; a failed package lookup puts the text "null"
        // in that place.
        String userAgent = "Android/" + osVersion + " " + getPackageName() + "/" + getVersionName() + " com.lanretro.lifecycle/15";
        this.headers.put("User-Agent", userAgent);
        this.headers.put("Connection", "Close");

        //==== Request Parameters

        parameters.put("OPID", "11");
        parameters.put("HBVER", "4.91");
        parameters.put("UAENVD", "Android");
        parameters.put("UAENVI", osVersion);
        parameters.put("UAPRDD", getPackageName());
        parameters.put("UAPRDI", getVersionName());
        parameters.put("UAENGD", "com.lanretro.lifecycle");
        parameters.put("UAENGI", "15");

        // Each loadParameters call opens and queries the database again, and SC is sent only when
        // the stored code is non-null and non-empty.
        if (store.loadParameters().scheduleCode != null && ! store.loadParameters().scheduleCode.isEmpty()) {
            parameters.put("SC", store.loadParameters().scheduleCode);
        }

        // A null or empty event leaves EVT out of the parameters.
        if (event != null && ! event.isEmpty()) {
            parameters.put("EVT", event);
        }
    }

    /**
     * Returns null instead of throwing when the package lookup fails, and logs the failure.
     */
    public final String getPackageName() {
        String packageName = null;
        PackageManager manager = context.getPackageManager();
        String name = context.getPackageName();
        try {
            PackageInfo info = manager.getPackageInfo(name, 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            SymLog.e("ServerCallerHelper", "Product description not found");
        }
        return packageName;
    }

    public final String getVersionName() {
        String productIteration = null;
        PackageManager manager = context.getPackageManager();
        String name = context.getPackageName();
        try {
            PackageInfo info = manager.getPackageInfo(name, 0);
            productIteration = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SymLog.e("ServerCallerHelper", "Product iteration not found");
        }
        return  productIteration;
    }
}
