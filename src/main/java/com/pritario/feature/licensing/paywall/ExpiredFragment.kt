/*
 * Shows the expired-license paywall and keeps its two buttons in step with the renewal actions
 * flow from Provider. setUIState shows a progress dialog, cancels any earlier collection job and
 * collects the flow while the view is STARTED. Each emission hides the progress, drops the
 * snackbar and picks one layout: reactivation for sos or provisional state, an error dialog, a
 * single offer, several offers, or refresh when there are no products. onViewCreated makes the
 * first call with retrying false, and retries call it again with retrying true. The binding and
 * snackbar belong to the view and are cleared in onDestroyView.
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
import com.pritario.feature.licensing.CCRequest
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.databinding.LicenseFragmentExpiredBinding
import com.pritario.feature.licensing.getSingleProductPricing
import com.pritario.feature.licensing.hideProgress
import com.pritario.feature.licensing.onChoosePlan
import com.pritario.feature.licensing.onCloudConnectResult
import com.pritario.feature.licensing.setupStateNavigation
import com.pritario.feature.licensing.showErrorDialog
import com.pritario.feature.licensing.showExistingPurchase
import com.pritario.feature.licensing.showProgress
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ExpiredFragment : Fragment() {
    /**
     * Existing-purchase snackbar. Every emission clears it first, so only the deferred
     * error-dialog callback can find one already set.
     */
    private var snackbar: Snackbar? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every branch below dereferences it
     * with !!.
     */
    private var binding: LicenseFragmentExpiredBinding? = null
    /**
     * The running collection. setUIState cancels it before launching another, so two collectors
     * never write to the same buttons.
     */
    private var uiStateJob: Job? = null

    /**
     * retrying only changes the multiple-offer branch, where it opens the plan chooser at once
     * instead of waiting for a tap.
     */
    fun setUIState(retrying: Boolean) {
        uiStateJob?.cancel()
        // Stays up until the first emission reaches hideProgress below.
        showProgress(R.string.license_paywall_loading_product_details_dialog_msg, false)
        // The flow and the owner are taken once; collection restarts while the view is STARTED.
        val actionsFlow = Provider.getActionsFlow(requireContext(), PurchaseType.RENEW)
        // The view's owner ties both the scope and repeatOnLifecycle to the view, so collection
        // ends with the view and does not outlive the binding it writes to.
        val owner = viewLifecycleOwner
        uiStateJob = owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                actionsFlow.collect {
                    SymLog.d("licensing", "${this@ExpiredFragment}.actionsFlow: $it")
                    // Each emission starts from a clean screen: no progress dialog and no snackbar
                    // from the previous state.
                    this@ExpiredFragment.hideProgress()
                    snackbar?.dismiss()
                    snackbar = null

                    // Sos or provisional state wins over every other field, including an error,
                    // and offers only activation with no secondary button.
                    if (it.activeState.sos() || it.activeState.provisional()) {
                        val buttonConfig = binding!!.expiredLicenseScreen
                        buttonConfig.setPrimaryButtonText(R.string.license_activate_btn)
                        buttonConfig.setPrimaryButtonOnClickListener(OnboardToReactivateClickListener(this@ExpiredFragment))
                        buttonConfig.setSecondaryButtonText(null)
                    } else if (it.error != null) {
                        // The error branch logs the error and then waits for the dialog's callback
                        // to set up the buttons. Retry restarts collection, and any other action
                        // shows choose-plan wired to RetryClickListener.
                        Provider.analytics.logPurchaseOptionsError(it.error!!, "#PayWall #Expired")
                        this@ExpiredFragment.showErrorDialog(
                            ErrorDialogFragment.ErrorType.ProductDetails(true)
                        ) { action ->
                            if (action == ErrorDialogFragment.Action.RETRY) {
                                // Cancels the current job through uiStateJob and starts a fresh
                                // collection with retrying true.
                                setUIState(retrying = true)
                            } else {
                                // Runs when the dialog closes, later than the emission, so the
                                // binding is read at that point rather than captured earlier.
                                val buttonConfig = binding!!.expiredLicenseScreen
                                Provider.analytics.logRenewalPaywallDisplayed(
                                    it.products,
                                    "#Renewal #PayWall #Expired #MultipleOffer"
                                )
                                buttonConfig.setPrimaryButtonText(R.string.license_paywall_button_title_choose_your_plan)
                                buttonConfig.setPrimaryButtonOnClickListener(
                                    RetryClickListener(this@ExpiredFragment)
                                )
                                // The redeem button appears only when the state reports a product
                                // key or a partner code. Otherwise passing null hides the
                                // secondary button.
                                if (it.productKey() || it.partnerCode() || it.productKey()) {
                                    buttonConfig.setSecondaryButtonText(getString(R.string.license_paywall_redeem_purchase_button_title))
                                    buttonConfig.setSecondaryButtonOnClickListener(
                                        ExpiredRedeemClickListener(
                                            this@ExpiredFragment,
                                            it.productKey(),
                                            it.partnerCode(),
                                            it.productKey()
                                        )
                                    )
                                } else {
                                    buttonConfig.setSecondaryButtonText(null)
                                }
                                // A later emission may already have created a snackbar by the time
                                // the dialog closes, so this keeps at most one.
                                if (snackbar == null) {
                                    snackbar = this@ExpiredFragment.showExistingPurchase(
                                        it.activeState.betterSubscription(),
                                        it.purchases,
                                        it.restores
                                    )
                                }
                            }
                        }
                    } else if (it.products.size == 1) {
                        // One product: the second subtitle shows that product's pricing text, and
                        // the primary button subscribes using this state.
                        val buttonConfig = binding!!.expiredLicenseScreen
                        Provider.analytics.logRenewalPaywallDisplayed(
                            it.products,
                            "#Renewal #PayWall #Expired #SingleOffer"
                        )
                        buttonConfig.setSubTitle2Text(
                            requireContext().getSingleProductPricing(
                                it.products.first()
                            )
                        )
                        buttonConfig.setPrimaryButtonText(R.string.license_multiple_purchase_subscribe_now)
                        buttonConfig.setPrimaryButtonOnClickListener(
                            ExpiredSubscribeNowClickListener(this@ExpiredFragment, it)
                        )
                        // Same redeem rule as the error branch.
                        if (it.productKey() || it.partnerCode() || it.productKey()) {
                            buttonConfig.setSecondaryButtonText(getString(R.string.license_paywall_redeem_purchase_button_title))
                            buttonConfig.setSecondaryButtonOnClickListener(
                                ExpiredRedeemClickListener(
                                    this@ExpiredFragment,
                                    it.productKey(),
                                    it.partnerCode(),
                                    it.productKey()
                                )
                            )
                        } else {
                            buttonConfig.setSecondaryButtonText(null)
                        }

                        // Always null here because the emission cleared it above; the check
                        // matches the deferred branch.
                        if (snackbar == null) {
                            snackbar = this@ExpiredFragment.showExistingPurchase(
                                it.activeState.betterSubscription(),
                                it.purchases,
                                it.restores
                            )
                        }
                    } else if (it.products.size > 1) {
                        // Two or more products: choose-plan opens a plan list built from the whole
                        // state.
                        val buttonConfig = binding!!.expiredLicenseScreen
                        Provider.analytics.logRenewalPaywallDisplayed(
                            it.products,
                            "#Renewal #PayWall #Expired #MultipleOffer"
                        )
                        buttonConfig.setPrimaryButtonText(R.string.license_paywall_button_title_choose_your_plan)
                        buttonConfig.setPrimaryButtonOnClickListener(
                            ExpiredRenewPlansClickListener(
                                this@ExpiredFragment,
                                it
                            )
                        )
                        // Same redeem rule as the other offer branches.
                        if (it.productKey() || it.partnerCode() || it.productKey()) {
                            buttonConfig.setSecondaryButtonText(getString(R.string.license_paywall_redeem_purchase_button_title))
                            buttonConfig.setSecondaryButtonOnClickListener(
                                ExpiredRedeemClickListener(
                                    this@ExpiredFragment,
                                    it.productKey(),
                                    it.partnerCode(),
                                    it.productKey()
                                )
                            )
                        } else {
                            buttonConfig.setSecondaryButtonText(null)
                        }

                        if (snackbar == null) {
                            snackbar = this@ExpiredFragment.showExistingPurchase(
                                it.activeState.betterSubscription(),
                                it.purchases,
                                it.restores
                            )
                        }

                        // After a retry, the chooser opens right away with every product and the
                        // layout parsed from staticSettings. For example, three products with
                        // retrying true show the buttons and then the chooser, while the first
                        // load shows only the buttons.
                        if (retrying) {
                            this@ExpiredFragment.onChoosePlan(
                                purchaseType = PurchaseType.RENEW,
                                products = it.products,
                                hashtags = "#Renewal #PayWall #Expired #MultipleOffer",
                                plansLayout = it.staticSettings.parsePlansLayout()
                            )
                        }
                    } else {
                        // No error, no special state and an empty product list: the primary button
                        // offers a subscription refresh instead of a purchase.
                        val buttonConfig = binding!!.expiredLicenseScreen
                        buttonConfig.setPrimaryButtonText(R.string.license_refresh_subscription)
                        buttonConfig.setPrimaryButtonOnClickListener(
                            ExpiredRefreshClickListener(
                                this@ExpiredFragment
                            )
                        )
                        // Here the third listener argument is always false, while the offer
                        // branches pass productKey().
                        if (it.productKey() || it.partnerCode()) {
                            buttonConfig.setSecondaryButtonText(getString(R.string.license_paywall_redeem_purchase_button_title))
                            buttonConfig.setSecondaryButtonOnClickListener(
                                ExpiredRedeemClickListener(
                                    this@ExpiredFragment,
                                    it.productKey(),
                                    it.partnerCode(),
                                    false
                                )
                            )

                        } else {
                            buttonConfig.setSecondaryButtonText(null)
                        }

                        // Always null here, as in the other branches, because the emission cleared
                        // it.
                        if (snackbar == null) {
                            snackbar = this@ExpiredFragment.showExistingPurchase(
                                it.activeState.betterSubscription(),
                                it.purchases,
                                it.restores
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A null Intent is ignored. Otherwise onCloudConnectResult handles the result, and this
     * callback only adds a non-retry activation error carrying detailCode when a RENEW request
     * returns result code 6.
     */
    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java", ReplaceWith(""))
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.let {
            onCloudConnectResult(it) { actionResult ->
                if (requestCode == CCRequest.RENEW.code) {
                    // handle CC renew returns
                    if (actionResult.actionResult.resultCode == 6) {
                        showErrorDialog(
                            ErrorDialogFragment.ErrorType.Activation(
                                retry = false,
                                details = actionResult.actionResult.detailCode
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate, so it fires once per fragment instance rather than each time the
        // view is rebuilt.
        Provider.getNortonLifecycle().sendEvent("ux:renewal_paywall_displayed")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container; the fragment manager adds the returned root itself.
        binding = LicenseFragmentExpiredBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The snackbar belongs to this view, so it is dismissed here. Nulling the binding lets the
        // old view be collected.
        snackbar?.dismiss()
        snackbar = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call leaves nothing to do when there is no app bar.
        getAppBar()?.hideAppBar()
        setupStateNavigation(viewLifecycleOwner, R.id.license_action_expired)

        // First load without retrying, so with several offers the chooser waits for the button.
        setUIState(retrying = false)
    }
}
