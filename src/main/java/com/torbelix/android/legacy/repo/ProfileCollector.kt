/*
 * Parses each incoming JSON string into a Profile and re-emits it on the repository's profile
 * shared flow.
 */
package com.torbelix.android.legacy.repo

import com.torbelix.android.legacy.data.Profile
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileCollector(val repo: LegacyRepositoryImpl) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val profile = Profile.fromJson(value)
        repo.profileFlow.emit(profile)
    }
}
