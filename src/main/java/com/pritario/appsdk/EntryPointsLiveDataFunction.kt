/*
 * Builds one mediator from a set of features. It merges each feature's entry points for the given
 * purpose and specs into (entry point, feature id) pairs, and starts out as an empty list.
 */
package com.pritario.appsdk

import androidx.arch.core.util.Function
import androidx.lifecycle.MediatorLiveData

class EntryPointsLiveDataFunction(val app: App, val purpose: String, val specs: Set<String>, val featureIds: Set<String>) :
    Function<Set<Feature>, MediatorLiveData<List<@JvmSuppressWildcards Pair<EntryPoint, String>>>> {
    override fun apply(input: Set<Feature>): MediatorLiveData<List<Pair<EntryPoint, String>>> {
        // Every observer created below shares this map, so each feature's latest list is still
        // there when a different feature emits.
        val map: MutableMap<String, List<EntryPoint>> = mutableMapOf()
        val liveData = MediatorLiveData<List<Pair<EntryPoint, String>>>().apply { value = listOf() }
        input.forEach { feature ->
            liveData.addSource(
                feature.getEntryPoints(purpose, specs),
                EntryPointsMapObserver(map, feature, liveData, featureIds, app)
            )
        }
        return liveData
    }
}
