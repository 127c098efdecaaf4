/*
 * Relays system locale changes to registered callbacks. init registers a receiver for
 * ACTION_LOCALE_CHANGED, and onChange adds a callback unless it is already listed. Each broadcast
 * calls the callbacks in order, and any callback that throws is removed.
 */
package com.torbelix.android.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlin.jvm.JvmStatic

object LocaleCenter {

	interface Callback {
		fun onLocaleChanged()
	}

	val callbacks = ArrayList<Callback>()

	internal class LocaleChangeReceiver : BroadcastReceiver() {

		override fun onReceive(context: Context, intent: Intent) {
			// message lambda, built but not used further
			@Suppress("UNUSED_EXPRESSION")
			{"locale changed? intent: $intent"}
			if (callbacks.isEmpty()) {
				return
			}
			// iterate over a copy so failing callbacks can be removed safely
			for (callback in callbacks.toList()) {
				try {
					callback.onLocaleChanged()
				} catch (t: Throwable) {
					{t}
					callbacks.remove(callback)
				}
			}
		}
	}

	@JvmStatic
	fun init(context: Context) {
		// Callbacks added through onChange get nothing until this has registered the receiver.
		context.registerReceiver(
			LocaleChangeReceiver(),
			IntentFilter(Intent.ACTION_LOCALE_CHANGED)
		)
	}

	@JvmStatic
	fun onChange(callback: Callback) {
		if (callbacks.contains(callback)) {
			return
		}
		callbacks += callback
	}
}
