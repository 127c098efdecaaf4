package com.torbelix.android.antitrack.data

import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.utils.Logger

import kotlinx.coroutines.flow.FlowCollector

internal class ObfuscationsFlowCollector(private val impl: AntiTrackRepositoryImpl) :

    FlowCollector<List<ExclusionEntity>> {

    /**
     * Clears before adding so entries deleted from the database also disappear from this list.
     */
    override suspend fun emit(value: List<ExclusionEntity>) {
        Logger.AT.i { "Updated list of obfuscations, size " + value.size }
        impl.obfuscations.clear()
        impl.obfuscations.addAll(value)
    }
}
