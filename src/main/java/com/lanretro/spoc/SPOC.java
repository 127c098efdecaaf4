package com.lanretro.spoc;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.lanretro.symlog.SymLog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * SPOC singleton provides PUSH messaging utilities.
 */
public class SPOC {

	/**
	 * Created lazily by getInstance.
	 */
	public static SPOC instance;

	/**
	 * Volatile so that reads from other threads, such as toString, see the latest state.
	 */
	public volatile SPOCState state;
	public Context context;
	public SpocRegistry registry;
	public LongPoller longPoller;
	public NetworkUtils cacheDb;
	public BroadcastReceiver bumpReceiver;
	public BroadcastReceiver connectivityReceiver;
	public FCMRegistrar fcmRegistrar;
	public Callback loopbackCallback;
	public HandlerThread handlerThread;
	public Handler handler;

	/**
	 * SPOC client callback interface for clients to implement and receive SPOC message notifications.
	 */
	public interface Callback {
		/**
		 * Notification of a SPOC message pending.
		 *
		 * @param entity The entity receiving the new message.
		 * @param channel The specified channel for the entity receiving the new message.
		 * @param payload The payload of the message if available, otherwise null.
		 */
		abstract void onSPOCMessagePending(String entity, int channel, byte[] payload);
	}


	public enum SPOCState {
		INIT,
		REGISTERING,
		IDLE,
		STOPPED
	}

	private static final String LOG_TAG = "SPOC";
	private static final String TOKEN_REGISTER_TASK = "TOKEN_REGISTER_TASK";
	public static final String ACTION_SPOC_BUMP = "com.lanretro.spoc.ACTION_SPOC_BUMP";
	public static final String EXTRA_SPOC_ENTITY = "com.lanretro.spoc.EXTRA_SPOC_ENTITY";
	public static final String EXTRA_SPOC_CHANNEL = "com.lanretro.spoc.EXTRA_SPOC_CHANNEL";
	public static final String EXTRA_SPOC_PAYLOAD = "com.lanretro.spoc.EXTRA_SPOC_PAYLOAD";

	/**
	 * A fresh instance has a null context, so isInit() is false until init runs.
	 */
	public static synchronized SPOC getInstance() {
		if (instance == null) {
			instance = new SPOC();
			instance.context = null;
			instance.state = SPOCState.INIT;
			instance.loopbackCallback = new LoopbackCallback();
		}
		return instance;
	}

	/**
	 * Initialize SPOC with an FCM FirebaseApp to take advantage of FCM functionality
	 *
	 * <p>It is possible initializing SPOC without FirebaseApp.
	 * <p>register() throws IllegalStateException if init() has not been called.
	 *
	 * @param context A Context instance (ApplicationContext).
	 * @param app A FirebaseApp. This API supports a null FirebaseApp instance.
	 */
	public synchronized void init(@NonNull Context context, @Nullable FirebaseApp app) {
		// A second init is ignored, even with a different FirebaseApp.
		if (isInit()) {
			SymLog.w(LOG_TAG, "already initialized.");
			return;
		}
		// isInit() checks only this field, so it reads true from here on, even if a constructor
		// below throws.
		this.context = context.getApplicationContext();

		registry = new SpocRegistry();
		fcmRegistrar = new FCMRegistrar(this.context, registry, app);
		// Throws IllegalArgumentException when spoc.server is empty or has no host.
		longPoller = new LongPoller(this.context, registry);
		cacheDb = new NetworkUtils(this.context);

		// Add loopback support into SPOC
		registerLoopback();
	}

	public synchronized void init(@NonNull Context context) {
		init(context, null);
	}

	/**
	 * Register a BroadcastReceiver for PUSH messages on a SPOC entity and channel.
	 *
	 * @param callbackComponent the BroadcastReceiver to call upon notification.
	 * @param entity the SPOC entity to register on.
	 * @param channel the channel of the entity.
	 */
	public synchronized void register(@NonNull Class<? extends BroadcastReceiver> callbackComponent, String entity, int channel) {
		register(callbackComponent, entity, channel, null);
	}

	/**
	 * Register a Callback for PUSH messages on a SPOC entity and channel.
	 *
	 * @param listener the Callback to call upon notification.
	 * @param entity the SPOC entity to register on.
	 * @param channel the channel of the entity.
	 */
	public synchronized void register(Callback listener, String entity, int channel) {
		register(listener, entity, channel, null);
	}

