package com.pritario.appsdk

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavGraph.Companion.findStartDestination
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * [Fragment] extension function to return Activity as [AppBar] without extra checking
 */
fun <T : Fragment> T.getAppBar(): AppBar? = requireActivity() as? AppBar

/**
 * [Fragment] extension function to return Activity as [LockableDrawer] without extra checking
 */
fun <T : Fragment> T.getDrawer(): LockableDrawer? = requireActivity() as? LockableDrawer

/**
 * [Fragment] extension function to set dotOverlay on [HamburgerMenu]
 */
fun <T : Fragment> T.setHamburgerDotOverlay(
    featureId: String,
    priority: HamburgerMenu.DotOverlayPriority
) = (requireActivity() as? HamburgerMenu)?.setHamburgerDotOverlay(featureId, priority)

/**
 * Collects this [Flow] in the lifecycle scope of [owner] while it is at least in [state]
 */
private inline fun <T> Flow<T>.collectIn(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline action: suspend (T) -> Unit
) {
    owner.lifecycleScope.launch {
        // repeatOnLifecycle suspends until the owner is destroyed, so it needs its own coroutine;
        // collection stops below state and restarts from the flow's start when it is reached
        // again.
        owner.repeatOnLifecycle(state) {
            collect { action(it) }
        }
    }
}

/**
 * [ComponentActivity] extension function to set up [HamburgerMenu]
 * @param navController [NavController] to handle navigation
 * @param toolbar [Toolbar] to set up hamburger menu for
 */
fun <T> T.setupHamburgerMenu(navController: NavController, toolbar: Toolbar)
        where T : ComponentActivity, T: HamburgerMenu {
    // get layer list overlays
    val mediumOverlay = ContextCompat.getDrawable(
        this, R.drawable.ic_hamburger_overlay_medium
    )!!
    // The non-null assertion throws if either overlay drawable cannot be loaded.
    val highOverlay = ContextCompat.getDrawable(
        this, R.drawable.ic_hamburger_overlay_high
    )!!

    val overlayInset =
        resources.getDimensionPixelSize(R.dimen.appsdk_hamburger_overlay_inset)
    hamburgerMenuViewModel.setupHamburgerMenu(this, navController)
    // set hamburger menu overlay
    hamburgerMenuViewModel.overlayLiveData.asFlow().collectIn(this) {
        toolbar.setNavigationIcon(it, mediumOverlay, highOverlay, overlayInset)
    }
}

/**
 * Sets the navigation icon of this [Toolbar] with the overlay dot matching [priority].
 * A previously added overlay is dropped first; nothing happens if there is no navigation icon.
 */
private fun Toolbar.setNavigationIcon(
    priority: HamburgerMenu.DotOverlayPriority,
    mediumOverlay: Drawable,
    highOverlay: Drawable,
    overlayInset: Int
) {
    // If the icon is already a LayerDrawable from an earlier call, only its base layer 0 is
    // reused, so dots never stack and a later priority replaces the previous one.
    var hamburgerDrawable =
        navigationIcon?.let { if (it is LayerDrawable) it.getDrawable(0) else it } ?: return
    when (priority) {
        // The unwrapped base icon is set back unchanged, which removes any dot shown before.
        HamburgerMenu.DotOverlayPriority.NONE -> {
        }
        HamburgerMenu.DotOverlayPriority.MEDIUM -> {
            LayerDrawable(
                arrayOf(hamburgerDrawable, mediumOverlay)
            ).apply {
                // Add margin on right and bottom of layer
                setLayerInsetBottom(1, overlayInset)
                setLayerInsetRight(1, overlayInset)
                // Index 1 is the dot layer; END or BOTTOM pins it to the bottom-right corner,
                // pulled in by the inset on those two sides.
                setLayerGravity(1, Gravity.END or Gravity.BOTTOM)
                hamburgerDrawable = this
            }
        }
        HamburgerMenu.DotOverlayPriority.HIGH -> {
            LayerDrawable(
                arrayOf(hamburgerDrawable, highOverlay)
            ).apply {
                // Add margin on right and bottom of layer
                setLayerInsetBottom(1, overlayInset)
                setLayerInsetRight(1, overlayInset)
                setLayerGravity(1, Gravity.END or Gravity.BOTTOM)
                hamburgerDrawable = this
            }
        }
    }
    navigationIcon = hamburgerDrawable
}

/**
 * Navigates to the home dialog described by the [EntryPoint] and feature id of [entry]
 */
internal fun NavController.navigateToHomeDialog(entry: Pair<EntryPoint, String>) {
    val (entryPoint, featureId) = entry
    val destination = graph.findWithClassName(entryPoint.fragmentName)
    if (destination == null) {
        SymLog.e("AppSdk", "Dialog ${entryPoint.fragmentName} not found in $graph. FeatureID: $featureId")
    } else if (currentDestination == graph.findStartDestination()) {
        val request = NavDeepLinkRequest.Builder
            .fromUri(HomeDialog.getDeepLinkUri(featureId, entryPoint.spec))
            .build()
        SymLog.d("AppSdk", "navigateToDialog $request")
        // navigate(request) needs a matching deep link on the destination; the check keeps
        // repeated calls from adding the same URI twice.
        if (!destination.hasDeepLink(request)) {
            destination.addDeepLink(request.uri.toString())
        }
        navigate(request)
    } else if (currentDestination != destination && entryPoint.priority == Int.MAX_VALUE) {
        SymLog.d("AppSdk", "navigateToDialog $currentDestination $destination")
        navigate(R.id.action_global_home)
    } else {
        SymLog.d("AppSdk", "navigateToDialog $currentDestination $destination ${entryPoint.priority}")
    }
}

/**
 * [ComponentActivity] extension function to set up [HomeDialog]
 * @param navController [NavController] to handle navigation
 */
fun <T> T.setupHomeDialog(navController: NavController) where T : ComponentActivity, T : HomeDialog {
    SymLog.d("AppSdk", "setupHomeDialog $navController")
    homeDialogViewModel.setupHomeDialog(this, navController)
}
