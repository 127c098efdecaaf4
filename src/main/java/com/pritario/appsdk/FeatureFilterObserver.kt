/*
 * Adds one feature to a shared list, or removes it, as its include flag changes. It then
 * republishes the list as a set.
 */
package com.pritario.appsdk

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class FeatureFilterObserver(
    val filteredFeatures: MutableList<Feature>,
    val feature: Feature,
    val liveData: MediatorLiveData<Set<Feature>>,
    val featureIds: Set<String>
) : Observer<Boolean> {

    override fun onChanged(include: Boolean) {
        // A repeated flag changes nothing, so the mediator emits only on a real change.
        if (include == true && !filteredFeatures.contains(feature)) {
            filteredFeatures.add(feature)
            // A new feature is appended at the end, so the list is reordered by featureIds.
            // Removal keeps the current order.
            liveData.value = filteredFeatures.orderByFeatureId(featureIds).toSet()
        } else if (include == false && filteredFeatures.contains(feature)) {
            filteredFeatures.remove(feature)
            liveData.value = filteredFeatures.toSet()
        }
    }
}
