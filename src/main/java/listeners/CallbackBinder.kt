/*
 * One class serves three callback interfaces: a navigation menu selection, a track-info factory
 * for DefaultTrackSelector, and a Remote Config success continuation. What receiver, argument and
 * flag mean depends on which callback runs. Each override casts both slots to its own types, so an
 * instance works only for the interface matching how it was built, and any other call fails with
 * ClassCastException.
 */
package listeners

import android.view.MenuItem
import android.view.ViewParent
import androidx.customview.widget.Openable
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer

class CallbackBinder(
    val receiver: Any?,
    val argument: Any?,
    val flag: Boolean
) : NavigationView.OnNavigationItemSelectedListener,
    DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.TrackInfo>,
    SuccessContinuation<Any?, ConfigContainer> {

    /**
     * Typed constructor for the track-selector use; create() then finds the selector in receiver
     * and the parameters in argument.
     */
    constructor(
        trackSelector: DefaultTrackSelector,
        parameters: DefaultTrackSelector.Parameters,
        flag: Boolean
    ) : this(trackSelector as Any?, parameters as Any?, flag)

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController: NavController = receiver as NavController
        val navigationView: NavigationView = argument as NavigationView
        val res = NavigationUI.onNavDestinationSelected(item, navController, flag)

        // Only a selection that navigated dismisses its container: an Openable parent is closed,
        // and otherwise an enclosing bottom sheet, if one is found, is hidden.
        if (res) {
            val parent: ViewParent = navigationView.parent
            if (parent is Openable) {
                parent.close()
            } else {
                val bottomSheetBehavior = NavigationUI.findBottomSheetBehavior(navigationView)
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        }

        return res
    }

    override fun create(
        periodIndex: Int,
        group: TrackGroup,
        formatSupport: IntArray
    ): List<DefaultTrackSelector.TrackInfo> {
        // Combines the stored selector, parameters and flag with this period's index, group and
        // format support.
        return DefaultTrackSelector.d(
            receiver as DefaultTrackSelector,
            argument as DefaultTrackSelector.Parameters,
            flag,
            periodIndex,
            group,
            formatSupport
        )
    }

    /**
     * The previous task's result is cast to Void?, so only null passes; the client, flag and
     * container come from construction.
     */
    override fun then(configResult: Any?): Task<ConfigContainer> {
        return ConfigCacheClient.b(receiver as ConfigCacheClient, flag, argument as ConfigContainer, configResult as Void?)
    }
}
