/*
 * Tracks which features ask for a dot on the hamburger menu, at high or medium priority, and
 * exposes the strongest request. updateDotOverlayPriority keeps a set of feature ids per priority
 * and recomputes priorityLiveData after each change. setupHamburgerMenu copies that value to
 * overlayLiveData, but only while the navigation controller is on its start destination. Two
 * collectors run in the owner's lifecycleScope while it is STARTED: one reacts to priority
 * changes, the other to back stack changes.
 */
package com.pritario.appsdk

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class HamburgerMenuViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only HIGH and MEDIUM have sets, which the !! lookups below rely on; NONE means a feature is
     * in neither set.
     */
    private val featuresByPriority = mapOf(
        HamburgerMenu.DotOverlayPriority.HIGH to hashSetOf<String>(),
        HamburgerMenu.DotOverlayPriority.MEDIUM to hashSetOf()
    )

    /**
     * Milliseconds; each emission waits this long before it is handled, and none are dropped.
     */
    private val debounceDelay = 350L

    /**
     * These jobs are kept so that a repeated setup call cancels the earlier collectors instead of
     * adding more.
     */
    private var collectJob: Job? = null
    private var backStackJob: Job? = null

    val priorityLiveData = MutableLiveData<HamburgerMenu.DotOverlayPriority>(HamburgerMenu.DotOverlayPriority.NONE)
    /**
     * Lags priorityLiveData and keeps its last value while the user is away from the start
     * destination.
     */
    val overlayLiveData = MutableLiveData<HamburgerMenu.DotOverlayPriority>(HamburgerMenu.DotOverlayPriority.NONE)

    fun setupHamburgerMenu(lifecycleOwner: LifecycleOwner, navController: NavController) {
        // Forward each distinct priority to the overlay after a short delay, only while on the start destination
        collectJob?.cancel()

        // asFlow re-emits the current value whenever collection restarts, while
        // distinctUntilChanged skips repeats of the same priority.
        val priorityFlow = priorityLiveData.asFlow().distinctUntilChanged().onEach {
            delay(debounceDelay)
        }

        collectJob = lifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the overlay is never
            // written while the owner is stopped.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                priorityFlow.collect { priority ->
                    if (navController.currentDestination == navController.graph.findStartDestination()) {
                        // Off the start destination the new priority is not shown here; the back
                        // stack collector applies it on return.
                        overlayLiveData.value = priority
                    }
                }
            }
        }

        // Watch backstack
        backStackJob?.cancel()

        val startDestFlow = navController.currentBackStackEntryFlow.onEach {
            delay(debounceDelay)
        }

        backStackJob = lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                startDestFlow.collect { entry ->
                    if (entry.destination == navController.graph.findStartDestination()) {
                        // Back on the start destination: show the current priority
                        overlayLiveData.value = priorityLiveData.value
                    }
                }
            }
        }
    }

    /**
     * Reporting NONE clears the feature from both sets; any other priority moves it to that
     * priority's set, so a feature is in one set at most.
     */
    fun updateDotOverlayPriority(featureId: String, priority: HamburgerMenu.DotOverlayPriority) {
        if(priority == HamburgerMenu.DotOverlayPriority.NONE) {
            featuresByPriority[HamburgerMenu.DotOverlayPriority.HIGH]!!.remove(featureId)
            featuresByPriority[HamburgerMenu.DotOverlayPriority.MEDIUM]!!.remove(featureId)
        } else {
            // Clearing every set first lets a feature move, for example from HIGH to MEDIUM.
            featuresByPriority.values.forEach { it.remove(featureId) }
            featuresByPriority[priority]!!.add(featureId)
        }

        // Example: with a at HIGH and b at MEDIUM the result is HIGH; after a reports NONE it
        // becomes MEDIUM.
        val newPriority = when {
            featuresByPriority[HamburgerMenu.DotOverlayPriority.HIGH]!!.isNotEmpty() -> HamburgerMenu.DotOverlayPriority.HIGH
            featuresByPriority[HamburgerMenu.DotOverlayPriority.MEDIUM]!!.isNotEmpty() -> HamburgerMenu.DotOverlayPriority.MEDIUM
            else -> HamburgerMenu.DotOverlayPriority.NONE
        }
        priorityLiveData.value = newPriority
    }
}
