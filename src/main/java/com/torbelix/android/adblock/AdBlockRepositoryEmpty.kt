/*
 * Whitelist repository without backing storage: both flows complete at once without emitting, and
 * no host, including null, is ever reported as locally whitelisted.
 */
package com.torbelix.android.adblock

import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Singleton
class AdBlockRepositoryEmpty : AdBlockRepository {
    override fun loadGlobalWhitelistPattern(type: String): Flow<String> = flow { }
    override fun loadLocalWhitelistCount(): Flow<Int> = flow { }
    override fun isLocalWhitelisted(host: String?): Boolean = false
}
