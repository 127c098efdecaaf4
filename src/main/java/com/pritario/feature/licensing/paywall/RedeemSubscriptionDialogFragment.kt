/*
 * Shows a bottom sheet with up to three redeem buttons, each visible only when its option is in
 * the list passed to newInstance. Tapping a button publishes that option as a fragment result and
 * dismisses the sheet. The result's request key is this class's runtime name, so a listener must
 * register under that same key to receive it. The view binding lives from onCreateView to
 * onDestroyView.
 */
package com.pritario.feature.licensing.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pritario.feature.licensing.databinding.LicenseFragmentRedeemSubscriptionBinding

class RedeemSubscriptionDialogFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared so the destroyed view is
     * not kept.
     */
    private var binding: LicenseFragmentRedeemSubscriptionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binder = LicenseFragmentRedeemSubscriptionBinding.inflate(inflater, container, false)
        binding = binder
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The unchecked cast relies on newInstance having stored a List of RedeemOption under this
        // key.
        @Suppress("UNCHECKED_CAST")
        val redeemOptions =
            requireArguments().getSerializable(ARG_REDEEM_OPTIONS) as List<RedeemOption>

        // The !! holds because onViewCreated runs after onCreateView has assigned the binding.
        binding!!.run {
            enterProdKeyBtn.apply {
                isVisible = RedeemOption.PRODUCT_KEY in redeemOptions
                setOnClickListener { publishResult(RedeemOption.PRODUCT_KEY) }
            }

            enterPartnerCodeBtn.apply {
                isVisible = RedeemOption.PARTNER_CODE in redeemOptions
                setOnClickListener { publishResult(RedeemOption.PARTNER_CODE) }
            }

            retrieveYourPurchaseBtn.apply {
                isVisible = RedeemOption.REFRESH_SUBSCRIPTION in redeemOptions
                setOnClickListener { publishResult(RedeemOption.REFRESH_SUBSCRIPTION) }
            }
        }
    }

    internal fun publishResult(response: RedeemOption) {
        // Callers read the chosen option under KEY_RESPONSE from a result keyed by this runtime
        // class name.
        val requestKey = javaClass.name
        setFragmentResult(requestKey, bundleOf(KEY_RESPONSE to response))
        dismiss()
    }

    enum class RedeemOption {
        PRODUCT_KEY, PARTNER_CODE, REFRESH_SUBSCRIPTION;
    }

    companion object {
        private const val ARG_REDEEM_OPTIONS = "redeem_options"
        const val KEY_RESPONSE = "response"

        internal fun newInstance(redeemOptions: List<RedeemOption>) =
            RedeemSubscriptionDialogFragment().apply {
                // An empty list leaves all three buttons hidden.
                arguments = bundleOf(ARG_REDEEM_OPTIONS to redeemOptions)
            }
    }
}
