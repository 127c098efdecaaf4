package com.pritario.appsdk

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import androidx.navigation.NavOptions
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator

import com.lanretro.symlog.SymLog

/**
 * Returns one entry per feature in list order, null where a feature supplies no nav graph.
 */
internal fun NavGraph.addFeatureListNavGraph(navInflater: NavInflater, featureList: List<Feature>) =
    featureList.map { feature -> addFeatureNavGraph(navInflater, feature) }


/**
 * When the feature returns no graph, nothing is added and the result is null.
 */
internal fun NavGraph.addFeatureNavGraph(navInflater: NavInflater, feature: Feature) =
    feature.onCreateNavGraph(navInflater)?.also {
        addDestination(it)
        // Entry point defined in nav graph should navigate to same nav id
        putAction(it.id, it.id)
    }

/**
 * Undoes both steps of addFeatureNavGraph, the nested graph and its self-action, so the same id
 * can be added again.
 */
fun NavGraph.removeFeatureNavGraph(featureNavGraph: NavGraph) {
    remove(featureNavGraph)
    removeAction(featureNavGraph.id)
}

// ===========================================================================================================================
// Extension functions for considering deep links in feature navGraphs
// ===========================================================================================================================

/**
 * Search for deep link recursively, descending into nested graphs.
 *
 * @param uri The uri to match
 * @return The [NavDestination] that can deep link to the URI or null
 */
internal fun NavGraph.findDeepLink(uri: Uri?): NavDestination? {
    if (uri == null)
        return null
    // Depth-first: the first match in iteration order wins. A nested graph is searched only
    // through its children, and its own deep links are not checked.
    forEach { destination ->
        if (destination is NavGraph)
            destination.findDeepLink(uri)?.let { return it }
        else if (destination.hasDeepLink(uri))
            return destination
    }
    return null
}

/**
 * Try best to execute a [NavController.navigate]. The nav operation is abandoned
 * if there is no result from [NavGraph.findDeepLink]. Otherwise, the switch will
 * navigate to the [NavDestination] and pop previous ones inclusive if [popupToInclusive].
 *
 * @param uri NavDeepLink URI to navigate to
 * @param popupToInclusive The popUpToInclusive flag for nav option
 * @return true if successfully navigated
 */
fun NavController.navigate(uri: Uri, popupToInclusive: Boolean = true): Boolean {
    val destination = graph.findDeepLink(uri)
    return if (destination == null)
        false
    else {
        // Popping up to the matched destination keeps an existing copy of it from staying below
        // the new one on the back stack.
        navigate(uri, NavOptions.Builder().setPopUpTo(destination.id, popupToInclusive).build())
        true
    }
}

/**
 * A simple implementation to find destination.
 * @param destId destination id to find
 * @return return destination whose id matches input @param destId. Return null if nothing found.
 */
internal fun NavGraph.findDestination(destId: Int): NavDestination? {
    // An id of 0 is never matched.
    if (destId == 0)
        return null
    forEach { destination ->
        if (destination.id == destId)
            return destination
        if (destination is NavGraph)
            destination.findDestination(destId)?.let { return it }
    }
    return null
}

/**
 * Find a Fragment destination with matching class name.
 * @param className target fragment class name
 * @return A destination that contains target fragment
 */
internal fun NavGraph.findWithClassName(className: String): NavDestination? {
    // Only fragment and dialog-fragment destinations can match. Other destination types are
    // skipped.
    forEach { destination ->
        if (destination is NavGraph)
            destination.findWithClassName(className)?.let { return it }
        else if (destination is DialogFragmentNavigator.Destination && destination.className == className)
            return destination
        else if (destination is FragmentNavigator.Destination && destination.className == className)
            return destination
    }
    return null
}

/**
 * Calls [NavController.setGraph] with [navGraph] and sets default args based on the intent extras.
 * The intent data is cleared during the call and restored afterwards.
 *
 * @param navController NavController
 * @param navGraph graph to set
 */
fun <T : AppCompatActivity> T.setGraph(navController: NavController, navGraph: NavGraph) {
    // The data is cleared so setGraph does not act on the activity intent as a deep link. The URI
    // is restored afterwards for handleDeepLink.
    val uri = intent.data
    intent.data = null
    navController.setGraph(navGraph, intent.extras)
    intent.data = uri
}

/**
 * Handles the deep link of the activity intent by using [NavController.handleDeepLink].
 * Verified "internal" links and links with the app scheme are supported.
 *
 * @param navController NavController
 * @return true if the deep link was handled
 **/
fun <T : AppCompatActivity> T.handleDeepLink(navController: NavController): Boolean {
    // With NEW_TASK but no CLEAR_TASK, NavController.handleDeepLink restarts the task. Adding
    // CLEAR_TASK makes it rebuild the back stack instead.
    if (intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK == 0)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    var navigated = false
    when (intent.data?.scheme) {
        "internal" -> {
            // Internal links are only handled when the intent passes verification.
            if (intent.verify(applicationContext)) {
                // Navigation runs on a copy without the verify extra. The extra is removed from
                // the activity intent only after navigation succeeds.
                val extraUri = Intent(intent).apply { removeVerifyExtra() }
                if (navController.handleDeepLink(extraUri)) {
                    intent.removeVerifyExtra()
                    return true
                }
            }
            SymLog.d("AppSdk", "Could not handle verify deeplink.")
            return false
        }
        // This is checked after "internal", so an app scheme of "internal" would take the branch
        // above.
        applicationContext.requireApp().scheme -> {
            navigated = navController.handleDeepLink(Intent(intent).apply {
                data = Uri.parse((intent.data?.toString() ?: "").substringAfter(applicationContext.requireApp().scheme))
            })
        }
        else -> SymLog.d("AppSdk", "Deeplink scheme ${intent.data?.scheme} is not supported.")
    }
    // Stays false for unsupported schemes or when no destination matches.
    return navigated
}
