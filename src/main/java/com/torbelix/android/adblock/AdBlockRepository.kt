package com.torbelix.android.adblock

import kotlinx.coroutines.flow.Flow

/** Wraps AdBlock whitelist repository operations. */
interface AdBlockRepository {

    /** The live stream of whitelist pattern Strings for the given [type] */
    fun loadGlobalWhitelistPattern(type: String): Flow<String>

    /** The current live count of local whitelist entries */
    fun loadLocalWhitelistCount(): Flow<Int>

    /**
     * Returns true if [host] is currently listed in the local whitelist
     */
    fun isLocalWhitelisted(host: String?): Boolean
}
