/*
 * Exercises the App's feature registry and the status LiveData that features derive. App builds
 * features from metadata giving an id and a class name, creating them with createFeatures and
 * removing them with destroyFeatures. featureCreatedLiveData reports the ids each create call
 * added. Parent derives its setup status from the Child features in the app's list, and Managed
 * derives its entitlement from the managedSettings JSON. The hamburger menu view model folds
 * per-feature dot priorities into one.
 */
package com.pritario.appsdk

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureRegistryTest {

    /**
     * Metadata with a fixed id and the class name that App instantiates.
     */
    class Meta(override val featureId: String, override val featureClass: String) : FeatureMetadata

    /**
     * A feature that is always entitled and whose setup the test sets by hand.
     */
    class Child(context: Context, metadata: FeatureMetadata) : Feature(context, metadata) {
        override val entitlement: LiveData<FeatureStatus.Entitlement> by FeatureStatus.AlwaysEnabledEntitlement()
        override val setup = MutableLiveData<FeatureStatus.Setup>()
    }

    class Parent(context: Context, metadata: FeatureMetadata) : Feature(context, metadata) {
        override val entitlement: LiveData<FeatureStatus.Entitlement> by FeatureStatus.AlwaysEnabledEntitlement()
        /**
         * The lambda lists the Child features of the app this context belongs to; the parent's
         * setup is derived from theirs.
         */
        override val setup: LiveData<FeatureStatus.Setup> by FeatureStatus.FeatureListSetup {
            context.requireApp().features.filterIsInstance<Child>()
        }
    }

    class Managed(context: Context, metadata: FeatureMetadata) : Feature(context, metadata) {
        override val entitlement: LiveData<FeatureStatus.Entitlement> by FeatureStatus.ManagedEntitlement()
    }

    /**
     * Builds an App on the application context with no entry-point priorities and the given
     * metadata; each test gets its own App.
     */
    private fun app(vararg metadata: FeatureMetadata): App {
        val context = ApplicationProvider.getApplicationContext<Context>()
        return App(context, "exampleatb", object : FeatureConfiguration {
            override fun getEntryPointTagPriorities(context: Context) = mapOf<String, Int>()
            override fun getMetadata(context: Context) = metadata.toList()
        })
    }

    @Test
    fun createsEachFeatureOnceFromItsMetadataAndDestroysAllButTheExcluded() {
        val app = app(Meta("a", Child::class.java.name), Meta("b", Child::class.java.name))
        val created = mutableListOf<List<String>>()
        // observeForever keeps the LiveData active, so every emission, including an empty list, is
        // recorded.
        app.featureCreatedLiveData.observeForever { created.add(it) }

        app.createFeatures()
        // The second call finds both features already created, so it adds none and reports an
        // empty list.
        app.createFeatures()

        assertEquals(listOf("a", "b"), app.features.map { it.featureId })
        assertTrue(app.features.all { it.isCreated() })
        assertEquals(listOf(listOf("a", "b"), emptyList<String>()), created)
        val a = app.features.findWithId<Child>("a")!!
        // findWithId returns the instance held in the list, not a new one.
        assertSame(app.features[0], a)
        assertNull(app.features.findWithId<Child>("c"))

        // The set names features to keep: "a" is destroyed and removed, while "b" stays listed.
        app.destroyFeatures(setOf("b"))
        assertEquals(listOf("b"), app.features.map { it.featureId })
        assertFalse(a.isCreated())
    }

    @Test
    fun aParentSetupIsRequiredWhileAnyChildRequiresIt() {
        val app = app(
            Meta("child1", Child::class.java.name),
            Meta("child2", Child::class.java.name),
            Meta("parent", Parent::class.java.name)
        )
        // Children are created in an earlier call than the parent, so both are already in
        // app.features when the parent is built.
        app.createFeatures(setOf("child1", "child2"))
        app.createFeatures(setOf("parent"))
        val parent = app.features.findWithId<Parent>("parent")!!
        val seen = mutableListOf<FeatureStatus.Setup?>()
        // Observing keeps parent.setup active, so it follows its children's changes.
        parent.setup.observeForever { seen.add(it) }

        val child1 = app.features.findWithId<Child>("child1")!!
        val child2 = app.features.findWithId<Child>("child2")!!
        child1.setup.value = FeatureStatus.Setup.DONE
        // One child still REQUIRED makes the parent REQUIRED even though the other child is DONE.
        child2.setup.value = FeatureStatus.Setup.REQUIRED
        assertEquals(FeatureStatus.Setup.REQUIRED, parent.setup.value)
        child2.setup.value = FeatureStatus.Setup.DONE
        assertEquals(FeatureStatus.Setup.DONE, parent.setup.value)
        // The observer's last delivered value matches, so the change was emitted and not only
        // readable.
        assertEquals(FeatureStatus.Setup.DONE, seen.last())
    }

    @Test
    fun managedSettingsEntitleOnlyByAKnownConfigValue() {
        val app = app(Meta("managed", Managed::class.java.name))
        app.createFeatures()
        val feature = app.features.single()
        // The empty observer keeps the entitlement LiveData active while managedSettings changes.
        feature.entitlement.observeForever { }

        // Builds settings with a "config" string, or with no "config" key at all when value is
        // null.
        fun config(value: String?) = JsonObject().apply { if (value != null) addProperty("config", value) }
        feature.managedSettings.value = config("enabled")
        assertEquals(FeatureStatus.Entitlement.ENABLED, feature.entitlement.value)
        feature.managedSettings.value = config("disabled")
        assertEquals(FeatureStatus.Entitlement.DISABLED, feature.entitlement.value)
        feature.managedSettings.value = config("on")
        // An unknown value such as "on" hides the feature instead of enabling it, and so does a
        // missing key below.
        assertEquals(FeatureStatus.Entitlement.HIDDEN, feature.entitlement.value)
        feature.managedSettings.value = config(null)
        assertEquals(FeatureStatus.Entitlement.HIDDEN, feature.entitlement.value)
    }

    @Test
    fun aFeatureThatLowersItsDotPriorityLowersTheMenuDot() {
        val menu = HamburgerMenuViewModel(ApplicationProvider.getApplicationContext())
        // Each feature id keeps its own priority, and the menu shows the highest among them.
        menu.updateDotOverlayPriority("vpn", HamburgerMenu.DotOverlayPriority.HIGH)
        menu.updateDotOverlayPriority("scan", HamburgerMenu.DotOverlayPriority.MEDIUM)
        assertEquals(HamburgerMenu.DotOverlayPriority.HIGH, menu.priorityLiveData.value)
        // Lowering vpn from HIGH to MEDIUM lowers the menu to MEDIUM, so the earlier HIGH is
        // replaced, not remembered.
        menu.updateDotOverlayPriority("vpn", HamburgerMenu.DotOverlayPriority.MEDIUM)
        assertEquals(HamburgerMenu.DotOverlayPriority.MEDIUM, menu.priorityLiveData.value)
        menu.updateDotOverlayPriority("vpn", HamburgerMenu.DotOverlayPriority.NONE)
        menu.updateDotOverlayPriority("scan", HamburgerMenu.DotOverlayPriority.NONE)
        // With both features at NONE the menu shows no dot priority.
        assertEquals(HamburgerMenu.DotOverlayPriority.NONE, menu.priorityLiveData.value)
    }
}
