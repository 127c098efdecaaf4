/*
 * Listener that hands the SDK's deep-link value, which may be null, to a waiting coroutine.
 */
package com.pritario.analytics.appsflyer

import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.lanretro.symlog.SymLog
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class DeepLinkCallback(private val continuation: CancellableContinuation<String?>) : DeepLinkListener {
    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        // After a timeout the continuation is cancelled, so resuming is skipped and only a warning
        // is logged.
        if (continuation.isActive) {
            continuation.resume(deepLinkResult.deepLink.deepLinkValue)
        } else {
            SymLog.w(
                AppsFlyerAnalytics.TAG, "deep link received after timeout or cancelled coroutine"
            )
        }
    }
}
