package com.torbelix.android.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

/**
 * A screen of the navigation graph that navigates through its own controller and knows its destination.
 */
interface Navigable {
    /** The controller this screen navigates with; null while it is not attached to a nav host. */
    val navController: NavController?

    /** The graph destination (R.id.nav_*) this screen is shown as. */
    val currentDestinationId: Int

    fun isCurrentDestination(destinationId: Int): Boolean

    fun navigate(directions: NavDirections, navOptions: NavOptions?)

    /** Pops to destinationId (the current destination when null); false when nothing was popped. */
    fun popBackStack(destinationId: Int?, inclusive: Boolean?): Boolean

    fun navigateUp(): Boolean
}
