package com.torbelix.android.core

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Directions for the global actions of the intro navigation graph.
 */
class IntroNavigationDirections {
    companion object {
        /**
         * A global action, so any intro graph destination can navigate with it.
         */
        fun actionGlobalHome(): NavDirections = ActionOnlyNavDirections(R.id.action_global_home)
    }
}
