/*
 * Base class for bottom sheets that navigate through the activity's main NavController and can ask
 * the screens they open for a result. Each navigation call first gets the controller from the
 * hosting activity. It acts only when the controller's current destination equals
 * currentDestinationId; otherwise it logs a warning and does nothing. Results are keyed by a
 * request code from the "requestCode" argument. startNavigationForResult stores the input in the
 * activity-scoped NavSharedState and observes the result code. The pending code is saved in
 * instance state so that onViewStateRestored can observe it again after recreation.
 */
package com.torbelix.android.fragments.dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.logic.R
import com.torbelix.android.navigation.NavSharedState
import com.torbelix.android.navigation.Navigable
import com.torbelix.android.navigation.ResultCodeObserver
import com.torbelix.android.navigation.ResultNavigable
import com.torbelix.android.utils.Logger

abstract class NavigableBottomSheetFragment : BottomSheetFragment(), Navigable, ResultNavigable {

  companion object {
    private const val START_NAVIGATION_FOR_RESULT_REQUEST_CODE_KEY =
        "start.navigation.for.result.request.code"
  }

  /**
   * Request code of the navigation this sheet started and still awaits. It survives recreation
   * through onSaveInstanceState.
   */
  private var pendingRequestCode: String? = null
  /**
   * Request code this sheet was itself opened with, read from its arguments in onViewCreated; it
   * is null before that or when the argument is absent.
   */
  var requestCode: String? = null
    private set

  /**
   * Scoped to the activity, so every fragment of the same activity shares this instance.
   */
  private val mainContentViewModelLazy: Lazy<MainContentViewModel> = activityViewModels()
  val mainContentViewModel: MainContentViewModel get() = mainContentViewModelLazy.value

  private val navSharedStateLazy: Lazy<NavSharedState> = activityViewModels()
  override val navSharedState: NavSharedState get() = navSharedStateLazy.value

  /**
   * Null while the fragment is not attached to an activity.
   */
  override val navController: NavController? get() =
      activity?.let { Navigation.findNavController(it, R.id.main_nav_host_fragment) }

  override fun isCurrentDestination(destinationId: Int) =
      navController?.currentDestination?.id == destinationId

  override fun navigate(directions: NavDirections, navOptions: NavOptions?) {
    val navController = this.navController
    if (navController == null) {
      Logger.NAV.w {
        "not navigating to ${directions::class.java.simpleName}, nav controller is null in ${this::class.java.simpleName}!"
      }
      return
    }
    // Navigation is skipped when this sheet's destination is no longer the controller's current
    // one.
    if (isCurrentDestination(currentDestinationId)) {
      navController.navigate(directions, navOptions)
    } else {
      Logger.NAV.w {
        "not navigating to ${directions::class.java.simpleName}, current destination is not the tip (in ${this::class.java.simpleName})!"
      }
    }
  }

  /** Starting navigation for a result is expecting a return from the target navigations with
   * the given request code.
   */
  @JvmOverloads
  fun startNavigationForResult(directions: NavDirections, input: Bundle? = null) {
    // A null code means no result is expected: nothing is stored or observed, but navigation still
    // happens.
    pendingRequestCode = directions.arguments.getString("requestCode")
    if (pendingRequestCode != null) {
      navSharedState.setInput(pendingRequestCode!!, input)
      // Observing with viewLifecycleOwner needs a created view and ends when the view is
      // destroyed, which is why onViewStateRestored attaches the observer again.
      navSharedState.loadResultCode(pendingRequestCode!!)
          .observe(viewLifecycleOwner, ResultCodeObserver(this, pendingRequestCode!!))
    }
    navigate(directions, null)
  }

  override fun navigateUp(): Boolean {
    val navController = this.navController
    if (navController == null) {
      Logger.NAV.w {
        "not navigating up, nav controller is null in ${this::class.java.simpleName}!"
      }
      return false
    }
    return if (isCurrentDestination(currentDestinationId)) {
      navController.navigateUp()
    } else {
      Logger.NAV.w {
        "not navigating up, current destination is not the tip (in ${this::class.java.simpleName})!"
      }
      false
    }
  }

  fun popBackStack(): Boolean = popBackStack(null, null)

  override fun popBackStack(destinationId: Int?, inclusive: Boolean?): Boolean {
    val navController = this.navController
    if (navController == null) {
      Logger.NAV.w {
        "not popping backstack, nav controller is null in ${this::class.java.simpleName}!"
      }
      return false
    }
    return if (isCurrentDestination(currentDestinationId)) {
      // Without a destination id, only the top entry is popped; with one, inclusive defaults to
      // false, so that destination stays on the stack.
      if (destinationId == null) navController.popBackStack()
      else navController.popBackStack(destinationId, inclusive ?: false)
    } else {
      Logger.NAV.w {
        "not popping backstack, current destination is not the tip (in ${this::class.java.simpleName})!"
      }
      false
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString(START_NAVIGATION_FOR_RESULT_REQUEST_CODE_KEY, pendingRequestCode)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The pending code is replaced only when restoring; a fresh view keeps any code already set.
    if (savedInstanceState != null) {
      pendingRequestCode = savedInstanceState.getString(START_NAVIGATION_FOR_RESULT_REQUEST_CODE_KEY)
    }
    // get request code
    arguments?.let { requestCode = it.getString("requestCode") }
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    // This runs after onViewCreated, so pendingRequestCode already holds the restored value here.
    if (pendingRequestCode != null) {
      navSharedState.loadResultCode(pendingRequestCode!!)
          .observe(viewLifecycleOwner, ResultCodeObserver(this, pendingRequestCode!!))
    }
  }
}
