package com.torbelix.android.navigation

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start's graphs (res/xml, named by R.navigation) inflate as navigation graphs under aapt v1. */
@RunWith(RobolectricTestRunner::class)
class NavGraphsTest {

    private val inflater = NavController(ApplicationProvider.getApplicationContext()).apply {
        // The main graph's built destinations are fragments: the nav host registers this navigator in the app.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
    }.navInflater

    @Test
    fun startGraphLeadsHomeToTheMainGraphWhichOpensOnTheSplash() {
        val intro: NavGraph = inflater.inflate(R.navigation.navigation_graph_intro)
        assertEquals(R.id.intro_navigation, intro.id)
        assertEquals(0, intro.startDestinationId)
        assertEquals(R.id.main_navigation, intro.getAction(R.id.action_global_home)!!.destinationId)
        val main = inflater.inflate(R.navigation.navigation_graph_main)
        assertEquals(R.id.nav_splash, main.startDestinationId)
        // the vault is nested: its global action opens the vault graph on its main screen
        val vault = main.findNode(main.getAction(R.id.action_global_to_vault)!!.destinationId) as NavGraph
        assertEquals(R.id.vaultMain, vault.startDestinationId)
        assertEquals(
            com.pritario.feature.licensing.R.id.license_nav_graph,
            inflater.inflate(com.pritario.feature.licensing.R.navigation.license_nav_graph).id
        )
    }
}