	/**
	 * Register a Callback for PUSH messages on a SPOC entity and channel with a specific Firebase (FCM) appId.
	 *
	 * @param listener the Callback to call upon notification.
	 * @param entity the SPOC entity to register on.
	 * @param channel the channel of the entity.
	 * @param appId the Firebase appId to register against
	 */
	public synchronized void register(@NonNull Callback listener, String entity, int channel, String appId) {
		// A null or empty entity and channel 0 are rejected.
		if (TextUtils.isEmpty(entity) || channel == 0) {
			throw new IllegalArgumentException("Invalid argument. entity=" + entity + " channel=" + channel);
		}
		if (!isInit()) {
			throw new IllegalStateException("Not initiallized");
		}
		SymLog.d(LOG_TAG, String.format(Locale.US, "register %s:%d (appid = %s)", entity, channel, appId));
		// Both checks run before the add. The first registration starts SPOC, and a new pair on a
		// non-empty registry re-registers. A duplicate pair does neither.
		boolean isEmpty = registry.isEmpty();
		boolean needReregister = !registry.contains(channel, entity);
		registry.addCallback(listener, entity, channel, appId);
		if (isEmpty) {
			// Launch SPOC startup
			startup();
		} else if (needReregister) {
			// Re-register when a new entity and channel pair was added
			reregister(false);
		}
	}

	/**
	 * Register a BroadcastReceiver for PUSH messages on a SPOC entity and channel with a specific Firebase (FCM) appId.
	 *
	 * @param component the BroadcastReceiver to call upon notification.
	 * @param entity the SPOC entity to register on.
	 * @param channel the channel of the entity.
	 * @param appId the Firebase appId to register against
	 */
	public synchronized void register(@NonNull Class<? extends BroadcastReceiver> component, String entity, int channel, String appId) {
		if (TextUtils.isEmpty(entity) || channel == 0) {
			throw new IllegalArgumentException("Invalid argument. entity=" + entity + " channel=" + channel);
		}
		if (!isInit()) {
			throw new IllegalStateException("Not initiallized");
		}
		SymLog.d(LOG_TAG, String.format(Locale.US, "register %s:%d (appid = %s)", entity, channel, appId));
		// Same ordering rule as the Callback overload: check before adding.
		boolean isEmpty = registry.isEmpty();
		boolean needReregister = !registry.contains(channel, entity);
		registry.addComponent(entity, channel, appId, new ComponentName(context.getApplicationContext(), component.getName()));
		if (isEmpty) {
			// Launch SPOC startup
			startup();
		} else if (needReregister) {
			// Re-register when a new entity and channel pair was added
			reregister(false);
		}
	}

	/**
	 * Unregister the previously registered SPOC callback.
	 * @param listener the Callback to unregistration.
	 * @return {@code true} if removed a matched callback, {@code false} otherwise.
	 */
	public synchronized boolean unregister(@NonNull Callback listener) {
		if (!isInit()) {
			throw new IllegalStateException("Not initiallized");
		}
		// Collected before removal so that each pair can be checked for another remaining
		// listener.
		ArrayList<SpocRegistry.Registration> removedRegistrations = registry.getCallbackRegistrations(listener);
		boolean hasDel = registry.removeCallback(listener);
		if (hasDel) {
			boolean needReregister = false;
			for (SpocRegistry.Registration r : removedRegistrations) {
				if (!registry.contains(r.channel, r.entity)) {
					needReregister = true;
					break;
				}
			}
			// Removing the last registration performs a full shutdown instead of re-registering.
			if (registry.isEmpty()) {
				shutdown(true);
			} else if (needReregister) {
				reregister(false);
			}
		}
		return hasDel;
	}

	/**
	 * Unregister the previously registered SPOC broadcastReceiver.
	 * @param clazz the BroadcastReceiver to unregister.
	 * @return {@code true} if removed a matched callback, {@code false} otherwise.
	 */
	public synchronized boolean unregister(@NonNull Class<? extends BroadcastReceiver> clazz) {
		if (!isInit()) {
			throw new IllegalStateException("Not initiallized");
		}
		// Collected before removal, as in the Callback overload.
		ArrayList<SpocRegistry.Registration> removedRegistrations = registry.getComponentRegistrations(new ComponentName(context.getApplicationContext(), clazz.getName()));
		boolean hasDel = registry.removeComponent(new ComponentName(context.getApplicationContext(), clazz.getName()));
		if (hasDel) {
			boolean needReregister = false;
			for (SpocRegistry.Registration r : removedRegistrations) {
				if (!registry.contains(r.channel, r.entity)) {
					needReregister = true;
					break;
				}
			}
			if (registry.isEmpty()) {
				shutdown(true);
			} else if (needReregister) {
				reregister(false);
			}
		}
		return hasDel;
	}

