/*
 * Takes one feature's entry points and stores them in a map shared with the other features'
 * observers. It then publishes the merged (entry point, feature id) list to the mediator.
 */
package com.pritario.appsdk

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class EntryPointsMapObserver(
    val entryPointMap: MutableMap<String, List<EntryPoint>>,
    val feature: Feature,
    val liveData: MediatorLiveData<List<Pair<EntryPoint, String>>>,
    val featureIds: Set<String>,
    val app: App
) : Observer<List<@JvmSuppressWildcards EntryPoint>> {
    override fun onChanged(entryPoints: List<@JvmSuppressWildcards EntryPoint>) {
        // Apply priority overrides from the app's tag priority map
        entryPoints.forEach {
            // If the app's tag priority map has an entry for the fragment tag, that entry replaces
            // the priority. The entry point object is changed in place.
            it.priority = app.entryPointTagPriorityMap.getOrDefault(it.fragmentTag, it.priority).toInt()
        }
        // Update single feature
        entryPointMap[feature.featureId] = entryPoints
        // Merge all features
        val entryPointFeatureIds: List<Pair<EntryPoint, String>>
        // With no featureIds, every recorded feature is merged and sorted by descending priority.
        // Otherwise the order follows featureIds with no sorting, and ids not yet recorded add
        // nothing.
        if (featureIds.isEmpty()) {
            val mergedEntryPoints = mutableListOf<Pair<EntryPoint, String>>()
            for ((id, list) in entryPointMap) {
                mergedEntryPoints.addAll(list.map { entryPoint -> entryPoint to id })
            }
            entryPointFeatureIds = mergedEntryPoints.sortedByDescending {
                it.first.priority
            }
        } else {
            entryPointFeatureIds = mutableListOf()
            for (id in featureIds) {
                val list = entryPointMap[id]
                val newOnes = list?.map { entryPoint -> entryPoint to id } ?: listOf()
                entryPointFeatureIds.addAll(newOnes)
            }
        }
        liveData.value = entryPointFeatureIds
    }
}
