/*
 * Hosts a Compose PIN screen and the biometric dialogs around it. createView gives pinManager its
 * target from the navigation argument, and the PinCode composable then calls back into the
 * fragment for progress, back presses, the fingerprint prompt and completion. While the view is
 * started, onViewCreated collects the view model's state and opens an enroll confirmation sheet on
 * ENROLL_FINGERPRINT; onViewCreated and onResume also offer the validation prompt. Both kinds of
 * dialog send their outcome to pinManager.onBiometricsResult through DialogResult callbacks, and
 * the dialog type byte tells the two apart. onDone closes the progress sheet, records analytics or
 * posts a result depending on the target, and navigates up.
 */
package com.torbelix.android.fragments.main.settings.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.torbelix.android.analytics.IT
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.utils.main.settings.pin.PinCode
import com.torbelix.android.fragments.dialogs.ConfirmBottomFragment
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.fragments.main.ProgressBottomFragment
import com.torbelix.android.logic.TentaDialogListener
import com.torbelix.android.pincode.BiometricDialogProvider
import com.torbelix.android.pincode.util.PinState
import com.torbelix.android.pincode.util.PinTarget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch

/**
 * Fragment for setting or changing the application's PIN code
 */
@ExperimentalAnimationApi
internal class PinCodeFragment : AMainFragment(), BiometricDialogProvider {

    private val viewModel: PinViewModel by viewModels()
    private val args: PinCodeFragmentArgs by navArgs()

    override val screen = TrackedScreen.PINScreen
    override val currentDestinationId = R.id.nav_pincode_page
    override val mustValidate = false

    override val layoutResource = R.layout.fr_pin

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val v = super.createView(inflater, parent)

        // Runs before setContent, so pinManager already knows which flow this opening of the
        // screen is for (such as SET, CHANGE or RESET) when the composable first draws.
        pinManager.setTarget(args.action)

        v.findViewById<ComposeView>(R.id.compose_view_pin).setContent {
            ASBTheme {
                // Every callback is a method reference, so the composable never touches dialogs or
                // navigation itself; it only asks the fragment to do so.
                PinCode(
                    screen = screen,
                    onFingerprintClicked = ::onFingerprintClicked,
                    onBackPress = ::onBackPressed,
                    showProgress = ::showProgress,
                    onDone = ::onDone,
                )
            }
        }

