/*
 * Copies each list emitted by the exclusions flow into the repository's shared exclusions list,
 * replacing its old contents and logging the new size.
 */
package com.torbelix.android.antitrack.data

import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.utils.Logger

import kotlinx.coroutines.flow.FlowCollector

internal class ExclusionsFlowCollector(private val impl: AntiTrackRepositoryImpl) :

    FlowCollector<List<ExclusionEntity>> {

    override suspend fun emit(value: List<ExclusionEntity>) {
        Logger.AT.i { "Updated list of exclusions, size " + value.size }
        impl.exclusions.clear()
        impl.exclusions.addAll(value)
    }
}
