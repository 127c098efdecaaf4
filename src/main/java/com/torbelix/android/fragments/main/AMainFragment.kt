/*
 * Base for main-screen fragments that ties together PIN checks, theming by the current mode, and
 * login results. After the view is created, and again on each resume, it waits until the view
 * lifecycle is started. It then reads the first preset id from the activity-shared mode view model
 * and hands it to updateTheme, which picks a background color for the system bars. On resume,
 * checkPin also watches the PIN manager's flow and opens the PIN check screen when that flow asks
 * for one. Login results returned through onNavigationResult register the push token for the new
 * session and then open sync setup.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.whenStarted
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.client.model.Session
import com.torbelix.android.logic.firebase.FcmManager
import com.torbelix.android.pincode.PinManager
import com.torbelix.android.pincode.util.PinTarget
import com.torbelix.android.repo.main.VpnCenterViewModel
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.ui.R
import com.torbelix.android.utils.DayNightViewModel
import com.torbelix.android.utils.TentaImageUtils
import com.torbelix.android.utils.ThemeUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Abstract main fragment.
 */
@AndroidEntryPoint(ATentaFragment::class)
abstract class AMainFragment : Hilt_AMainFragment(), View.OnClickListener {

  /**
   * When false, updateTheme always uses the plain background and skips fragments that host
   * children, and a sub fragment skips the resume theme pass entirely.
   */
  open val modeAware: Boolean = false

  /**
   * When false, checkPin returns at once, so this fragment never opens the PIN screen.
   */
  open val mustValidate: Boolean = true

  // ------------------------------------------------------------------------------------------
  // ------------ ATTRS -----------------------------------------------------------------------
  // ------------------------------------------------------------------------------------------

  @Inject
  lateinit var clientVM: ClientVM

  @Inject
  lateinit var pinManager: PinManager

  val zoneViewModel: ZoneViewModel by viewModels<ZoneViewModel>()
  val vpnCenterViewModel: VpnCenterViewModel by viewModels<VpnCenterViewModel>()
  /**
   * Activity-scoped, so every fragment in the activity reads the same preset id.
   */
  val modeAwareViewModel: ModeAwareViewModel by activityViewModels<ModeAwareViewModel>()
  val dayNightViewModel: DayNightViewModel by activityViewModels<DayNightViewModel>()


  // ------------------------------------------------------------------------------------------
  // ------------ INIT, DESTROY ---------------------------------------------------------------
  // ------------------------------------------------------------------------------------------

  override fun onResume() {
    super.onResume()
    checkPin()
    // Subfragments follow the mode only when they are mode aware.
    if (this !is ASubFragment || modeAware) {
      val presetIdFlow = modeAwareViewModel.presetIdFlow
      val owner = viewLifecycleOwner
      owner.lifecycleScope.launch {
        owner.whenStarted {
          // take(1) applies only the preset current at that moment, so later mode changes are not
          // followed until the next resume or view creation.
          presetIdFlow.take(1).collect { modeId ->
            updateTheme(modeId)
          }
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val presetIdFlow = modeAwareViewModel.presetIdFlow
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
      owner.whenStarted {
        presetIdFlow.take(1).collect { modeId ->
          updateTheme(modeId)
        }
      }
    }
  }

  override fun onClick(v: View) {
    // n/a
  }

  override fun onNavigationResult(
    requestCode: String,
    resultCode: Int,
    result: Bundle?,
  ): Boolean {
    when (requestCode) {
      REQUEST_CODE_LOGIN -> {
        logV { "sign in result: ${result}, null" }
        // Only result code 0 with a bundle goes on; a bundle without a "result" session still
        // counts as handled through the early return true.
        if (resultCode == 0 && result != null) {
          val session = result.getParcelable<Session>("result")
            ?: return true
          // register current FCM token if available for user
          session.let { FcmManager.registerFCMToken(it, null) }
          // navigate to sync state selection
          val act = MainNavigationDirections.actionGlobalToSyncTurnon(session)
          navigate(act)
        }
        // A login request is always reported as handled, whatever the outcome; any other request
        // code returns false.
        return true
      }

      else -> return false
    }
  }

  fun checkPin() {
    if (!this.mustValidate) return
    val pinCheckedFlow =
      pinManager.shouldAskForPin
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
      // Collection starts each time the view reaches STARTED and is cancelled when it stops, so a
      // true value emitted while visible opens the PIN check with the reason "expired".
      owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        pinCheckedFlow
          .cancellable()
          .collect { requirePin ->
            if (requirePin) {
              val act =
                MainNavigationDirections.actionGlobalToPin(
                  PinTarget.CHECK.name, null, "expired"
                )
              navigate(act)
            }
          }
      }
    }
  }

  open fun updateTheme(mode: Int) {
    // A mode of -1, or a fragment that is detached or has no context, leaves the system bars
    // unchanged.
    if (context == null || host == null || mode == -1) return
    if (dayNightViewModel.isNightModeEnforced()) return
    if (!modeAware) {
      // A non-mode-aware fragment that hosts child fragments leaves the bars unchanged.
      if (childFragmentManager.fragments.isNotEmpty()) return
    }
    // Don't update subfragment; use parent fragment to adjust theme.
    if (!modeAware && this is ASubFragment) return
    // For example, a mode-aware fragment with mode 2 gets background_dark, while mode 0 or any
    // fragment that is not mode-aware gets background.
    val color = if (!modeAware) R.color.background
                                else when (mode) {
                                  2 -> R.color.background_dark
                                  else -> R.color.background
                                }
    // requireView throws if the view is already gone, and that exception is logged with the color
    // hex instead of crashing.
    try {
      activity?.window?.let { window ->
        ThemeUtils.applyThemedSystemBars(
          window,
          requireView(),
          requireView().context.getColor(color)
        )
      }
    } catch (e: Exception) {
      logW(e) { "failed updating theme for current mode: ${TentaImageUtils.getColorHex(color)}" }
    }
  }

  companion object {
    /**
     * Request key that onNavigationResult matches to recognize the sign-in result.
     */
    const val REQUEST_CODE_LOGIN = "rc.a.main.fragment.login"
  }
}
