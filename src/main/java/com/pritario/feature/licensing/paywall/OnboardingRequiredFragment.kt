/*
 * Shows the license-required onboarding paywall and changes its buttons, header and pricing as
 * subscription state arrives. onViewCreated hides the main layout and calls collectUiState. That
 * method collects the view model's UI state flow while the view is at least STARTED. On each
 * emission it resets the screen and picks one of five branches by key, error and product count.
 * The branches then call the redeem, existing-purchase, pricing, experiment and deep-link helpers.
 * The snackbar field and the ARG_ACTION argument carry state across emissions: the argument is
 * removed after its first check, so a deep link runs at most once.
 */
package com.pritario.feature.licensing.paywall

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.pritario.analytics.logScreen
import com.pritario.appsdk.getAppBar
import com.pritario.feature.licensing.CCRequest
import com.pritario.feature.licensing.PoliciesUrl
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.Subscription
import com.pritario.feature.licensing.databinding.LicenseFragmentOnboardingRequiredBinding
import com.pritario.feature.licensing.getColor
import com.pritario.feature.licensing.getEulaText
import com.pritario.feature.licensing.getPrivacyPolicyText
import com.pritario.feature.licensing.getSingleProductPricing
import com.pritario.feature.licensing.hideProgress
import com.pritario.feature.licensing.onChoosePlan
import com.pritario.feature.licensing.onCloudConnectResult
import com.pritario.feature.licensing.onEnterPartnerCode
import com.pritario.feature.licensing.onEnterProductKey
import com.pritario.feature.licensing.onOnboardWithSignIn
import com.pritario.feature.licensing.openUrl
import com.pritario.feature.licensing.setupStateNavigation
import com.pritario.feature.licensing.showErrorDialog
import com.pritario.feature.licensing.showExistingPurchase
import com.pritario.feature.licensing.showProgress
import com.pritario.licensing.iap.Product
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A [Fragment] that is shown during onboarding if the app requires a license to run.
 *
 * [Fragment.onViewCreated] starts the [collectUiState] coroutine, which collects the UI state from
 * the [OnboardingRequiredViewModel]. Each time a new UI state is emitted the UI is updated, based
 * on the [Subscription.Actions]:
 *
 * 1. CC key present - shows an "agree" button.
 * 2. error - error loading product details;
 *    shows an error dialog with a retry option. If the user does not retry, the button becomes
 *    "Choose Plan" which the user can click to try again.
 * 3. a single product - shows its pricing and a "Subscribe Now" button.
 * 4. multiple products - shows a "Choose Plan" button to view the available products.
 * 5. no products - shows a sign-in button.
 *
 * For certain configurations the fragment shows sign-in and redeem buttons to allow the user to
 * perform those additional actions.
 *
 * The [ARG_ACTION] argument tells the fragment to directly invoke an action when it is opened.
 */
class OnboardingRequiredFragment : Fragment() {

