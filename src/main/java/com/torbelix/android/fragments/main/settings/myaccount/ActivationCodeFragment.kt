/*
 * Collects an activation code on a Compose form. The code comes either from typing or from the
 * navigation arguments. Activation runs on an IO coroutine through the billing manager's license.
 * On success, the returned feature is saved as JSON in the global properties. Then, back on the
 * main thread, the activation-result content is proposed to the activity-wide view model. The
 * trimmed input is mirrored in bundleActivationCode during composition, and it is returned as a
 * fragment result when the network drops.
 */
package com.torbelix.android.fragments.main.settings.myaccount

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.avast.android.secure.browser.billing.BillingManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.myaccount.ActivationCodeScreen
import com.torbelix.android.core.R
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.JvmField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

@AndroidEntryPoint(AMainFragment::class)
@ExperimentalComposeUiApi
class ActivationCodeFragment : Hilt_ActivationCodeFragment() {

  override val screen: TrackedScreen = TrackedScreen.MyAccountActivationCode

  @JvmField @Inject var billingManager: BillingManager? = null

  override val layoutResource: Int = R.layout.fr_activation_code
  override val currentDestinationId: Int = R.id.nav_activationcode

  override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar

  val mainContentViewModel: MainContentViewModel by activityViewModels()

  /**
   * Assigned only during composition, so it has a value only after the screen has composed at
   * least once.
   */
  lateinit var bundleActivationCode: String

  private suspend fun activateCode(code: String?) {
    // Null input, or input shorter than three characters after the callers trim it, returns
    // without contacting the license; "  ab " trims to "ab" and is ignored.
    if (code == null || code.length < 3) {
      return
    }
    // If billingManager or its license is null, the safe calls yield null and the failure branch
    // runs.
    val feature = billingManager?.license?.activateWalletKey(code);
    { "storing feature $feature" }
    if (feature != null) {
      val gpr = retrieveGlobalPropsRepository()
      gpr.set(PrefLiterals.BILLING_PRO_FEATURE, feature.toJson())
      // This method runs on Dispatchers.IO, so the view-model call is posted to the main looper.
      Handler(Looper.getMainLooper()).post {
        // The fragment may have been detached while activation was running; in that case
        // requireActivity would throw, so nothing is proposed.
        if (isAdded) {
          mainContentViewModel.proposeContent(0L,
              requireActivity().applicationContext.packageName +
                  ".VIEW_ACTIVATION_RESULT")
        }
      }
    } else {
      { "error activating code $code" }
    }
  }

  override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
    val view = super.createView(inflater, container)

    val composeView = view.findViewById<ComposeView>(R.id.compose_view_activation_code)
    composeView.setContent {
      ASBTheme {
        // If the fragment's view is not attached yet, this composition draws nothing.
        val ctx = this@ActivationCodeFragment.view ?: return@ASBTheme
        val fragCtx = this@ActivationCodeFragment
        val args = ActivationCodeFragmentArgs.fromBundle(requireArguments())
        // TextFieldValue.Saver keeps the typed text and selection across configuration changes and
        // process recreation.
        var activationCodeInput by rememberSaveable(stateSaver = TextFieldValue.Saver) {
          mutableStateOf(TextFieldValue(""))
        }
        // Refreshed on every recomposition so the mirrored value matches the restored input.
        bundleActivationCode = activationCodeInput.text.trim()
        val activationCode = args.activationCode
        ActivationCodeScreen(view = ctx,
            activationCode = activationCodeInput,
            onActivationCodeChange = {
              activationCodeInput = it
              bundleActivationCode = it.text.trim()
            },
            onClickEula = { content ->
              if (StringUtils.isNotBlank(content)) {
                // Any non-blank link that does not contain "eula" is recorded as privacy_policy.
                analyticsManager.recordInteraction(screen,
                    if (!content.contains("eula")) "privacy_policy" else "eula")
              }
              mainContentViewModel.proposeContent(0L, content)
              fragCtx.popBackStack(R.id.nav_main, false)
            }) {
          analyticsManager.recordInteraction(screen, "submit_activation_code")
          // The job is tied to the fragment's lifecycle, and the input is read when submit is
          // pressed.
          fragCtx.lifecycleScope.launch(Dispatchers.IO) {
            activateCode(activationCodeInput.text.trim())
          }
        }

        setupNetworkWarning()

        // The Unit key runs this once per entry into composition; a code passed in the arguments
        // fills the field and is activated without a submit.
        LaunchedEffect(key1 = Unit) {
          if (activationCode != null) {
            activationCodeInput = TextFieldValue(activationCode)
            launch(Dispatchers.IO) {
              activateCode(activationCodeInput.text.trim())
            }
          }
        }
      }
    }

    return view
  }

  override fun onNetworkDisconnected() {
    // Hands the current trimmed code to whoever listens on this key before the base class reacts
    // to the disconnect.
    setFragmentResult(
        "requestActivationCodeKey", bundleOf("activationCode" to bundleActivationCode))
    super.onNetworkDisconnected()
  }
}
