/*
 * Shows a licensing error pop-up and reports the user's choice back to the caller through the
 * fragment result API. A caller builds it with newInstance, which stores a parcelable ErrorType in
 * the arguments. onViewCreated reads that type to choose the title, the message and whether a
 * retry button appears. Button presses and cancellation go through sendResult, which posts one
 * Action and then dismisses the dialog.
 */
package com.pritario.feature.licensing.paywall

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.pritario.feature.licensing.R
import com.pritario.widgets.ButtonType
import com.pritario.widgets.PopUpViewSpec1
import com.lanretro.symlog.SymLog
import kotlinx.parcelize.Parcelize

class ErrorDialogFragment : DialogFragment() {

    /**
     * Each subtype carries retry, which decides whether the second button offers a retry, and
     * details, which fills the server error message for Activation and Update but is not shown for
     * ProductDetails.
     */
    sealed class ErrorType(open val retry: Boolean, open val details: String) : Parcelable {

        @Parcelize
        data class Activation(
            override val retry: Boolean,
            override val details: String
        ) : ErrorType(retry, details)

        @Parcelize
        data class Update(
            override val retry: Boolean,
            override val details: String
        ) : ErrorType(retry, details)

        @Parcelize
        data class ProductDetails(
            override val retry: Boolean,
            override val details: String = ""
        ) : ErrorType(retry, details)
    }

    enum class Action {
        CLOSE, CANCEL, RETRY
    }

    companion object {
        const val KEY_RESPONSE = "response"

        private const val ARG_ERROR_TYPE = "error_type"

        private const val TAG = "licensing"

        /**
         * The type must be passed through arguments: onViewCreated reads it back with a non-null
         * assertion, so a fragment created without it fails there.
         */
        internal fun newInstance(errorType: ErrorType) = ErrorDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ERROR_TYPE, errorType)
            }
        }
    }

    internal fun sendResult(action: Action) {
        // The request key is this class's name, so a listener must register under that same key to
        // receive the Action stored under KEY_RESPONSE.
        setFragmentResult(javaClass.name, bundleOf(KEY_RESPONSE to action))
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onDismiss(dialog)
        SymLog.d(TAG, "$this.onCancel")
        sendResult(Action.CANCEL)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = PopUpViewSpec1(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window background so only the pop-up view's own drawing shows.
        requireDialog().window?.setBackgroundDrawableResource(android.R.color.transparent)

        val type = requireArguments().getParcelable<ErrorType>(ARG_ERROR_TYPE)!!
        SymLog.d(TAG, "$this.onViewCreated: $type")

        val spec1 = view as PopUpViewSpec1

        spec1.setTitle(when (type) {
            is ErrorType.Activation -> getString(R.string.license_paywall_failure_title_activation)
            is ErrorType.Update -> getString(R.string.license_paywall_failure_title_upgrade)
            is ErrorType.ProductDetails -> ""
        })

        spec1.setDescription(when (type) {
            is ErrorType.ProductDetails -> getString(R.string.license_product_details_error_message)
            else -> getString(R.string.license_paywall_failure_upgrade_server_error, type.details)
        })

        spec1.setButtonTitle(ButtonType.H_BUTTON1, getString(R.string.license_popup_close))
        spec1.setButtonOnClickListener(ButtonType.H_BUTTON1) { sendResult(Action.CLOSE) }

        // When retry is false, the second button gets a blank title and no click listener here, so
        // this code never sends RETRY from it.
        if (type.retry) {
            spec1.setButtonTitle(
                ButtonType.H_BUTTON2,
                getString(R.string.license_paywall_failure_try_again_btn)
            )
            spec1.setButtonOnClickListener(ButtonType.H_BUTTON2) { sendResult(Action.RETRY) }
        } else {
            spec1.setButtonTitle(ButtonType.H_BUTTON2, "")
        }
    }
}
