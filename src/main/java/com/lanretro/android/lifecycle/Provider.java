package com.lanretro.android.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.VisibleForTesting;
import androidx.work.WorkManager;

import com.lanretro.rpc.RpcClient;

/**
 * <h2> <br> Configuration helper class for Lifecycle SDK</br></h2>
 */
public class Provider {

    /**
     * Shared default instance. The class is not final, so behaviour changes by subclassing and
     * overriding.
     */
    public static final Provider INSTANCE = new Provider();


    /**
     * <h2><br>
     * Debug mode flag; always false.</br></h2>
     */
    public boolean getBuildConfig() {
        // Hardcoded; nothing here reads the app's own build flags.
        return false;
    }

    /**
     * <h2><br>
     * SubClass this class and override this method to implement your own behaviour.</br></h2>
     *
     * <p>
     * <br>
     * By default we return the package info of the app's own package.
     * </br>
     * </p>
     */
    public PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 request no optional fields, so only the basic package data is filled in.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * <h2><br>
     * SubClass this class and override this method to implement your own behaviour.</br></h2>
     *
     * <p>
     * <br>
     * This behaviour isolates the license RPC calls.
     * </br>
     * </p>
     */
    @VisibleForTesting
    public RpcClient getRpcLicenseClient(Context context) {
        // The license and threat clients differ only in the intent category.
        RpcClient.Builder builder = new RpcClient.Builder(context);
        Intent serviceIntent = new Intent("rpc.intent.action.RPC_SERVICE_BIND");
        serviceIntent.addCategory("rpc.intent.category.license.API");
        // setPackage limits the bind to the app's own package, so the RPC service must live in the
        // same app.
        serviceIntent.setPackage(context.getPackageName());
        return builder.setService(serviceIntent).build();
    }

    /**
     * <h2><br>
     * SubClass this class and override this method to implement your own behaviour.</br></h2>
     *
     * <p>
     * <br>
     * This behaviour isolates the threat RPC calls.
     * </br>
     * </p>
     */
    @VisibleForTesting
    public RpcClient getRpcThreatClient(Context context) {
        RpcClient.Builder builder = new RpcClient.Builder(context);
        Intent serviceIntent = new Intent("rpc.intent.action.RPC_SERVICE_BIND");
        serviceIntent.addCategory("rpc.intent.category.threat.API");
        serviceIntent.setPackage(context.getPackageName());
        return builder.setService(serviceIntent).build();
    }

    /**
     * <h2><br>
     * SubClass this class and override this method to implement your own behaviour.</br></h2>
     *
     * <p>
     * <br>
     * This behaviour isolates the Job Scheduler calls.
     * </br>
     * </p>
     */
    public TaskScheduler getTaskScheduler(Context context) {
        return new TaskScheduler(context);
    }

    /**
     * <h2><br>
     * SubClass this class and override this method to implement your own behaviour.</br></h2>
     *
     * <p>
     * <br>
     * This behaviour isolates the Work Scheduler calls.
     * </br>
     * </p>
     */
    public WorkManager getWorkManager(Context context) {
        // WorkManager.getInstance throws if WorkManager has not been initialised for this process.
        return WorkManager.getInstance(context);
    }

    /**
     * Thin wrappers over Build fields so tests can substitute device values.
     */
    public String getDeviceBuild() {
        return Build.DEVICE;
    }

    public String getBuildBrand() {
        return Build.BRAND;
    }

    public String getBuildModel() {return Build.MODEL;}

    public String getBuildManufacturer() { return Build.MANUFACTURER;}

    public String getBuildProduct() { return Build.PRODUCT;}

    public String getBuildFingerPrint() { return Build.FINGERPRINT; }

}
