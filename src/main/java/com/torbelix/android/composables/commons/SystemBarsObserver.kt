/*
 * Reapplies fixed status and navigation bar colours through the SystemUiController each time the
 * observed lifecycle reaches ON_RESUME and ignores all other events. It only has an effect once it
 * is added as an observer to a lifecycle.
 */
package com.torbelix.android.composables.commons

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.accompanist.systemuicontroller.SystemUiController

class SystemBarsObserver(
    private val systemUiController: SystemUiController,
    private val statusBarColor: Color,
    private val darkIcons: Boolean,
    private val navigationBarColor: Color,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // darkIcons applies only to the status bar. The navigation bar call passes just a
                // colour.
                systemUiController.setStatusBarColor(color = statusBarColor, darkIcons = darkIcons)
                systemUiController.setNavigationBarColor(color = navigationBarColor)
            }
            else -> {}
        }
    }
}
