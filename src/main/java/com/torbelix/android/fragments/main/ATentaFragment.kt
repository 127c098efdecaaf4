package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.fragments.TrackedFragment
import com.torbelix.android.fragments.dialogs.ConfirmBottomFragment
import com.torbelix.android.logic.CommonDialogListener
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.navigation.NavSharedState
import com.torbelix.android.navigation.Navigable
import com.torbelix.android.navigation.ResultCodeObserver
import com.torbelix.android.navigation.ResultNavigable
import com.torbelix.android.ui.R
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch

/**
 * # ATentaFragment.
 *
 * Stores common App fragments logic (navigation, themes, back & up buttons, network warning).
 *
 * ## Navigation result mechanisms:
 *
 * _Setting navigation result underway:_
 * - Usually within `onBackPressed()` override.
 * - Setup certain integer result code, and optionally bundled data.
 *
 * _Receiving navigation (from) result underway:_
 * - Tag the navigated to destination fragment via the `requestCode` in the bundle.
 * - The result code is observed on the shared [Navigable.navSharedState] with a [ResultCodeObserver].
 */
abstract class ATentaFragment : TrackedFragment(), Navigable, ResultNavigable {

    /** Override and return a custom fragment theme. */
    @get:StyleRes
    open val themeResource: Int = R.style.TentaTheme_NoTitle

    /**
     * Request code of the destination navigated to for result from this fragment.
     *
     * Kept in the saved state so the result code can be observed again after restoring.
     */
    private var inputRequestCode: String? = null
        private set
    /**
     * ## Request Code.
     *
     * Fragment tag received from the navigating from destination.
     * Set a non-`null` request code as a String inside the navigation-to destination fragment bundle:
     * ```
     * startNavigationForResult(
     *     MyFragmentDirections.actionStartActivity().setRequestCode(MY_REQUEST_CODE)
     * )
     * ```
     * Setting `null` request code will prevent any navigation result observation setup.
     */
    var requestCode: String? = null
        private set

    /**
     * Starts true and is cleared by any setNavigationResult call. It is not kept in the saved
     * state, so after recreation a back press sends -1 again.
     */
    private var noNavigationResult: Boolean = true

    /**
     * Fragment layout resource ID.
     *  
     * Must be overridden in child classes.
     */
    @get:LayoutRes
    abstract val layoutResource: Int

