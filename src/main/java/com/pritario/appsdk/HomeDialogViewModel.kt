/*
 * Navigates to the first feature entry point registered for the HomeDialog purpose, both when that
 * set changes and when the navigation back stack changes. setupHomeDialog starts two coroutines in
 * the lifecycle owner's scope, and each collects only while the owner is at least STARTED. A
 * repeat call cancels the previous pair before launching new ones.
 */
package com.pritario.appsdk

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

public class HomeDialogViewModel(application: Application) : AndroidViewModel(application) {

    private val homeDialogLiveData = requireApp().getFeatureEntryPointsLiveData(HomeDialog.PURPOSE_HOME_DIALOG, emptySet())
        .distinctUntilChanged()

    /**
     * These jobs are kept so that a later setupHomeDialog call can cancel the old collectors
     * instead of stacking duplicate navigations.
     */
    private var dialogJob: Job? = null
    private var backStackJob: Job? = null

    public fun setupHomeDialog(
        lifecycleOwner: LifecycleOwner,
        navController: NavController
    ) {
        dialogJob?.cancel()
        val homeDialogLiveDataFlow = homeDialogLiveData.asFlow().distinctUntilChanged()

        dialogJob = lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeDialogLiveDataFlow
                    .collect {
                        SymLog.d("AppSdk", "homeDialogLiveData $it")
                        // Only the first entry is shown, and an empty set navigates nowhere.
                        it.firstOrNull()?.let { featureInfo ->
                            navController.navigateToHomeDialog(featureInfo)
                        }
                    }
            }
        }
        backStackJob?.cancel()
        val currentBackStackEntryFlow = navController.currentBackStackEntryFlow
        backStackJob = lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentBackStackEntryFlow
                    .collect {
                        // The current value is read here rather than collected, so it stays null
                        // until the LiveData has emitted, and then nothing navigates.
                        val dialogUrls = homeDialogLiveData.value
                        SymLog.d("AppSdk", "currentBackStackEntryFlow $dialogUrls")
                        if (dialogUrls != null) {
                            dialogUrls.firstOrNull()?.let { featureInfo ->
                                navController.navigateToHomeDialog(featureInfo)
                            }
                        }
                    }
            }
        }
    }
}
