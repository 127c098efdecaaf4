package com.torbelix.android.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start's graphs (res/xml, named by R.navigation) inflate as navigation graphs under aapt v1. */
@RunWith(RobolectricTestRunner::class)
class NavGraphsTest {

    private val inflater = NavController(ApplicationProvider.getApplicationContext()).navInflater

    @Test
    fun startGraphOpensOnTheSplashAndLeadsHomeToTheMainGraph() {
        val intro: NavGraph = inflater.inflate(R.navigation.navigation_graph_intro)
        assertEquals(R.id.intro_navigation, intro.id)
        assertEquals(R.id.nav_splash, intro.startDestinationId)
        assertEquals(R.id.main_navigation, intro.getAction(R.id.action_global_home)!!.destinationId)
        val main = inflater.inflate(R.navigation.navigation_graph_main)
        assertEquals(R.id.nav_main, main.startDestinationId)
        assertEquals(
            com.pritario.feature.licensing.R.id.license_nav_graph,
            inflater.inflate(com.pritario.feature.licensing.R.navigation.license_nav_graph).id
        )
    }
}
