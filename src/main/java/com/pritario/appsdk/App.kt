/*
 * Holds app-wide SDK state: a lifecycle owner driven by explicit host calls, package version data
 * read lazily, and the Feature objects built from a FeatureConfiguration's metadata.
 * createFeatures builds the features that are not yet present and then calls their onCreate.
 * destroyFeatures calls onDestroy on every feature except excluded ones. Each of the two publishes
 * the affected feature ids through its own LiveData. Constructing an App replaces any earlier one
 * in the shared companion map.
 */
package com.pritario.appsdk

import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanretro.symlog.SymLog

class App(
    val context: Context,
    val scheme: String,
    featureConfiguration: FeatureConfiguration = ManifestFeatureConfiguration()
) : LifecycleOwner {
    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Each version value queries the package manager once, on first read. A null versionName
     * becomes an empty string.
     */
    val versionName: String by lazy { context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty() }

    val versionCode: Int by lazy { context.packageManager.getPackageInfo(context.packageName, 0).versionCode }

    /**
     * Both values are read from the configuration on first use. featureMetadata is first read when
     * createFeatures runs.
     */
    val entryPointTagPriorityMap by lazy { featureConfiguration.getEntryPointTagPriorities(context) }

    val featureMetadata by lazy { featureConfiguration.getMetadata(context) }

    private val mutableFeatureCreatedLiveData = MutableLiveData<List<String>>()
    val featureCreatedLiveData: LiveData<List<String>> get() = mutableFeatureCreatedLiveData

    private val mutableFeatureDestroyedLiveData = MutableLiveData<List<String>>()
    val featureDestroyedLiveData: LiveData<List<String>> get() = mutableFeatureDestroyedLiveData

    private val mutableFeatures = mutableListOf<Feature>()
    val features: List<Feature> get() = mutableFeatures

    init {
        // Clearing first keeps at most one entry in the map, so each new App replaces the previous
        // one whatever its context.
        applicationToApp.clear()
        applicationToApp[context] = this
    }

    fun clearFeatureData() {
        features.forEach { feature -> feature.onClearData() }
    }

    /**
     * Creates the Features in the App object
     * If featuresToCreate is empty, all default features are added, otherwise it only adds the
     * specified ones
     */
    fun createFeatures(featuresToCreate: Set<String> = setOf()) {
        var totalTime = System.currentTimeMillis()
        // Metadata whose id is already built is skipped, so repeated calls never create duplicate
        // features.
        val instantiatedFeatures = mutableFeatures.map { it.featureId }.toSet()
        // Example: with metadata a and b, a request for {a} builds only a. An empty set means
        // every metadata entry.
        val filteredFeatureMetadata = if (featuresToCreate.isNotEmpty()) {
             featureMetadata.filter { featuresToCreate.contains(it.featureId) }
        } else {
            featureMetadata
        }
        val createdFeatures = filteredFeatureMetadata.mapNotNull { metadata ->
            if(instantiatedFeatures.contains(metadata.featureId)) {
                null
            } else {
                 try {
                     Feature.newInstance(context, metadata)
                } catch (e: RuntimeException) {
                    // The exception escapes before addAll runs, so features already built in this
                    // call are dropped and onCreate runs for none of them.
                    throw RuntimeException("Failed to create feature ${metadata.featureClass}", e)
                }
            }
        }
        // Every new feature is in the list before any onCreate runs, so one feature's onCreate can
        // see features whose onCreate has not run yet.
        mutableFeatures.addAll(createdFeatures)
        SymLog.i(TAG, "features new=${createdFeatures.size} total=${mutableFeatures.size}")
        totalTime = System.currentTimeMillis() - totalTime
        SymLog.i(TAG, "Instantiate features took $totalTime ms")

        totalTime = System.currentTimeMillis()
        createdFeatures.forEach { feature ->
            val featureTime = System.currentTimeMillis()
            feature.onCreate()
            SymLog.i(TAG, "$feature: ${feature.featureId}.onCreate() took ${System.currentTimeMillis() - featureTime} ms")
        }
        // LiveData.setValue must run on the main thread. Observers receive only the ids created by
        // this call, which may be an empty list.
        mutableFeatureCreatedLiveData.value = createdFeatures.map { it.featureId }
        totalTime = System.currentTimeMillis() - totalTime
        SymLog.i(TAG, "Features onCreate took $totalTime ms")
    }

    /**
     * Destroys all features except those listed in featuresToExclude
     */
    fun destroyFeatures(featuresToExclude: Set<String> = setOf()) {
        val includedFeatures = mutableListOf<Feature>()
        val destroyedFeatures = mutableListOf<String>()
        var totalTime = System.currentTimeMillis()
        // onDestroy runs in list order, which is the order of creation.
        features.forEach { feature ->
            if(featuresToExclude.contains(feature.featureId)) {
                includedFeatures.add(feature)
            } else {
                destroyedFeatures.add(feature.featureId)
                val featureTime = System.currentTimeMillis()
                feature.onDestroy()
                SymLog.i(TAG, "$feature: ${feature.featureId}.onDestroy took ${System.currentTimeMillis() - featureTime} ms")
            }
        }
        totalTime = System.currentTimeMillis() - totalTime
        SymLog.i(TAG, "Features onDestroy took $totalTime ms")
        // The list is rebuilt only after every onDestroy has returned. Kept features stay in their
        // relative order.
        mutableFeatures.clear()
        mutableFeatures.addAll(includedFeatures)
        // Example: with features a, b, c and the exclusion set {b}, onDestroy runs on a and c, the
        // list becomes [b], and [a, c] is posted.
        mutableFeatureDestroyedLiveData.value = destroyedFeatures
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        features.forEach { feature -> feature.onConfigurationChanged(newConfig) }
    }

    fun onCreate() {
        SymLog.d(TAG, "onCreate: ${lifecycleRegistry.currentState}")
        // Host onCreate maps to STARTED and onStart to RESUMED, one state later than the Android
        // callback names. LifecycleRegistry walks through any intermediate states and notifies
        // observers.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    fun onDestroy() {
        SymLog.d(TAG, "onDestroy: ${lifecycleRegistry.currentState}")
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    fun onStart() {
        SymLog.d(TAG, "onStart: ${lifecycleRegistry.currentState}")
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    fun onStop() {
        SymLog.d(TAG, "onStop: ${lifecycleRegistry.currentState}")
        // onStop returns the lifecycle to STARTED, matching the state set by onCreate.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    companion object {
        /**
         * Filled only by the App init block, which keeps at most one entry.
         */
        val applicationToApp = mutableMapOf<Context, App>()
        private const val TAG = "App"
    }
}
