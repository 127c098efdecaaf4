/*
 * Retries only 5xx responses. DefaultRetryPolicy counts the attempts and updates the timeout, and
 * this policy then sleeps for that timeout before the next try.
 */
package com.pritario.licensing.iap

import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.lanretro.symlog.SymLog

internal class XlsRetryPolicy(
    initialTimeoutMs: Int,
    maxNumRetries: Int,
    backoffMultiplier: Float
) : DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier) {

    // Only server errors (5xx) are retried; everything else fails right away.
    @Throws(VolleyError::class)
    override fun retry(error: VolleyError) {
        // A request with no networkResponse, such as a timeout, gives null here and fails at once.
        when (error.networkResponse?.statusCode?.div(100)) {
            5 -> {
                // super.retry throws once the retries are used up, so the sleep only runs when
                // another attempt follows.
                super.retry(error)
                try {
                    SymLog.d("licensing", "retry: currentTimeout=$currentTimeout")
                    Thread.sleep(currentTimeout.toLong())
                } catch (e: InterruptedException) {
                    SymLog.d("licensing", "retry: interrupted")
                }
            }
            else -> {
                throw error
            }
        }
    }

    companion object {
        /**
         * This is a getter, so each read builds a new policy. A multiplier of 0 keeps the timeout
         * fixed at 5000 ms across both retries.
         */
        val defaultRetryPolicy: DefaultRetryPolicy
            get() = XlsRetryPolicy(5000, 2, 0f)
    }
}
