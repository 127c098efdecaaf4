/*
 * Holds a single process-wide machine ID derived from the device's Android ID setting. initialize
 * must run on the main thread before getInstance is called, or getInstance throws
 * IllegalStateException.
 */
package com.lanretro.android.machineidentifier;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.util.UUID;

public class MachineIdentifier {

    public static MachineIdentifier instance;
    public UUID machineId;

    public static MachineIdentifier getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized yet. ");
        } else {
            return instance;
        }
    }

    public static void initialize(@NonNull Context context) {

        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalThreadStateException();

        if (context == null)
            throw new IllegalArgumentException();

        // Repeat calls keep the first instance. The ID is a name-based (version 3, MD5) UUID of
        // the setting's UTF-8 bytes, so the same setting value always gives the same ID.
        if (instance == null) {
            MachineIdentifier machineIdentifier = new MachineIdentifier();
            machineIdentifier.machineId =
                    UUID.nameUUIDFromBytes(
                            Settings.Secure.getString(
                                    context.getApplicationContext().getContentResolver(), "android_id"
                            ).getBytes(Charset.forName("UTF-8"))
                    );
            instance = machineIdentifier;
        }
    }

    /**
     * Returns the UUID in its standard 36-character hyphenated form.
     */
    public String getMID() {
        return this.machineId.toString();
    }
}
