package com.lanretro.ping;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.lanretro.android.machineidentifier.MachineIdentifier;
import com.lanretro.symlog.SymLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interface for ping
 */
public final class Ping {

    /**
     * Shared by all Ping objects and set only at the end of initialize(). getInstance refuses to
     * hand out objects until it is true.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public final Context appContext;

    /**
     * constructs a ping object
     *
     * @param context
     */
    public Ping(@NonNull final Context context) {
        // Keeping the application context rather than the caller's avoids holding an Activity
        // alive through this object.
        appContext = context.getApplicationContext();
    }

    /**
     * Creates an instance for the engine
     *
     * @param context
     * @return an instance for ping
     */
    @NonNull
    public static Ping getInstance(@NonNull final Context context) {
        if (!initialized.get()) {
            throw new IllegalStateException("Not initialized");
        }
        // Each call returns a new Ping; the initialized flag is the only shared state here.
        return new Ping(context);
    }

    public final void dispatchPing(final Map<String, String> clientData, final boolean immediatePing) {
        // An empty map is rejected with an exception instead of being queued.
        if (clientData.isEmpty()) {
            SymLog.e("Ping", "clientData is empty.");
            throw new IllegalArgumentException("Ping data object is empty");
        }

        // The copy keeps the caller's map unchanged when "ctt" is added. Any "ctt" the caller
        // supplied is overwritten with the client time in epoch milliseconds.
        final HashMap<String, String> pingClientData = new HashMap<>(clientData);
        final long ctt = System.currentTimeMillis();
        pingClientData.put("ctt", String.valueOf(ctt));

        // Controller calls run only on the main thread. From any other thread the insert is posted
        // and happens after this method has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PingFactory.getController().insertPing(pingClientData, immediatePing);
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PingSendTask(this, pingClientData, immediatePing));
        }
    }

    /**
     * Trigger the task to send all pending pings now.
     */
    public void sendAllPendingPings() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PingFactory.getController().enqueueUploadPing(true);
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final Context context = appContext;
                    {
                        PingFactory.getController().enqueueUploadPing(true);
                    }
                }
            });
        }
    }

    /**
     * Initializes the ping feature. Must be invoked from the main thread.
     * Can be invoked several times (subsequent calls are ignored).
     *
     * @param context the context to use, must be non-null
     * @param config  the configuration to use
     */
    @MainThread
    public static void initialize(@NonNull final Context context, @NonNull final PingConfig config) {
        // All of initialize runs on the main thread, so the check and the later set of initialized
        // cannot interleave with another call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (initialized.get()) {
                SymLog.d("Ping", "engine is already initialized");
                return;
            }

            final Context applicationContext = context.getApplicationContext();
            MachineIdentifier.initialize(applicationContext);

            final PingPreferences preferences = new PingPreferences(applicationContext);
            preferences.setConfig(config);

            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (PingController.instance == null) {
                    PingController.instance = new PingController(applicationContext);
                }
            } else {
                throw new IllegalStateException("Must be invoked from the main thread");
            }
            // An urgent ping left over from an earlier run makes the first upload immediate.
            final boolean hasUrgentPingFromBefore =
                    PingFactory.getDatabase(applicationContext).hasUrgentPing();
            PingFactory.getController().enqueueUploadPing(hasUrgentPingFromBefore);
            // The flag is set last, so if any step above throws, a later call attempts the whole
            // initialization again.
            initialized.set(true);
        } else {
            throw new IllegalStateException("Must be invoked from the main thread");
        }
    }

    /**
     * Sends a ping (non-urgent)
     *
     * @param clientData all params as key-value
     */
    public void sendPing(@NonNull final Map<String, String> clientData) {
        dispatchPing(clientData, false);
    }

    /**
     * Saves the ping configuration
     *
     * @param config PingConfiguration
     */
    @MainThread
    public void setConfiguration(@NonNull final PingConfig config) {
        // This does not check the initialized flag; it only saves the config.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final PingPreferences preferences = new PingPreferences(appContext);
            preferences.setConfig(config);
        } else {
            throw new IllegalStateException("Must be invoked from the main thread");
        }
    }

    /**
     * Sends a ping (urgent)
     *
     * @param clientData all params as key-value
     */
    public void sendPingNow(@NonNull final Map<String, String> clientData) {
        dispatchPing(clientData, true);
    }
}
