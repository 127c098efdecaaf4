/*
 * Registers the secure browser feature with the app SDK and keeps its entitlement always enabled.
 * Building its navigation inflates the main graph and attaches the licensing feature's graph to
 * it.
 */
package com.torbelix.android.features

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import com.avast.android.secure.browser.billing.licensingFeature
import com.pritario.appsdk.Feature
import com.pritario.appsdk.FeatureMetadata
import com.pritario.appsdk.FeatureStatus
import com.pritario.appsdk.addFeatureNavGraph
import com.pritario.appsdk.requireApp
import com.torbelix.android.core.R

class SecureBrowserFeature(
    context: Context,
    metadata: FeatureMetadata,
) : Feature(context, metadata) {

    private val entitlementDelegate = FeatureStatus.AlwaysEnabledEntitlement()
    override val entitlement: LiveData<FeatureStatus.Entitlement> by entitlementDelegate

    /**
     * This map stays empty until onCreateNavGraph runs. After that it maps the licensing feature
     * id to the graph that addFeatureNavGraph returned.
     */
    var featureNavGraph: Map<String, NavGraph> = emptyMap()

    override fun onCreateNavGraph(navInflater: NavInflater): NavGraph {
        val mainNavGraph = navInflater.inflate(R.navigation.navigation_graph_main)

        // This throws if addFeatureNavGraph returns null.
        val navGraph = mainNavGraph.addFeatureNavGraph(
            navInflater,
            context.requireApp().licensingFeature
        )!!

        featureNavGraph = mapOf(context.requireApp().licensingFeature.featureId to navGraph)
        // The main graph is returned, and the attached feature graph is reachable through
        // featureNavGraph.
        return mainNavGraph
    }

}
