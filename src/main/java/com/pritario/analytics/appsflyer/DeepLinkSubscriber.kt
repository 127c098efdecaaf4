/*
 * Runnable queued on the impl's executor that either subscribes for the deep link or, when the
 * config is disabled or missing, ends the wait at once with null.
 */
package com.pritario.analytics.appsflyer

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class DeepLinkSubscriber(
    private val impl: AppsFlyerAnalyticsImpl,
    private val deepLinkCallback: DeepLinkCallback,
    private val contination: CancellableContinuation<String?>
) : Runnable {
    override fun run() {
        if (impl.isEnabled()) {
            impl.appsFlyerLib.subscribeForDeepLink(deepLinkCallback, AppsFlyerAnalyticsImpl.timeoutMs)
        } else if (contination.isActive) {
            contination.resume(null)
        }
    }
}
