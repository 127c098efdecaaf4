/*
 * Maps the current client to a split key and returns the split whose keys contain it, or else one
 * marked "default". getActiveSplit reads the client once, while loadActiveSplit repeats the same
 * search for each client the manager's flow emits.
 */
package com.torbelix.android.foreground.cards

import android.content.Context
import com.torbelix.android.client.model.Client
import com.torbelix.android.client.model.retrieveClientManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.apache.commons.lang3.ArrayUtils

class UserSplitFactory : SplitFactory<Client?> {

    /**
     * The checks run in order, so an active client is "pro" even if it also has a reward, and a
     * null client counts as "guest".
     */
    override fun getSplitKey(context: Context, data: Client?): String {
        return if (null != data) {
            if (data.isActive) {
                "pro"
            } else if (data.hasActiveReward) {
                "rewarded"
            } else if (!data.isGuest) {
                "member"
            } else {
                "guest"
            }
        } else "guest"
    }

    override fun getActiveSplit(context: Context, splits: ArrayList<Split>): Split? {
        val client = retrieveClientManager().client
        val activeTreatment = getSplitKey(context, client)

        // If several splits contain "default", the last one seen wins, but an exact key match
        // returns at once.
        var fallbackSplit: Split? = null
        for (split in splits.filterNotNull()) {
            // An exception while checking a split skips only that split, and the search goes on.
            try {
                if (ArrayUtils.contains(split.splitKeys, activeTreatment)) {
                    return split
                } else if (ArrayUtils.contains(split.splitKeys, "default")) {
                    fallbackSplit = split
                }
            } catch (e: java.lang.Exception) {
                // a split that cannot be checked is skipped
            }
        }
        return fallbackSplit
    }

    override fun loadActiveSplit(context: Context, splits: ArrayList<Split>): Flow<Split?> {
        val clientManager = retrieveClientManager()
        // The key is recomputed for each emitted client, so the chosen split follows changes to
        // the client.
        return clientManager.clientFlow.map { client ->
            val activeTreatment = getSplitKey(context, client)

            var fallbackSplit: Split? = null
            for (split in splits.filterNotNull()) {
                try {
                    if (ArrayUtils.contains(split.splitKeys, activeTreatment)) {
                        return@map split
                    } else if (ArrayUtils.contains(split.splitKeys, "default")) {
                        fallbackSplit = split
                    }
                } catch (e: java.lang.Exception) {
                    // a split that cannot be checked is skipped
                }
            }
            fallbackSplit
        }
    }
}