    /**
     * Lazily created on first access, which is the collectUiState call in onViewCreated, using the
     * factory from Provider for this context.
     */
    private val viewModel by viewModels<OnboardingRequiredViewModel> {
        Provider.getOnboardingRequiredViewModelFactory(requireContext())
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view hierarchy is not held after
     * the view is gone.
     */
    private var _binding: LicenseFragmentOnboardingRequiredBinding? = null

    /**
     * Throws if read outside the onCreateView to onDestroyView window, for example from a callback
     * that fires after the view was destroyed.
     */
    private val binding get() = _binding!!

    /**
     * The running state collector; collectUiState cancels it before it launches a new one, so
     * retries never leave two collectors writing to the same views.
     */
    private var uiJob: Job? = null

    /**
     * The existing-purchase snackbar currently on screen; while it is non-null,
     * showExistingPurchases will not show another one.
     */
    private var snackbar: Snackbar? = null

    /**
     * A null drawable clears the header image.
     */
    private fun setHeaderImage(drawable: Drawable?) {
        binding.backgroundPaywallHeaderImageView.setImageDrawable(drawable)
    }

    /**
     * Each call loads new fade animations and sets both to 500 ms, so the old title fades out
     * while the new one fades in.
     */
    private fun showHeaderTitle(title: String) {
        val animIn = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in).apply {
            duration = 500
        }
        val animOut = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out)
            .apply {
                duration = 500
            }
        binding.paywallheaderTextHeaderSwitcher.apply {
            inAnimation = animIn
            outAnimation = animOut
            setText(title)
        }
    }

    /**
     * Works the same way as showHeaderTitle, but for the details switcher under the title.
     */
    private fun showHeaderSubtitle(subtitle: String) {
        val animIn = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in).apply {
            duration = 500
        }
        val animOut = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out)
            .apply {
                duration = 500
            }
        binding.paywallheaderTextDetailsSwitcher.apply {
            inAnimation = animIn
            outAnimation = animOut
            setText(subtitle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SymLog.d("licensing", "$this.onCreate")
        // The event is sent each time onCreate runs, which includes a fragment recreated after a
        // configuration change.
        Provider.getNortonLifecycle().sendEvent("ux:fresh_install_paywall_displayed")
    }

    /**
     * Inflates with attachToParent false because the fragment manager adds the returned root to
     * the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = LicenseFragmentOnboardingRequiredBinding.inflate(
        inflater,
        container,
        false
    ).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SymLog.d("licensing", "$this.onViewCreated $savedInstanceState")
        getAppBar()?.hideAppBar()
        // Registers state navigation against the view lifecycle, so it ends with this view rather
        // than with the fragment.
        setupStateNavigation(viewLifecycleOwner, R.id.license_action_onboarding_required)

        // Kept hidden until the first state emission, so the layout never shows with unset
        // buttons; the progress dialog covers the gap.
        binding.layoutObrequiredMain.isVisible = false
        collectUiState(retrying = false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here and nulling the field means a recreated view can show the
        // existing-purchase snackbar again.
        dismissSnackbar()
        _binding = null
        SymLog.d("licensing", "$this.onDestroyView")
    }

    /**
     * Called on every state emission, so the screen is logged and the link text rebuilt each time
     * a new state arrives.
     */
    private fun setEula() {
        Provider.analyticsDispatcher.logScreen("eula", "FreshInstallFragment")

        // The EULA text and the privacy policy text are joined by one space, and each gets its own
        // clickable span for its package-specific URL.
        binding.priceEulaLayout.visibility = View.VISIBLE
        val textView = binding.tvEula
        val spannableString = SpannableStringBuilder().apply {
            // End User License Agreement
            append(
                requireContext().getEulaText(
                    getClickableSpan(PoliciesUrl.getEulaLink(requireContext().packageName))
                )
            ).append(" ")

            // Privacy Policy
            append(
                requireContext().getPrivacyPolicyText(
                    getClickableSpan(PoliciesUrl.getPrivacyPolicyLink(requireContext().packageName))
                )
            )
        }
        textView.text = spannableString
        // Without LinkMovementMethod the TextView does not send taps to its ClickableSpans, so the
        // links would not open.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns an underlined, link-colored span that opens [url] when clicked.
     */
    private fun getClickableSpan(url: String): ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            openUrl(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Uses the theme's link color; if the attribute cannot be resolved, the fallback value
            // 0 is used instead.
            ds.color = MaterialColors.getColor(requireContext(), R.attr.colorTextLink, 0)
            ds.isUnderlineText = true
        }
    }

    /**
     * retrying is true only when a reload comes from the error dialog or the error-state button.
     * In the multi-product branch it then opens the plan chooser once the new state arrives.
     */
    private fun collectUiState(retrying: Boolean) {
        uiJob?.cancel()
        showProgress(R.string.license_paywall_loading_product_details_dialog_msg, false)
        // The flow is read before launching and captured, so every restart of repeatOnLifecycle
        // collects that same flow.
        val uiStateFlow = viewModel.getUiStateFlow()
        val owner = viewLifecycleOwner
        uiJob = owner.lifecycleScope.launch {
            // Collection stops when the view goes below STARTED and starts again on return, so the
            // handler below may run again for an already-seen state.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiStateFlow.collect { uiState ->
                    SymLog.d("licensing", "${this@OnboardingRequiredFragment}.uiStateFlow: $uiState")
                    // Each emission starts by clearing the progress dialog and any snackbar, and
                    // the branch below rebuilds only what it needs.
                    binding.layoutObrequiredMain.isVisible = true
                    hideProgress()
                    dismissSnackbar()
                    setHeaderImage(uiState.header.image)

                    // With a CC key present the header text is left unchanged, and only the image
                    // is updated.
                    if (uiState.actions.ccKey.isEmpty()) {
                        showHeaderTitle(uiState.header.title())
                        showHeaderSubtitle(uiState.header.subTitle())
                    }
                    setEula()

                    // Reset on every emission, so pricing or sign-in shown for an earlier state
                    // does not carry over; only the branches that need them turn them on again.
                    binding.tvProductPricing.isVisible = false
                    binding.btnSignIn.isVisible = false
                    // The order sets priority. A non-empty ccKey wins over an error, and an error
                    // wins over any product count. For example, two products with a non-null error
                    // take the error branch.
                    when {
                        uiState.actions.ccKey.isNotEmpty() -> {
                            binding.btnSelectPurchase.apply {
                                text = getString(R.string.license_eula_agree_btn_string)
                                setOnClickListener(OnboardingCcKeyClickListener(this@OnboardingRequiredFragment, uiState))
                            }
                            // Both redeem options are off in the CC-key case, so the redeem button
                            // is hidden.
                            setRedeemSubscription(redeemProductKey = false, redeemPartnerCode = false)
                        }
                        // Show the error dialog and keep the Purchase button visible.
                        uiState.actions.error != null -> {
                            Provider.analytics.logPurchaseOptionsError(uiState.actions.error, "#Onboard #PayWall #FreshInstall")
                            // RETRY reloads at once. Any other action leaves the screen usable:
                            // the main button reloads on tap, and the sign-in, redeem and
                            // existing-purchase options are shown as in the product branches.
                            showErrorDialog(ErrorDialogFragment.ErrorType.ProductDetails(retry = true)) { action ->
                                if (action == ErrorDialogFragment.Action.RETRY) {
                                    collectUiState(retrying = true)
                                } else {
                                    binding.btnSelectPurchase.apply {
                                        text = getString(R.string.license_paywall_button_title_choose_your_plan)
                                        setOnClickListener {
                                            collectUiState(retrying = true)
                                        }
                                    }
                                    binding.btnSignIn.apply {
                                        if (uiState.actions.productKey()) {
                                            isVisible = true
                                            setOnClickListener { onOnboardWithSignIn() }
                                        }
                                    }
                                    setRedeemSubscription(uiState.actions.productKey(), uiState.actions.partnerCode())
                                    showExistingPurchases(uiState.actions)
                                }
                            }
                        }
                        // Single product
                        uiState.actions.products.size == 1 -> {
                            Provider.analytics.logOnboardPaywallDisplayed(uiState.actions.products, "#Onboard #PayWall #FreshInstall #SingleOffer")
                            binding.btnSelectPurchase.apply {
                                text = getString(R.string.license_multiple_purchase_subscribe_now)
                                // Runs inside the button's apply block, but setPricing writes to
                                // the pricing TextView, not to the button.
                                setPricing(uiState.actions.products[0])
                                setOnClickListener(OnboardingSubscribeNowClickListener(this@OnboardingRequiredFragment, uiState))
                            }
                            binding.btnSignIn.apply {
                                if (uiState.actions.productKey()) {
                                    isVisible = true
                                    setOnClickListener { onOnboardWithSignIn() }
                                }
                            }
                            setRedeemSubscription(uiState.actions.productKey(), uiState.actions.partnerCode())
                            showExistingPurchases(uiState.actions)
                            // The result is ignored here, unlike the multi-product branch; a
                            // "plans" deep link returns false with one product but is still
                            // removed.
                            navigateToDeepLinkedScreen(uiState.actions)
                        }
                        // Multiple Products
                        uiState.actions.products.size > 1 -> {
                            Provider.analytics.logOnboardMultiProductReceived()
                            Provider.analytics.logOnboardPaywallDisplayed(uiState.actions.products, "#Onboard #PayWall #FreshInstall #MultipleOffer")
                            // The remote header overrides the title and subtitle set above, but
                            // only for values that are non-empty.
                            setHeaderExperiment()
                            setPurchaseButtonExperiment()
                            binding.btnSelectPurchase.apply {
                                text = getString(R.string.license_paywall_button_title_choose_your_plan)
                                setOnClickListener {
                                    onChoosePlan(
                                        PurchaseType.PURCHASE,
                                        uiState.actions.products,
                                        "#Onboard #PayWall #FreshInstall #MultipleOffer",
                                        plansLayout = uiState.actions.staticSettings.parsePlansLayout()
                                    )
                                }
                            }
                            binding.btnSignIn.apply {
                                if (uiState.actions.productKey()) {
                                    isVisible = true
                                    setOnClickListener { onOnboardWithSignIn() }
                                }
                            }
                            setRedeemSubscription(uiState.actions.productKey(), uiState.actions.partnerCode())
                            showExistingPurchases(uiState.actions)

                            // navigateToDeepLinkedScreen is called first on purpose, so the
                            // argument is always consumed. The plan chooser opens automatically
                            // only on a retry that no deep link has already handled.
                            if (!navigateToDeepLinkedScreen(uiState.actions) && retrying) {
                                onChoosePlan(
                                    PurchaseType.PURCHASE,
                                    uiState.actions.products,
                                    "#Onboard #PayWall #FreshInstall #MultipleOffer",
                                    plansLayout = uiState.actions.staticSettings.parsePlansLayout()
                                )
                            }
                        }
                        // Zero products
                        else -> {
                            binding.btnSelectPurchase.apply {
                                text = getString(R.string.license_paywall_sign_in_button_title)
                                setOnClickListener { onOnboardWithSignIn() }
                            }
                            setRedeemSubscription(uiState.actions.productKey(), uiState.actions.partnerCode())
                            showExistingPurchases(uiState.actions)
                            navigateToDeepLinkedScreen(uiState.actions)
                        }
                    }
                }
            }
        }
    }

    /**
     * A snackbar is kept until dismissSnackbar clears the field. If showExistingPurchase returns
     * null, the next call tries again.
     */
    private fun showExistingPurchases(actions: Subscription.Actions) {
        if (snackbar == null) {
            snackbar = showExistingPurchase(
                betterSubscription = actions.activeState.betterSubscription(),
                purchases = actions.purchases,
                restores = actions.restores
            )
        }
    }

    /**
     * The remote CTA text falls back to the bundled choose-your-plan string when empty. Each color
     * is applied only when getColor returns non-null.
     */
    private fun setPurchaseButtonExperiment() {
        val btnPurchase = binding.btnSelectPurchase
        Provider.getFirebaseRemoteConfigFetcher().apply {
            val ctaText = getString("onboarding_multioffer_cta_txt")
            btnPurchase.text = ctaText.ifEmpty { getText(R.string.license_paywall_button_title_choose_your_plan) }

            getColor("onboarding_multioffer_cta_txt_color")?.let { color ->
                btnPurchase.setTextColor(color.toInt())
            }

            getColor("onboarding_multioffer_cta_bg_color")?.let { color ->
                btnPurchase.setBackgroundColor(color.toInt())
            }
            btnPurchase.isVisible = true
        }
    }

    /**
     * Remote values may hold HTML. fromHtml followed by toString drops the markup, so "<b>Save</b>
     * today" is shown as "Save today".
     */
    private fun setHeaderExperiment() {
        // title
        Provider.getFirebaseRemoteConfigFetcher().getString("onboarding_multioffer_header_title_txt")
            .apply {
                if (this.isNotEmpty()) {
                    showHeaderTitle(HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT).toString())
                }
            }

        // subtitle
        Provider.getFirebaseRemoteConfigFetcher().getString("onboarding_multioffer_header_subtitle_txt")
            .apply {
                if (this.isNotEmpty()) {
                    showHeaderSubtitle(HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT).toString())
                }
            }
    }

    private fun setPricing(product: Product) {
        binding.tvProductPricing.apply {
            isVisible = true
            // SPANNABLE keeps any spans in the formatted pricing text, so they can be changed
            // later.
            setText(requireContext().getSingleProductPricing(product), TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Show or hide View [binding]`.btnRedeemSubscription` that shows the options the user may use
     * to perform the product key and/or partner code actions
     */
    private fun setRedeemSubscription(
        redeemProductKey: Boolean,
        redeemPartnerCode: Boolean
    ) {
        binding.btnRedeemSubscription.apply {
            if (redeemProductKey || redeemPartnerCode) {
                isVisible = true
                setOnClickListener(
                    OnboardingRedeemClickListener(
                        this@OnboardingRequiredFragment,
                        redeemProductKey,
                        redeemPartnerCode
                    )
                )
            } else {
                isVisible = false
            }
        }
    }

    /**
     * Handles the [ARG_ACTION] argument: plans (if multiple products), product_key, and partner_code.
     * The argument is consumed afterwards.
     */
    private fun navigateToDeepLinkedScreen(actions: Subscription.Actions): Boolean {
        // Each action runs only when the current state supports it. With null arguments or an
        // unknown value it returns false.
        val didHandle = when (arguments?.getString(ARG_ACTION)) {
            ACTION_PLANS -> {
                if (actions.products.size > 1) {
                    onChoosePlan(
                        PurchaseType.PURCHASE,
                        actions.products,
                        "#Onboard #PayWall #FreshInstall #MultipleOffer #Deeplink",
                        plansLayout = actions.staticSettings.parsePlansLayout()
                    )
                    true
                } else {
                    false
                }
            }
            ACTION_PRODUCT_KEY -> {
                if (actions.productKey()) {
                    onEnterProductKey()
                    true
                } else {
                    false
                }
            }
            ACTION_PARTNER_CODE -> {
                if (actions.partnerCode()) {
                    onEnterPartnerCode()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
        // Removed whether or not the action was handled, so later emissions or retries never run
        // the deep link again.
        arguments?.remove(ARG_ACTION)
        return didHandle
    }

    /**
     * Nulling the field lets showExistingPurchases create a new snackbar on a later call.
     */
    private fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results without data are ignored. Otherwise the data is passed to onCloudConnectResult,
        // and the callback below only reacts to one specific case.
        data?.apply {
            onCloudConnectResult(this) { ccResponse ->
                if (requestCode == CCRequest.ONBOARD_WITH_RECEIPTS.code &&
                    ccResponse.actionResult.resultCode == 6
                ) {
                    showErrorDialog(
                        ErrorDialogFragment.ErrorType.Activation(
                            retry = false,
                            details = ccResponse.actionResult.detailCode
                        )
                    )
                }
            }
        }
    }

    /**
     * Callers store one of the ACTION_ values under ARG_ACTION in the fragment arguments, and
     * navigateToDeepLinkedScreen reads and removes it.
     */
    companion object {

        /**
         * Argument key holding the action to invoke when the fragment is opened.
         */
        const val ARG_ACTION = "action"

        /**
         * Action that invokes the plan selection UI when multiple products are available.
         */
        const val ACTION_PLANS = "plans"

        /**
         * Action that invokes the "Enter Product Key" UI.
         */
        const val ACTION_PRODUCT_KEY = "product_key"

        /**
         * Action that invokes the "Enter Partner Code" UI.
         */
        const val ACTION_PARTNER_CODE = "partner_code"
    }
}
