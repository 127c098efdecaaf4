package com.pritario.appsdk

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import com.google.gson.JsonObject

/**
 * Base Feature class to be extended by each feature that want to be actually part of user experience
 *
 * Implements LifecycleOwner to get the lifecycle of feature.
 */
abstract class Feature(val context: Context, metadata: FeatureMetadata) : LifecycleOwner, FeatureMetadata by metadata {

    /*
     * LifecycleRegistry instance for feature lifecycle.
     */
    private val lifecycleRegistry: LifecycleRegistry by lazy {
        // A new LifecycleRegistry starts in INITIALIZED, so isCreated returns false until onCreate
        // runs.
        LifecycleRegistry(this@Feature)
    }

    /**
     * Returns LifecycleRegistry instance.
     */
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    /**
     * Entitlement Status is about how the features can be used. This provides the same thing for all
     * features to be aware of their status
     */
    abstract val entitlement: LiveData<FeatureStatus.Entitlement>

    /**
     * [Setup]
     * Even if a feature is enabled from entitlement point of view, the setup might be not completed.
     * This can be checked from that at the moment
     */
    open val setup: LiveData<FeatureStatus.Setup>? = null

    /**
     * [AlertStatus]
     * The level of alerting priority expressed in [Feature] definition as [AlertLevel] at the moment.
     * The feature can notify the app that it wants to bring attention to it seamlessly.
     */
    open val alertStatus: LiveData<FeatureStatus.AlertStatus>? = null

    /**
     * [Ftux]
     */
    open val ftux: LiveData<FeatureStatus.Ftux>? = null

    /**
     * The shortcut of feature
     */
    open val shortcut: LiveData<ShortcutInfo>? = null

    open val eventProvider: FeatureEvent.Provider? = null

    @Suppress("unused")
    @Deprecated(
        message = "Deprecated after introducing dynamic entry points",
        replaceWith = ReplaceWith(
            "getEntryPoints externally and dynamicEntryPoints internally"
        ),
        level = DeprecationLevel.WARNING
    )
    /**
     * This holds the metadata list given at construction, so entries added or removed through
     * entryPoints never show up here.
     */
    override val staticEntryPoints: List<EntryPoint> = metadata.staticEntryPoints

    /**
     * Entry Points are actually "functions" that the feature provides with multiple use cases.
     * They are a way to communicate with Feature actually.
     */
    val entryPoints by lazy { EntryPoints(metadata.staticEntryPoints) }

    /**
     * Gets a list of entry points between feature and app.
     * @param purpose: is used to filter the entry points belonging the feature.
     * @param specs: is used to filter the spec specific entry points.
     *
     * @return a list of [EntryPoint] having values of purpose and spec parameters
     */
    open fun getEntryPoints(purpose: String, specs: Set<String> = setOf("NoSpec")):
            LiveData<List<EntryPoint>> = entryPoints.getEntryPoints(purpose, specs)

    /**
     * [AlertLevel]
     */
    @Suppress("deprecation")
    @Deprecated(
        message = "Deprecated after introducing AlertStatus which contains AlertLevel",
        replaceWith = ReplaceWith("alertStatus", "com.pritario.appsdk.Feature"),
        level = DeprecationLevel.WARNING
    )
    /**
     * This is null unless a subclass overrides it; alertStatus carries the same AlertLevel.
     */
    open val alertLevel: LiveData<FeatureStatus.AlertLevel>? = null

    /**
     * Configuration of the application is changed.
     */
    open fun onConfigurationChanged(newConfig: Configuration) {}

    /**
     * Feature is created; moves its lifecycle to resumed
     */
    @CallSuper
    open fun onCreate() {
        // Jumping straight to RESUMED makes the registry send ON_CREATE, ON_START and ON_RESUME to
        // observers, in that order.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * Feature is destroyed; moves its lifecycle to destroyed
     */
    @CallSuper
    open fun onDestroy() {
        // From RESUMED this sends ON_PAUSE, ON_STOP and ON_DESTROY, and isCreated returns false
        // afterwards.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    /**
     * Result of onCreate to expose the current co/feature is running or not?
     */
    fun isCreated(): Boolean = lifecycleRegistry.currentState == Lifecycle.State.RESUMED

    /**
     * Explicitly clears the data of this feature
     */
    open fun onClearData() {}

    /**
     * Feature can declare a nav graph so that All features could be directly added to fragment manager
     * and easily add, replace or remove in run time.
     */
    open fun onCreateNavGraph(navInflater: NavInflater): NavGraph? = null

    /**
     * newInstance throws if featureClass cannot be loaded, has no public (Context,
     * FeatureMetadata) constructor, or is not a Feature. The application context is passed so a
     * feature is not given a short-lived context.
     */
    companion object {

        /**
         * Creates new instance of feature from the class named in [featureMetaData] with the
         * application context of [context]. The class must have a public constructor that takes
         * Context and FeatureMetadata parameters, otherwise exception will be thrown.
         */
        internal fun newInstance(context: Context, featureMetaData: FeatureMetadata): Feature =
            (Class.forName(featureMetaData.featureClass)
                .getConstructor(
                    Context::class.java,
                    FeatureMetadata::class.java
                ).newInstance(context.applicationContext, featureMetaData) as Feature)
    }

    /**
     * It starts with no value, so observers receive nothing until a JsonObject is set.
     */
    val managedSettings: MutableLiveData<JsonObject> = MutableLiveData()
}

/**
 * Returns the first feature whose id equals [featureId], cast to [T], or null if none matches.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Feature> Collection<Feature>.findWithId(featureId: String): T? {
    for (feature in this) {
        if (feature.featureId.equals(featureId)) {
            return feature as? T
        }
    }
    return null
}
