/*
 * Shows the upgrade-required screen. Each active state emitted while the view is started is stored
 * and checked, and the check triggers an upgrade or resumed onboarding. A failed cloud-connect
 * result shows an update error dialog. Retry in that dialog repeats the check, and close pops this
 * screen.
 */
package com.pritario.feature.licensing.paywall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.pritario.appsdk.getAppBar
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.Subscription
import com.pritario.feature.licensing.onCloudConnectResult
import com.pritario.feature.licensing.onPmvUpgrade
import com.pritario.feature.licensing.onResumeOnboarding
import com.pritario.feature.licensing.setupStateNavigation
import com.pritario.feature.licensing.showErrorDialog
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.launch

class UpgradeRequiredFragment : Fragment(R.layout.license_fragment_upgrade_required) {
    /**
     * Assigned by the collector in onViewCreated. Reading it before the first emission throws, so
     * takeAction relies on that order.
     */
    lateinit var activeState: Subscription.ActiveState

    @Deprecated("Deprecated in Java")
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result that arrives without data is ignored, even when it reports failure.
        data ?: return
        onCloudConnectResult(data) { r ->
            if (resultCode != Activity.RESULT_OK) {
                // The error dialog carries the detail code from the cloud-connect result.
                val type = ErrorDialogFragment.ErrorType.Update(true, r.actionResult.detailCode)
                showErrorDialog(type) { action ->
                    if (action == ErrorDialogFragment.Action.RETRY) {
                        takeAction()
                    } else {
                        findNavController().popBackStack()
                    }
                }
            }
        }
    }

    private fun takeAction() {
        // The upgrade check comes first, so when both checks hold, only the upgrade runs.
        when {
            activeState.upgradeRequired() -> onPmvUpgrade()
            activeState.onboardingPending() -> onResumeOnboarding()
            else -> Unit // No action required
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getAppBar()?.hideAppBar()
        setupStateNavigation(viewLifecycleOwner, R.id.license_action_upgrade_required)
        with(requireContext()) {
            val activeStateFlow = Provider.getActiveStateFlow(this)
            (viewLifecycleOwner).lifecycleScope.launch {
                (viewLifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                    activeStateFlow.collect {
                        SymLog.d("licensing", "${this@UpgradeRequiredFragment}.activeStateFlow $it")
                        // The state is stored before takeAction, so the retry path in
                        // onActivityResult sees the latest value.
                        activeState = it
                        takeAction()
                    }
                }
            }
        }
    }
}