    override val navController: NavController? get() {
        try {
            // The view lookup is tried first and the activity's nav host second; each failure is
            // swallowed so the next lookup can run.
            try { view?.let { return Navigation.findNavController(it) } } catch (_: Exception) { }
            try { activity?.let { return Navigation.findNavController(it, com.torbelix.android.logic.R.id.main_nav_host_fragment) } }
            catch (_: Exception) { }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("error getting nav controller from " +
                    "activity:$activity or view:$view for ${javaClass.simpleName}: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
        // Reached when both lookups fail or when neither a view nor an activity exists yet.
        FirebaseCrashlytics.getInstance().log("could not get nav controller from " +
                "activity:$activity or view:$view for ${javaClass.simpleName}")
        return null
    }

    /**
     * Nav shared VM.
     * 
     * Initialized with nav host activity scope.
     */
    override val navSharedState: NavSharedState by activityViewModels()

    /**
     * # Back-Pressed Callback.
     *
     * Calls [onBackPressed] method.
     */
    private val backPressedCallback = BackPressedCallback()

    /**
     * ## On Back Pressed.
     *
     * For back pressed event handling:
     * - Sets the -1 result code if no navigation result was set yet, then pops the back stack.
     * - May override in child classes.
     * - Called by [backPressedCallback].
     */
    open fun onBackPressed() {
        // The -1 default is sent only if no explicit result was set earlier, so an explicit result
        // is never overwritten on the way out.
        if (noNavigationResult) setNavigationResult(-1, null)
        popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null) inputRequestCode = savedInstanceState.getString("start.navigation.for.result.request.code")
        // Same "requestCode" argument key that startNavigationForResult reads from the directions.
        arguments?.let { requestCode = it.getString("requestCode") }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observers bound to viewLifecycleOwner die with the old view, so the restored request
        // code is observed again on the new one.
        if (inputRequestCode != null) navSharedState.let { nav ->
            nav.loadResultCode(inputRequestCode!!).let {
                it.observe(viewLifecycleOwner, ResultCodeObserver(this, inputRequestCode!!))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so back presses reach onBackPressed only while this
        // fragment's view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    fun setNavigationResult(resultCode: Int, result: Bundle?) {
        // Without a request code nothing is delivered, but the flag is still cleared, so
        // onBackPressed will not send -1 either.
        if (requestCode != null) navSharedState.setResult(requestCode!!, resultCode, result)
        noNavigationResult = false
    }

    /** Inflates fragment view by the layout resource ID, with given view group as the container. */
    open fun createView(inflater: LayoutInflater, group: ViewGroup?): View =
        inflater.cloneInContext(ContextThemeWrapper(inflater.context, themeResource))
        .inflate(layoutResource, group, false)

    /**
     * Override to initialize the fragment in child classes.
     */
    open fun init(content: ViewGroup, bundle: Bundle?) { }

    /**
     * ViewModel provider scoped to the main navigation graph.
     * 
     * @param withVMFactory VM factory to use.
     */
    open fun getVMProvider(withVMFactory: ViewModelProvider.Factory?): ViewModelProvider? = navController?.run {
        // Scoped to the main_navigation graph, so ViewModels are shared by every destination in
        // that graph while it stays on the back stack.
        if (withVMFactory == null) ViewModelProvider(getViewModelStoreOwner(R.id.main_navigation))
        else ViewModelProvider(getViewModelStoreOwner(R.id.main_navigation), withVMFactory)
    } ?: run {
        dbg { "can't create VM provider for the nav controller is null in ${javaClass.simpleName}!" }
        null
    }

    /**
     * The layout root must be a ViewGroup, otherwise this cast throws. init receives the saved
     * state, which is null on first creation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        (createView(inflater, container) as ViewGroup).apply { init(this, savedInstanceState) }

    override fun isCurrentDestination(destinationId: Int): Boolean =
        navController?.currentDestination?.let { it.id == destinationId } ?: false

    fun navigate(directions: NavDirections) {
        navigate(directions, null)
    }

    override fun navigate(directions: NavDirections, navOptions: NavOptions?) {
        val controller = navController ?: run {
            Logger.NAV.w { "not navigating to " +
                "${directions.javaClass.simpleName}, nav controller is null in ${javaClass.simpleName}!" }
            return
        }
        // Navigation runs only while the controller's current destination equals
        // currentDestinationId. Otherwise the request is dropped and only a warning is logged.
        if (isCurrentDestination(currentDestinationId))
            controller.navigate(directions, navOptions)
        else logDestinationWarning("not navigating to ${directions.javaClass.simpleName}", currentDestinationId)
    }

    /** Logs that the current destination is not the expected tip of the navigation. */
    private fun logDestinationWarning(pretext: String, destinationId: Int?) {
        Logger.NAV.w { "$pretext, current destination " +
            "is not the tip (in ${javaClass.simpleName})!\n" +
            "current: ${TentaUtils.getName(requireContext(), navController?.currentDestination?.id ?: 0)}" +
            "\nnav tip: ${TentaUtils.getName(requireContext(), destinationId ?: 0)}\n"
        }
    }

    fun startNavigationForResult(directions: NavDirections, navOptions: NavOptions? = null, input: Bundle? = null) {
        // Overwritten on every call, even with null, which drops observation for any earlier
        // request.
        inputRequestCode = directions.arguments.getString("requestCode")
        // The local copy lets the null check smart-cast, which the mutable property does not
        // allow.
        val inputRequestCode = inputRequestCode // alias for null checking.
        // Input is stored before navigating so the destination can read it. The result observer
        // lives only as long as this view.
        if (inputRequestCode != null) navSharedState.apply {
            setInput(inputRequestCode, input)
            loadResultCode(inputRequestCode).observe(viewLifecycleOwner,
                ResultCodeObserver(this@ATentaFragment, inputRequestCode))
        }
        navigate(directions, navOptions)
    }

    open fun popBackStack(): Boolean = popBackStack(null, null)

    override fun popBackStack(destinationId: Int?, inclusive: Boolean?): Boolean = navController?.let { controller ->
        if (isCurrentDestination(currentDestinationId)) {
            // With a destinationId it pops back to that destination, non-inclusive unless stated.
            // Otherwise it pops a single entry.
            destinationId?.let { controller.popBackStack(it, inclusive ?: false) } ?: controller.popBackStack()
        } else if (javaClass.name == "com.torbelix.android.fragments.main.SplashFragment") {
            // Backing out of the splash screen closes the application.
            Logger.NAV.i { "closing application for backing out of the splash screen" }
            activity?.finish()
            true
        } else {
            logDestinationWarning("not popping backstack", destinationId)
            false
        }
    }
    ?: run {
        Logger.NAV.w { "not popping backstack, nav controller is null in ${javaClass.simpleName}!" }
        false
    }

    override fun navigateUp(): Boolean = navController?.let {
        if (isCurrentDestination(currentDestinationId)) navController?.navigateUp() ?: false
        else {
            logDestinationWarning("not navigating up", currentDestinationId)
            false
        }
    }
    ?: run {
        Logger.NAV.w { "not navigating up, nav controller is null in ${javaClass.simpleName}!" }
        false
    }

    override fun onSaveInstanceState(outState: Bundle) { // save input to state for inactive observing
        super.onSaveInstanceState(outState)
        // Written even when null, so a restore clears any stale code.
        outState.putString("start.navigation.for.result.request.code", inputRequestCode)
    }

    /** Hides the no network warning; override to handle incoming network connection. */
    @CallSuper
    open fun onNetworkConnected() {
        dbg { "hiding network warning in ${javaClass.simpleName}" }

        // childFragmentManager throws when the fragment has no host, so a detached fragment is
        // treated as having no manager.
        val fragManager = if (host == null) null else childFragmentManager
        if (fragManager == null) dbg { "can't hide no network warning, ${javaClass.simpleName} has no child fragment manager" }
        else {
            val tag = "confirm-no-network"
            (fragManager.findFragmentByTag(tag) as? ConfirmBottomFragment)?.let {
                it.dismiss()
                it.dismissAllowingStateLoss()
            }
        }
    }

    /** Shows the no network warning; override to handle network disconnection. */
    @CallSuper
    open fun onNetworkDisconnected() {
        dbg { "showing network warning in ${javaClass.simpleName}" }

        val fragManager = if (host == null) null else childFragmentManager
        val tag = "confirm-no-network"
        if (fragManager == null) dbg {
            "can't show no network warning, ${javaClass.simpleName} has no child fragment manager or already has the warning!"
        }
        else if (fragManager.findFragmentByTag(tag) is ConfirmBottomFragment) dbg {
            "can't show no network warning, ${javaClass.simpleName} already has it!"
        }
        else ConfirmBottomFragment.newInstance(
            getString(R.string.snack_error_no_network),
            getString(R.string.snack_error_check_connection),
            getString(R.string.okay),
            null
        )
            .setEmphasized(true)
            .setListener(object : CommonDialogListener() {
                override fun onAny(dialogFragment: DialogFragment?, action: CommonDialogListener.DialogAction) {
                    // Only the positive button leaves this screen; other actions do not pop.
                    if (action == CommonDialogListener.DialogAction.POSITIVE) popBackStack()
                }
            })
            .show(fragManager, tag)
    }

    /**
     * Network status update listener.
     */
    open fun setupNetworkWarning() {
        // A null state matches neither branch, so the warning is left unchanged until the flow
        // emits.
        when (NetworkInfoVM.isConnected) {
            false -> onNetworkDisconnected()
            true -> onNetworkConnected()
        }
        val connectedFlow: Flow<Boolean?> = NetworkInfoVM.isConnectedFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it is started
            // again.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                connectedFlow.cancellable().collect {
                    dbg { "network connected: \$connected" }
                    // Unlike the initial check above, a null emission counts as disconnected here.
                    if (it == true) onNetworkConnected()
                    else onNetworkDisconnected()
                }
            }
        }
    }

    /**
     * # Back-Pressed Callback.
     *
     * Calls [onBackPressed] method.
     */
    inner class BackPressedCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@ATentaFragment.onBackPressed()
        }
    }
}
