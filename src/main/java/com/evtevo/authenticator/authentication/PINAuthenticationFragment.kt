/*
 * Asks the user for a PIN and reports the outcome through setResult on the hosting activity.
 * newInstance packs an optional Arguments into the fragment's bundle, and onCreate unpacks it.
 * onViewCreated wires a listener to the PIN input, then checks whether a PIN is saved and whether
 * retries remain, and reports an error at once if either check fails. Each complete entry goes to
 * the PIN manager: a valid PIN reports success, a lockout reports a PIN error, and any other
 * status clears the input for another try. onResume gives the input focus and keeps the soft
 * keyboard visible.
 */
package com.evtevo.authenticator.authentication

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.pritario.analytics.logScreen
import com.evtevo.authenticator.R
import com.evtevo.authenticator.databinding.FragmentPinAuthenticationBinding
import com.lanretro.symlog.SymLog
import kotlinx.parcelize.Parcelize

/**
 * Fragment that shows a user interface for secondary authentication by entering a PIN.
 */
internal class PINAuthenticationFragment : Fragment(R.layout.fragment_pin_authentication) {

    private lateinit var pinInput: PINInputLayout
    /**
     * Kept as a field so that onDestroy can unregister the same instance that onViewCreated added.
     */
    private lateinit var listener: PINInputLayout.Listener
    private lateinit var binding: FragmentPinAuthenticationBinding

    /**
     * Arguments used to configure this fragment's behavior.
     *
     * @property image Optional resource identifier of an image that should be displayed. If null,
     * no image is shown.
     */
    @Parcelize
    internal data class Arguments(
        @DrawableRes val image: Int?
    ) : Parcelable

    companion object {

        private const val TAG = "PINAuthenticationFragment"

        private const val EXTRA_ARGUMENTS = "EXTRA_ARGUMENTS"

        /**
         * The bundle is only set when arguments is non-null, but onCreate requires both the bundle
         * and the EXTRA_ARGUMENTS entry.
         */
        fun newInstance(
            arguments: Arguments?
        ): PINAuthenticationFragment {
            return PINAuthenticationFragment().apply {
                if (arguments != null) {
                    setArguments(Bundle().apply { putParcelable(EXTRA_ARGUMENTS, arguments) })
                }
            }
        }
    }

    private lateinit var arguments: Arguments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no bundle was set, and the !! throws if the bundle holds
        // nothing under EXTRA_ARGUMENTS.
        arguments = requireArguments().getParcelable(EXTRA_ARGUMENTS)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPinAuthenticationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        pinInput.removePINChangeListener(listener)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen refocuses the input and asks for the
        // keyboard again.
        pinInput.setFocus(true)
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val pinManager = Provider.getPINManager(context)

        pinInput = binding.pinAuthenticationInput

        listener = object : PINInputLayout.Listener {
            // Only a finished entry is acted on, and intermediate edits are ignored.
            override fun onPINChanged(text: String) {}

            override fun onPINInputComplete(text: String) {
                // The input layout calls this once the text has exactly pin_length characters, so
                // only full-length PINs are verified.
                when (pinManager.verifyPin(text)) {
                    PINManager.PINStatus.VALID -> {
                        SymLog.d(TAG, "Pin verified successfully, return success.")
                        setResult(requireActivity(), SecondaryAuthenticationResult.Success(SecondaryAuthenticationType.Pin))
                    }

                    // A lockout reported on this attempt ends the flow with the same error code
                    // that the retry check in onViewCreated uses.
                    PINManager.PINStatus.INVALID_TOO_MANY_INCORRECT_ATTEMPTS -> {
                        val tooManyIncorrectAttempts = SecondaryAuthenticationResult.Error.PinError.PinErrorCode.TOO_MANY_INCORRECT_ATTEMPTS
                        SymLog.w(TAG, "Too many incorrect attempts, return code $tooManyIncorrectAttempts.")
                        setResult(requireActivity(), SecondaryAuthenticationResult.Error.PinError(
                            errorCode = tooManyIncorrectAttempts
                        ))
                    }

                    else -> {
                        // Any status other than the two above clears the text, so the user can
                        // enter the PIN again without leaving the screen.
                        SymLog.d(TAG, "Incorrect pin attempt, clear input.")
                        pinInput.resetPIN()
                    }
                }
            }
        }
        // The listener is registered before the saved-PIN and retry checks below, so it exists
        // even when those checks report an error.
        pinInput.addPINChangeListener(listener)

        if (arguments.image != null) {
            binding.authenticatorPinAuthenticationImage.setImageResource(arguments.image!!)
        }

        // The missing-PIN check comes first, so an unconfigured PIN reports NOT_SET_UP rather than
        // a PIN error.
        if (!pinManager.isPinSaved()) {
            val notSetup = SecondaryAuthenticationResult.Error.GeneralError.GeneralErrorCode.NOT_SET_UP
            SymLog.w(TAG, "No saved pin to authenticate, quit and return code $notSetup.")
            setResult(requireActivity(), SecondaryAuthenticationResult.Error.GeneralError(
                errorCode = notSetup
            ))
        } else if (!pinManager.isPinRetryAllowed()) {
            val tooManyIncorrectAttempts = SecondaryAuthenticationResult.Error.PinError.PinErrorCode.TOO_MANY_INCORRECT_ATTEMPTS
            SymLog.w(TAG, "Pin max retry limit reached, quit and return code $tooManyIncorrectAttempts.")
            setResult(requireActivity(), SecondaryAuthenticationResult.Error.PinError(
                errorCode = tooManyIncorrectAttempts
            ))
        }

        // This is logged after the checks, so the screen is recorded even when an error result has
        // already been set.
        Provider.analyticsDispatcher.logScreen("authenticator:pin authentication")
    }
}
