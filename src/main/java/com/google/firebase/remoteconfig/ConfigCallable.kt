/*
 * Callable whose call runs one of five fixed operations on the two stored arguments, chosen by
 * kind. Each branch casts the arguments to the types it expects, so a mismatch fails with
 * ClassCastException only when call runs, not at construction.
 */
package com.google.firebase.remoteconfig

import android.view.inputmethod.EditorInfo
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.torbelix.android.repo.DatabaseAccessorImpl
import java.util.concurrent.Callable
import org.apache.commons.lang3.concurrent.Memoizer
import org.chromium.content.browser.input.ThreadedInputConnectionProxyView

/** Shared callable; [kind] selects which task runs with [first] and [second]. */
class ConfigCallable(val kind: Int, val first: Any?, val second: Any?): Callable<Any?> {
    @Throws(InterruptedException::class)
    override fun call(): Any? {
        when (kind){
            0 -> { return FirebaseRemoteConfig.b(first as FirebaseRemoteConfig, second as FirebaseRemoteConfigSettings)}
            2 -> {
                val instance = first as DatabaseAccessorImpl
                // Kind 2 only reads database and asserts that it is non-null, throwing
                // NullPointerException otherwise. The value itself is discarded and null is
                // returned.
                instance.database!!
                return null
            }
            1 -> { return com.google.firebase.remoteconfig.internal.ConfigCacheClient.a(first as ConfigCacheClient,second as ConfigContainer)}
            3 -> {
                // Kind 3 runs the memoizer's underlying computable directly on second, so the
                // memoizer's cache is neither read nor filled.
                return (first as Memoizer<Any?, Any?>).computable.compute(second)
            }
            else -> {
                return ThreadedInputConnectionProxyView.a(
                    first as ThreadedInputConnectionProxyView,
                    second as EditorInfo
                )
            }
        }
    }
}
