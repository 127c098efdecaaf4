@file:JvmName("AppKt")

package com.pritario.appsdk

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

/**
 * @param [featureIds] if not empty, only Feature with IDs contained in this set will be notified;
 * Feature List will be ordered same as the order of [featureIds].
 */
internal fun App.getFeatureLiveData(featureIds: Set<String> = setOf()): LiveData<Set<Feature>> =
    getFeatureChangedLiveData().map(
        FeatureIdsFilterFunction(this, featureIds)::apply
    )

fun App.getFeatureLiveData(
    featureIds: Set<String> = setOf(),
    filter: (Feature) -> LiveData<Boolean>
): LiveData<Set<Feature>> =
    getFeatureChangedLiveData().switchMap(
        FilteredFeaturesLiveDataFunction(this, featureIds, filter)::apply
    )

/**
 * Looks up by application context, so any Context from the same application resolves to one App.
 * Throws NullPointerException if that application has no App registered.
 */
fun <T : Context> T.requireApp(): App =
    App.applicationToApp[applicationContext]!!

/** The App of [context]'s application, for callers that hold a context but are none. */
@JvmName("requireAppOf")
fun requireApp(context: Context): App = context.requireApp()

fun <T : AndroidViewModel> T.requireApp(): App =
    this.getApplication<Application>().requireApp()

/**
 * requireContext throws IllegalStateException when the Fragment is not attached.
 */
fun <T : Fragment> T.requireApp(): App =
    this.requireContext().applicationContext.requireApp()

fun App.getVisibleFeatureLiveData(featureIds: Set<String> = setOf()): LiveData<Set<Feature>> =
    getFeatureLiveData(featureIds) { feature ->
        feature.entitlement.map { it.visible }
    }

/**
 * Each call builds a new mediator whose value is only ever true, so it serves as a change signal
 * on any Feature creation or removal.
 */
fun App.getFeatureChangedLiveData(): LiveData<Boolean> =
    MediatorLiveData<Boolean>().apply {
        addSource(featureCreatedLiveData) { value = true }
        addSource(featureDestroyedLiveData) { value = true }
    }

/**
 * @param [purpose] purpose of the [EntryPoint]
 */
fun App.getEntryPointsLiveData(
    purpose: String,
    specs: Set<String> = setOf(EntryPoint.VALUE_NO_SPEC),
    featureIds: Set<String> = setOf()
): LiveData<List<EntryPoint>> =
    getFeatureEntryPointsLiveData(purpose, specs, featureIds).switchMap { featurePoints ->
        MutableLiveData<List<EntryPoint>>().apply {
            value = featurePoints.map { (entryPoint, _) -> entryPoint }
        }
    }

/**
 * Get [EntryPoint]s of the Feature List
 *
 * @param [featureIds] any specific Feature(s) is needed?
 * @see [getEntryPointsLiveData]
 */
internal fun App.getFeatureEntryPointsLiveData(
    purpose: String,
    specs: Set<String> = setOf(EntryPoint.VALUE_NO_SPEC),
    featureIds: Set<String> = setOf()
): LiveData<List<Pair<EntryPoint, String>>> =
    getFeatureLiveData(featureIds).switchMap(
        EntryPointsLiveDataFunction(this, purpose, specs, featureIds)::apply
    )

/**
 * Order Feature List by [featureIds]
 */
internal fun List<Feature>.orderByFeatureId(featureIds: Set<String>): List<Feature> {
    // An empty set means no filtering, so the list is returned unchanged.
    if (featureIds.isEmpty())
        return this

    // If two Features share an ID, only the last one is kept.
    val fMap = associateBy { it.featureId }

    return mutableListOf<Feature>()
        .apply {
            // Output follows featureIds order. IDs with no Feature are skipped, and Features whose
            // ID is not listed are dropped.
            featureIds.forEach { id ->
                fMap.get(id)?.also { f ->
                    add(f)
                }
            }
        }
}