        return v
    }

    /**
     * Closes any progress sheet left open by showProgress. For SET and CHANGE it records an
     * analytics event. For RESET it posts a bundle with "result" = true under request code 0 for
     * the previous destination. Any other target just navigates up.
     */
    private fun onDone() {
        dismissProgress()

        Logger.PINCODE.i { "Done with ${viewModel.target}" }
        when (viewModel.target) {
            PinTarget.SET, PinTarget.CHANGE -> analyticsManager.record(IT.SDSETTINGS_PINCODE_SET)
            PinTarget.RESET -> setNavigationResult(0, Bundle().apply { putBoolean("result", true) })
            else -> {}
        }

        navigateUp()
    }

    private fun dismissProgress() {
        // The sheet is looked up by tag and dismissed only while the fragment has a host and the
        // child manager has not saved its state; otherwise nothing happens.
        if (host != null && !childFragmentManager.isStateSaved) {
            (childFragmentManager.findFragmentByTag(TAG_PIN_PROGRESS) as? ProgressBottomFragment)
                ?.dismissAllowingStateLoss()
        }
    }

    private fun showProgress() {
        val msg = getString(R.string.progress_change_pincode)
        // The tag is what dismissProgress and onViewCreated use to find this sheet again.
        ProgressBottomFragment.newInstance(msg, R.drawable.spinning_loader)
            .show(childFragmentManager, TAG_PIN_PROGRESS)
    }

    override fun onBackPressed() {
        // Normal back navigation happens only when the target allows backing out and the state is
        // not BLOCKED. In every other case a toast is shown and all activities in the task are
        // finished, so the PIN screen cannot be left for the rest of the app.
        if (viewModel.target.mayBackOut && viewModel.state.value != PinState.BLOCKED) {
            super.onBackPressed()
        } else {
            // Exit the app
            Toast.makeText(requireContext(), R.string.tenta_closing, Toast.LENGTH_SHORT).show()
            requireActivity().finishAffinity()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each return to the resumed state offers biometric validation again, which adds to the
        // call made in onViewCreated.
        onFingerprintClicked()
    }

    private fun onFingerprintClicked() {
        // Does nothing unless pinManager reports biometrics as available and the current target
        // allows biometric authentication; the user then types the PIN instead.
        if (pinManager.biometricsAvailable && viewModel.target.mayUseBiometricAuth) {
            showBioDialog(DIALOG_TYPE_FINGERPRINT_VALIDATE, object : BiometricDialogProvider.DialogResult {
                override fun onDialogResult(dialogType: Byte, fingerPrintValidated: Boolean, errorCode: Int) {
                    Logger.PINCODE.i { "FingerPrint auth ${if (fingerPrintValidated) "success" else "failed"}" }
                    pinManager.onBiometricsResult(fingerPrintValidated, dialogType, errorCode)
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only tells whether a progress sheet with this tag already exists, for example after the
        // view was recreated; the value is used for logging alone.
        val hasProgress = childFragmentManager.findFragmentByTag(TAG_PIN_PROGRESS) is ProgressBottomFragment
        Logger.PINCODE.e { "Progress is ${if (hasProgress) "" else "NOT "}showing!" }

        val stateFlow: Flow<PinState> = viewModel.state
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection starts each time the view lifecycle reaches STARTED and is cancelled when
            // it drops below, so the enroll sheet is never requested while the view is stopped.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.cancellable()
                    .collect { newState: PinState? ->
                        if (newState == PinState.ENROLL_FINGERPRINT) {
                            // The handler holds the fragment so it can reach pinManager and close
                            // the enroll sheet by its tag.
                            showBioDialog(DIALOG_TYPE_FINGERPRINT_ENROLL, FingerprintResultHandler(this@PinCodeFragment))
                        }
                    }
            }
        }

        onFingerprintClicked()
    }

    /**
     * Any progress sheet is closed first. The enroll type opens a non-cancelable confirmation
     * sheet, and only while the fragment's state is not saved. The validate type opens the system
     * BiometricPrompt on the main-thread executor. Any other byte does nothing.
     */
    override fun showBioDialog(dialogType: Byte, resultCallback: BiometricDialogProvider.DialogResult) {
        dismissProgress()
        if (dialogType == DIALOG_TYPE_FINGERPRINT_ENROLL) {
            if (!isStateSaved && host != null && !childFragmentManager.isStateSaved) {
                // Setup listener
                val listener: TentaDialogListener = FingerprintDialogListener(resultCallback, dialogType)

                ConfirmBottomFragment.newInstance(
                    getString(R.string.dlg_title_fingerprint_enroll),
                    getString(R.string.dlg_body_fingerprint_enroll),
                    getString(R.string.yes),
                    getString(R.string.dlg_action_no_thanks),
                    R.drawable.ic_fingerprint_lock
                ).setEmphasized(true).setListener(listener).apply {
                    // Because the sheet cannot be cancelled, it normally closes through its yes or
                    // no button, and those map to true or false results.
                    isCancelable = false
                    show(this@PinCodeFragment.childFragmentManager, TAG_TENTA_USE_FINGERPRINT)
                }
            } else {
                // The fragment is no longer attached, so the enroll prompt is not shown
                { "not showing biometric enroll prompt for fragment is not attached anymore" }
            }
        } else if (dialogType == DIALOG_TYPE_FINGERPRINT_VALIDATE) {
            // Create callback for biometric AuthPrompt
            val cb = BiometricAuthCallback(dialogType, resultCallback)

            // Build prompt info
            val config = BiometricPrompt.PromptInfo.Builder()
                .setTitle(resources.getString(R.string.biometric_prompt_title))
                .setSubtitle(resources.getString(R.string.biometric_prompt_subtitle))
                .setNegativeButtonText(resources.getString(R.string.biometric_prompt_skip))
                .build()

            // Create and show the BiometricPrompt
            BiometricPrompt(this, AppExecutor.mainThread(), cb).authenticate(config)
        }
    }

    /**
     * Biometric prompt auth handler
     */
    internal class BiometricAuthCallback /**
         * Constructor
         *
         * @param dialogType Dialog type identifier
         * @param callback   Dialog results callback
         */(
        private val dialogType: Byte,
        private val callback: BiometricDialogProvider.DialogResult?
    ) : BiometricPrompt.AuthenticationCallback() {
        // Reports failure together with the prompt's error code, for instance when the skip
        // negative button is pressed, so pinManager can tell the cause.
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            callback?.onDialogResult(dialogType, false, errorCode)
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            callback?.onDialogResult(dialogType, true, 0)
        }

        // Called for an unrecognized biometric while the prompt stays open; it is reported as
        // failure with code 0, which only the code separates from errors.
        override fun onAuthenticationFailed() {
            callback?.onDialogResult(dialogType, false, 0)
        }
    }

    private class FingerprintResultHandler(private val fragment: PinCodeFragment) : BiometricDialogProvider.DialogResult {
        override fun onDialogResult(dialogType: Byte, success: Boolean, errorCode: Int) {
            // pinManager gets the result first; the confirmation sheet is then dismissed in case
            // it is still showing.
            fragment.pinManager.onBiometricsResult(success, dialogType, errorCode)

            // Dismiss not needed Confirmation dialog, if shown
            (fragment.childFragmentManager.findFragmentByTag(TAG_TENTA_USE_FINGERPRINT) as? ConfirmBottomFragment)?.dismissAllowingStateLoss()
        }
    }

    /**
     * Fingerprint prompt (AlertDialog) listener
     */
    internal class FingerprintDialogListener // Constructor
        (
        private val resultCallback: BiometricDialogProvider.DialogResult?,
        private val dialogType: Byte
    ) : TentaDialogListener {
        // Set by either button so that a later onDismissed does not send a second result; a
        // dismissal with no button pressed counts as a refusal.
        private var resultSent = false

        override fun onPositiveClicked(fragment: DialogFragment) {
            resultSent = true
            resultCallback?.onDialogResult(dialogType, true, 0)
        }

        override fun onNegativeClicked(fragment: DialogFragment) {
            resultSent = true
            resultCallback?.onDialogResult(dialogType, false, 0)
        }

        override fun onDismissed(fragment: DialogFragment) {
            if (!resultSent) {
                resultCallback?.onDialogResult(dialogType, false, 0)
            }
        }
    }

    companion object {
        // Constants
        private const val TAG_TENTA_USE_FINGERPRINT = "TentaUseFingerprint"
        /**
         * Tags let child sheets be found again by findFragmentByTag after they are shown.
         */
        private const val TAG_PIN_PROGRESS = "PINProgressBS"
        /**
         * These bytes travel through DialogResult to pinManager and select the enroll or validate
         * branch in showBioDialog.
         */
        private const val DIALOG_TYPE_FINGERPRINT_ENROLL: Byte = 0
        private const val DIALOG_TYPE_FINGERPRINT_VALIDATE: Byte = 1
    }
}
