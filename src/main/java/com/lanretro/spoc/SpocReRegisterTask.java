/*
 * Runs one FCM registration attempt for SPOC, then sets SPOC to IDLE unless it was stopped. Each
 * outcome goes to a FcmRegisterStatusListener, which records it in the cache: NOT_WORKING when
 * there is no Firebase app, when the spoc.fcm.enabled property does not parse as true (a missing
 * property counts as false), or when Play services is unavailable; otherwise requestToken is given
 * the listener.
 */
package com.lanretro.spoc;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lanretro.propertymanager.PropertyManager;
import com.lanretro.symlog.SymLog;

class SpocReRegisterTask implements Runnable {
    public final SPOC spoc;

    public SpocReRegisterTask(SPOC spoc) {
        this.spoc = spoc;
    }

    @Override
    public final void run() {
        SymLog.d("SPOC", "re-register SPOC in runnable, state = " + spoc.state);
        // Skip re-registering when SPOC has been stopped in the meantime.
        if (spoc.state == SPOC.SPOCState.STOPPED) {
            SymLog.d(
                "SPOC",
                "Expected state is REGISTERING, however current state is " +
                spoc.state +
                ", do nothing"
            );
            return;
        }
        FCMRegistrar fcmRegistrar = spoc.fcmRegistrar;
        FcmRegisterStatusListener listener = new FcmRegisterStatusListener(this);
        if (fcmRegistrar.firebaseApp == null) {
            SymLog.d("FCMRegistrar", "FCM is disabled due to null firebase app or empty sender id");
            listener.onStatus(FCMRegistrar.RegisterStatus.NOT_WORKING);
        } else if (!Boolean.parseBoolean(new PropertyManager().getProperty("spoc.fcm.enabled"))) {
            SymLog.d("FCMRegistrar", "FCM is disabled by config.");
            listener.onStatus(FCMRegistrar.RegisterStatus.NOT_WORKING);
        } else {
            int playServicesResult = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(fcmRegistrar.networkHelper.context);
            SymLog.d("SPOCUtilities", "isGooglePlayServicesAvailable return code " + playServicesResult);
            // 0 is ConnectionResult.SUCCESS; any other code means Play services cannot be used
            // here.
            if (playServicesResult != 0) {
                SymLog.w("SPOCUtilities", "Google play service is not available on this device");
            }
            if (playServicesResult != 0) {
                SymLog.d(
                    "FCMRegistrar",
                    "Play services is not available on this device. Error code: " + playServicesResult
                );
                listener.onStatus(FCMRegistrar.RegisterStatus.NOT_WORKING);
            } else {
                fcmRegistrar.requestToken(listener);
            }
        }
        // State is read again after the attempt; if SPOC was stopped meanwhile, it stays STOPPED
        // instead of being overwritten by IDLE.
        if (spoc.state == SPOC.SPOCState.STOPPED) {
            SymLog.d("SPOC", "current spoc state = " + spoc.state);
            return;
        }
        spoc.state = SPOC.SPOCState.IDLE;
    }
}
