/*
 * Ignores its input. Returns the app's features, limited to featureIds when that set is not empty,
 * and ordered with orderByFeatureId.
 */
package com.pritario.appsdk

import androidx.arch.core.util.Function

class FeatureIdsFilterFunction(val app: App, val featureIds: Set<String>) : Function<Boolean, Set<Feature>> {
    override fun apply(input: Boolean?): Set<Feature> {
        val filtered = mutableListOf<Feature>()
        app.features.forEach { feature ->
            if (featureIds.isEmpty() || featureIds.contains(feature.featureId)) {
                filtered.add(feature)
            }
        }
        return filtered.orderByFeatureId(featureIds).toSet()
    }
}
