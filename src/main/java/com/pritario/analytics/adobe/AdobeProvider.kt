package com.pritario.analytics.adobe

import android.content.Context
import com.lanretro.android.machineidentifier.MachineIdentifier
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * If you require flexibility to set [AdobeProvider] classes, use this provider.
 */
class AdobeProvider {
    companion object {
        /**
         * Replace with set() before AdobeAnalytics.init. The implementation reads the executor and
         * the context it builds at construction time, and reads the locale and machine identifier
         * again on every populateContextData call.
         */
        private var instance: AdobeProvider = AdobeProvider()

        fun get() = instance

        fun set(provider: AdobeProvider) {
            instance = provider
        }
    }

    /**
     * Returns a [Locale] instance.
     */
    val locale: Locale get() {
        return Locale.getDefault()
    }

    /**
     * Returns a [MachineIdentifier] instance.
     */
    val machineIdentifier: MachineIdentifier get() {
        // MachineIdentifier.initialize is called in the AdobeAnalyticsImpl constructor, before
        // this instance is read.
        return MachineIdentifier.getInstance()
    }

    /**
     * Returns an [ExecutorService] instance.
     */
    val executorService: ExecutorService get() {
        // A new executor is created on every call. AdobeAnalyticsImpl fetches one and keeps it,
        // and its single thread runs tasks in submission order.
        return Executors.newSingleThreadExecutor()
    }

    fun getAdobeCore(): AdobeCore {
        return AdobeCore()
    }

    fun getAdobeAnalyticsImpl(context: Context, configFileName: String): AdobeAnalyticsImpl {
        return AdobeAnalyticsImpl(context, configFileName)
    }
}