	/**
	 * Register SPOC retry policy after some failure event.
	 */
	public synchronized void reregister(boolean delay) {
		SymLog.d(LOG_TAG, "re-register SPOC, state = " + state + " withDelay = " + delay);
		// cancel all previous request
		longPoller.stopPolling();
		// Drops pending re-register tasks by token. handler exists only after startup(), which the
		// first register runs.
		handler.removeCallbacksAndMessages(TOKEN_REGISTER_TASK);
		// start retry flow now
		longPoller.poll();
		// 10 s with delay, otherwise 100 ms. This uses the uptime clock that postAtTime expects,
		// so time in deep sleep is not counted.
		long regTime = SystemClock.uptimeMillis() + (delay ? 10000L : 100L);
		SymLog.d(LOG_TAG, "schedule re-register at " + regTime);
		state = SPOCState.REGISTERING;
		handler.postAtTime(new SpocReRegisterTask(this), TOKEN_REGISTER_TASK, regTime);
	}

	/**
	 * Broadcast message for call back
	 */
	public static void sendBumpBroadcast(SPOC spoc, ComponentName cbName, String entity, int channel, byte[] payload) {
		Intent i = new Intent(ACTION_SPOC_BUMP);
		// Use explicit broadcast
		i.setComponent(cbName);
		i.putExtra(EXTRA_SPOC_ENTITY, entity);
		i.putExtra(EXTRA_SPOC_CHANNEL, channel);
		i.putExtra(EXTRA_SPOC_PAYLOAD, payload);
		spoc.context.sendBroadcast(i);
	}

	/**
	 * Registers the loopback callback under a persisted random entity id.
	 */
	public void registerLoopback() {
		// Persisted, so the loopback entity id stays the same across restarts. Mode 0 is
		// MODE_PRIVATE.
		String loopbackEntityId = cacheDb.context.getSharedPreferences("pref_spoc", Context.MODE_PRIVATE).getString("loopback_entity_id", "");
		if (TextUtils.isEmpty(loopbackEntityId)) {
			loopbackEntityId = "fcm-loopback-" + UUID.randomUUID().toString();
			SharedPreferences.Editor editor = cacheDb.context.getSharedPreferences("pref_spoc", Context.MODE_PRIVATE).edit();
			editor.putString("loopback_entity_id", loopbackEntityId);
			editor.apply();
		}
		// Goes through the normal register path, so on first init it triggers startup().
		register(loopbackCallback, loopbackEntityId, 32);
	}

	/**
	 * Start up SPOC service
	 */
	public void startup() {
		SymLog.i(LOG_TAG, "startup SPOC");
		// Each call creates a new HandlerThread. The receivers below are registered only while
		// their fields are null.
		handlerThread = new HandlerThread("SpocThread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		if (bumpReceiver == null) {
			bumpReceiver = new BumpReceiver(this);
			// The internal bump action is delivered in-process only, through
			// LocalBroadcastManager.
			LocalBroadcastManager.getInstance(context).registerReceiver(bumpReceiver, new IntentFilter("com.lanretro.spoc.ACTION_SPOC_BUMP_INTERNAL"));
		}
		if (connectivityReceiver == null) {
			connectivityReceiver = new NetworkChangeReceiver(this);
			context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		}
	}


	/**
	 * Stops the SPOC main loop.
	 */
	public void shutdown(boolean fullShutdown) {
		SymLog.d(LOG_TAG, "spoc shutdown, state=" + state + ", isFullShutDown=" + fullShutdown);
		// No-op once STOPPED, so a shutdown(true) after a shutdown(false) clears nothing until
		// reregister changes the state.
		if (state == SPOCState.STOPPED) {
			return;
		}
		if (fullShutdown) {
			if (bumpReceiver != null) {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(bumpReceiver);
				bumpReceiver = null;
			}
			if (connectivityReceiver != null) {
				context.unregisterReceiver(connectivityReceiver);
				connectivityReceiver = null;
			}
			// Holds the registry's own monitor while clearing, for code that synchronizes on the
			// same object.
			synchronized (registry) {
				registry.registrations.clear();
			}
			// Quitting drops any pending re-register tasks along with the thread.
			handlerThread.quit();
		}
		// stop long poll request
		longPoller.stopPolling();
		state = SPOCState.STOPPED;
	}

	private boolean isInit() {
		return context != null;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("SPOC status is " + state + ".\n");
		if (!isInit()) {
			builder.append("SPOC is not initialized.\n");
		} else {
			builder.append("SPOC is initialized.\n");
			// Any FCM status other than WORKING is reported as long polling being in use.
			if (fcmRegistrar.getCachedStatus() != FCMRegistrar.RegisterStatus.WORKING) {
				builder.append("Long polling is working.\n");
			} else {
				builder.append("Long polling is not working, only use FCM to receive push messages.\n");
			}
			builder.append("Current network FCM reachability cache status: " + fcmRegistrar.getCachedStatus() + "\n");
		}
		return builder.toString();
	}

}
