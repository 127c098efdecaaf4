/*
 * Reads its purchase type, return URL and optional plans layout lazily from the arguments bundle
 * that newInstance builds, then either starts loading when the view is created or pops back.
 * Loading shows a progress dialog and collects the provider's actions flow while the view is
 * started. Each emission either hands non-empty products to onChoosePlan, which pops this
 * destination inclusively, or shows an error dialog whose retry restarts the whole load. uiJob
 * holds the running collection so that a retry can cancel the previous one first.
 */
package com.pritario.feature.licensing.paywall

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.pritario.feature.licensing.PlansLayout
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.hideProgress
import com.pritario.feature.licensing.onChoosePlan
import com.pritario.feature.licensing.showErrorDialog
import com.pritario.feature.licensing.showProgress
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the products for an upsell or cross-sell purchase and hands them to the plan chooser.
 * Any other purchase type closes this fragment right away.
 */
class PurchaseUpgradeFragment : Fragment(R.layout.license_fragment_purchase_upgrade) {

    /**
     * A missing or wrongly typed entry makes this cast throw on first access, which happens in
     * onViewCreated.
     */
    private val purchaseType: PurchaseType by lazy {
        requireArguments().getSerializable(ARG_PURCHASE_TYPE) as PurchaseType
    }

    /**
     * An absent return URL becomes an empty string rather than null.
     */
    private val returnUrl by lazy {
        requireArguments().getString(ARG_RETURN_URL).orEmpty()
    }

    /**
     * Null means the layout is taken from the loaded actions' static settings instead.
     */
    private val plansLayout by lazy {
        requireArguments().getSerializable(ARG_PLANS_LAYOUT) as PlansLayout?
    }

    private var uiJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (purchaseType) {
            PurchaseType.UPSELL, PurchaseType.CROSS_SELL -> setUIState()
            else -> findNavController().popBackStack()
        }
    }

    private fun setUIState() {
        // Cancelling first stops a retry from leaving two collectors running against the same
        // view.
        uiJob?.cancel()
        showProgress(R.string.license_paywall_loading_product_details_dialog_msg, false)
        val actionsFlow = Provider.getActionsFlow(requireContext(), purchaseType)
        // Captured once, so the launch and repeatOnLifecycle share the view lifecycle, and
        // collection ends when the view is destroyed.
        val owner = viewLifecycleOwner
        // Collect the actions only while the fragment's view is at least started
        uiJob = owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                actionsFlow.collect { actions ->
                    hideProgress()

                    // An empty product list is handled as a failure even when no error was
                    // reported; the flag passed to the dialog below says whether one was.
                    if (actions.products.isNotEmpty()) {
                        onChoosePlan(
                            purchaseType = purchaseType,
                            products = actions.products,
                            hashtags = "#Upgrade #PayWall",
                            returnUrl = returnUrl,
                            plansLayout =
                                plansLayout
                                    ?: actions.staticSettings.parsePlansLayout(),
                            popUpDestination = R.id.license_fragment_purchase_upgrade,
                            popUpInclusive = true
                        )
                    } else {
                        showErrorDialog(
                            ErrorDialogFragment.ErrorType.ProductDetails(
                                actions.error != null
                            )
                        ) { action ->
                            if (action == ErrorDialogFragment.Action.RETRY) {
                                // Retry re-enters this method, which cancels the current
                                // collection and starts a fresh one.
                                setUIState()
                            } else {
                                findNavController().popBackStack()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val ARG_PURCHASE_TYPE = "purchase_type"
        const val ARG_RETURN_URL = "return_url"
        const val ARG_PLANS_LAYOUT = "plans_layout"

        /**
         * Writes only the three keys above; plansLayout may be stored as null.
         */
        internal fun newInstance(
            purchaseType: PurchaseType,
            returnUrl: String,
            plansLayout: PlansLayout? = null
        ) =
            PurchaseUpgradeFragment().apply {
                arguments = bundleOf(
                    ARG_PURCHASE_TYPE to purchaseType,
                    ARG_RETURN_URL to returnUrl,
                    ARG_PLANS_LAYOUT to plansLayout
                )
            }
    }
}
