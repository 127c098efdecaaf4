/*
 * Opens the system accessibility settings. If the scan service is not yet enabled, it arms a
 * one-shot alarm 60 seconds later that broadcasts back to this receiver with a parcelled record of
 * the caller's PendingIntent and the start time. On that broadcast, onReceive restores the record
 * and finishAccessibilityServiceSetup sends the caller's intent, or cancels it if more than a
 * minute has passed. It then cancels the alarm and clears the record. pendingSetup links the two
 * steps.
 */
package com.lanretro.accessibilityhelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

public class AccessibilitySetupHelper extends BroadcastReceiver {

    public AccessibilityServiceSetup pendingSetup;

    public final Context appContext;

    public AccessibilitySetupHelper(Context context) {
        // The application context is kept so the alarms and broadcasts are not tied to an
        // activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The record is read from the intent extras, replacing any in-memory one, because the
        // receiver handling the alarm is not necessarily the instance that armed it.
        pendingSetup = (AccessibilityServiceSetup) extras.get("mAccessibilityServiceSetup");
        finishAccessibilityServiceSetup();
    }

    public boolean setupAccessibilityService(final PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            throw new IllegalArgumentException();
        }

        // Any earlier in-memory record is dropped before a new setup starts.
        pendingSetup = null;

        // Returns false only when settings could not be opened; otherwise true, whether or not the
        // service was already enabled.
        if (!AccessibilityHelper.launchAccessibilitySettings(appContext)) {
            return false;
        }

        if (!AccessibilityHelper.isAccessibilityServiceEnabled(appContext, appContext.getPackageName())) {
            pendingSetup = new AccessibilityServiceSetup();
            pendingSetup.timestamp = System.currentTimeMillis();
            pendingSetup.pendingIntent = pendingIntent;

            Intent intent = new Intent(appContext, AccessibilitySetupHelper.class);
            intent.putExtra("mAccessibilityServiceSetup", pendingSetup);
            // Request code 0 with FLAG_UPDATE_CURRENT, so a repeated setup updates the extras of
            // the same broadcast intent instead of creating a second one.
            final PendingIntent pintent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            // An RTC alarm does not wake the device; it fires at the next wake after the 60-second
            // mark.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 60 * DateUtils.SECOND_IN_MILLIS, pintent);
        }

        return true;
    }

    public void finishAccessibilityServiceSetup() {
        if (pendingSetup == null) {
            return;
        }

        try {
            // More than 60000 ms elapsed cancels the caller's intent: a record from 59 s ago is
            // sent, one from 61 s ago is cancelled.
            if (System.currentTimeMillis() - pendingSetup.timestamp > DateUtils.MINUTE_IN_MILLIS) {
                pendingSetup.pendingIntent.cancel();
            } else {
                pendingSetup.pendingIntent.send();
            }
        } catch (PendingIntent.CanceledException discard) {
        }

        // Rebuilds the same broadcast intent with request code 0 so it matches the alarm armed in
        // setup; extras do not affect that match.
        Intent intent = new Intent(appContext, AccessibilitySetupHelper.class);
        intent.putExtra("mAccessibilityServiceSetup", pendingSetup);
        PendingIntent pintent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pintent);
        pintent.cancel();

        pendingSetup = null;
    }

    /**
     * Parcelable so the record can ride in the alarm intent's extras; timestamp then pendingIntent
     * are written and read in the same order.
     */
    public static class AccessibilityServiceSetup implements Parcelable {

        public long timestamp;
        public PendingIntent pendingIntent;

        public static final Parcelable.Creator<AccessibilityServiceSetup> CREATOR = new Parcelable.Creator() {

            public AccessibilityServiceSetup createFromParcel(Parcel source) {
                AccessibilityServiceSetup value = new AccessibilityServiceSetup();
                value.timestamp = source.readLong();
                value.pendingIntent = source.readParcelable(AccessibilityServiceSetup.class.getClassLoader());
                return value;
            }

            public AccessibilityServiceSetup[] newArray(int size) {
                return new AccessibilityServiceSetup[size];
            }
        };

        public int describeContents() {
            return 0;
        }


        public void writeToParcel(Parcel out, int flags) {
            out.writeLong(timestamp);
            out.writeParcelable(pendingIntent, flags);
        }
    }
}
