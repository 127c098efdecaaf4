/*
 * Creates a mediator of the app's features, either all of them or only those in featureIds. A
 * feature is included while its own filter LiveData allows it. The input is ignored.
 */
package com.pritario.appsdk

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class FilteredFeaturesLiveDataFunction(
    val app: App,
    val featureIds: Set<String>,
    val filter: (Feature) -> LiveData<Boolean>
) : Function<Boolean, MediatorLiveData<Set<Feature>>> {
    override fun apply(input: Boolean?): MediatorLiveData<Set<Feature>> {

        val filtered = mutableListOf<Feature>()
        app.features.forEach { feature ->
            if (featureIds.isEmpty() || featureIds.contains(feature.featureId))
                filtered.add(feature)
        }

        // Each call makes a new list, shared by every FeatureFilterObserver of this mediator. The
        // mediator holds no value until some filter emits true.
        val features = mutableListOf<Feature>()
        return MediatorLiveData<Set<Feature>>().apply {
            filtered.forEach { feature ->
                addSource(filter(feature), FeatureFilterObserver(features, feature, this, featureIds))
            }
        }
    }
}
