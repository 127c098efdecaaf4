/*
 * Shows the renewal screen for an expiring license and keeps its buttons in step with the
 * available licensing actions. onViewCreated hides the app bar, wires state navigation and shows a
 * loading dialog, then collects the RENEW actions flow while the view is at least STARTED. Each
 * emission hides the progress, replaces any snackbar and sets the primary, close and optional
 * redeem buttons. The binding exists only between onCreateView and onDestroyView, and
 * cloud-connect results from onActivityResult are handed to onCloudConnectResult.
 */
package com.pritario.feature.licensing.paywall

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.pritario.appsdk.getAppBar
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.databinding.LicenseFragmentExpiringBinding
import com.pritario.feature.licensing.hideProgress
import com.pritario.feature.licensing.onCloudConnectResult
import com.pritario.feature.licensing.setupStateNavigation
import com.pritario.feature.licensing.showExistingPurchase
import com.pritario.feature.licensing.showProgress
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.launch

class ExpiringFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView so the destroyed view hierarchy is not kept
     * alive; read with !! only inside the view-lifecycle collection.
     */
    private var binding: LicenseFragmentExpiringBinding? = null
    private var snackbar: Snackbar? = null

    @Deprecated("Deprecated in Java", ReplaceWith(""))
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without data is ignored rather than forwarded.
        data?.let { onCloudConnectResult(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LicenseFragmentExpiringBinding.inflate(inflater, container, false)
            .also { binding = it }
            .also { return it.root }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(getAppBar()) {
            this?.hideAppBar()
        }

        setupStateNavigation(viewLifecycleOwner, R.id.license_action_expiring)

        // Null when the host activity was started without this extra; it is passed unchanged to
        // the refresh listener.
        val hashtags = requireActivity().intent.getStringExtra("intent.extra.hashtags")

        showProgress(R.string.license_paywall_loading_product_details_dialog_msg, false)

        val actionsFlow = Provider.getActionsFlow(requireContext(), PurchaseType.RENEW)

        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below, so the flow is collected again after every return to the foreground.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                actionsFlow.collect { actions ->
                    SymLog.d("licensing", "${this@ExpiringFragment}.actionsFlow: $actions")
                    hideProgress()
                    // The previous snackbar is dismissed first so at most one is on screen per
                    // emission.
                    snackbar?.dismiss()
                    snackbar = null

                    val screen = binding!!.expiringScreen

                    screen.setPrimaryButtonText(R.string.license_refresh_subscription)
                    screen.setPrimaryButtonOnClickListener(ExpiringRefreshClickListener(this@ExpiringFragment, hashtags))

                    screen.setActionBarVisibility(true)
                    screen.setModalCloseButtonOnClickListener(ExpiringPopBackStackClickListener(this@ExpiringFragment))

                    when {
                        actions.productKey() || actions.partnerCode() -> {
                            screen.setSecondaryButtonText(getString(R.string.license_paywall_redeem_purchase_button_title))
                            screen.setSecondaryButtonOnClickListener(ExpiringRedeemClickListener(this@ExpiringFragment, actions))
                        }

                        else -> {
                            screen.setSecondaryButtonText(null)
                        }
                    }
                    // Because snackbar was reset just above, this branch runs on every emission
                    // and shows the existing-purchase snackbar for the current active state.
                    if (snackbar == null) {
                        snackbar = showExistingPurchase(actions.activeState.betterSubscription())
                    }
                }
            }
        }
    }
}
