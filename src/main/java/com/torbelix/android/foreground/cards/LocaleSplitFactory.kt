/*
 * Chooses the Split for the device's default locale by matching each split's splitKeys against the
 * full language tag, then the bare language code, then the literal "default". getActiveSplit
 * answers once. loadActiveSplit repeats the same choice on every emission of the client manager's
 * flow and passes on only changed results.
 */
package com.torbelix.android.foreground.cards

import android.content.Context
import com.torbelix.android.client.model.retrieveClientManager
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.apache.commons.lang3.ArrayUtils

class LocaleSplitFactory : SplitFactory<Locale> {
    override fun getSplitKey(context: Context, data: Locale?): String {
        // A null locale yields "en-US"; Locale.CANADA_FRENCH would give "fr-CA".
        return (data ?: Locale.US).toLanguageTag()
    }

    override fun getActiveSplit(context: Context, splits: ArrayList<Split>): Split? {
        val locale = Locale.getDefault()
        val splitKey = getSplitKey(context, locale)
        val language = locale.language
        // diagnostic messages are built as lambdas but not emitted
        val matchMessage = { "split key to match is $splitKey ($language)" }
        var result: Split? = null
        var fallback: Split? = null
        for (split in splits.filterNotNull()) {
            val checkMessage = { "checking $splitKey in ${split.splitKeys.contentToString()}" }

            try {
                // An exact tag match wins at once; for en-GB, splits [en] then [en-GB] return the
                // second.
                if (ArrayUtils.contains(split.splitKeys, splitKey)) return split
                if (ArrayUtils.contains(split.splitKeys, "default")) fallback = split
                // Later matches overwrite earlier ones, so the last split listing the language
                // code, or "default", is kept.
                if (ArrayUtils.contains(split.splitKeys, language)) result = split
            } catch (ex: Exception) {
                // An exception while checking one split leaves result and fallback unchanged, and
                // the loop goes on.
                val failure: () -> Throwable = { ex }
            }
        }
        // A language-code match beats a default split; null when neither is found.
        return result ?: fallback
    }

    override fun loadActiveSplit(context: Context, splits: ArrayList<Split>): Flow<Split?> {
        return retrieveClientManager().clientFlow.map {
            val locale = Locale.getDefault()
            val splitKey = getSplitKey(context, locale)
            val language = locale.language
            // diagnostic messages are built as lambdas but not emitted
            val matchMessage = { "split key to match is $splitKey ($language)" }
            var result: Split? = null
            var fallback: Split? = null
            for (split in splits.filterNotNull()) {
                val checkMessage = { "checking $splitKey in ${split.splitKeys.contentToString()}" }

                try {
                    // The loop breaks instead of returning, so an exact match is still emitted by
                    // the map.
                    if (ArrayUtils.contains(split.splitKeys, splitKey)) {
                        result = split
                        break
                    }
                    if (ArrayUtils.contains(split.splitKeys, "default")) fallback = split
                    if (ArrayUtils.contains(split.splitKeys, language)) result = split
                } catch (ex: Exception) {
                    val failure: () -> Throwable = { ex }
                }
            }
            result ?: fallback
        }.distinctUntilChanged()
    }
}
