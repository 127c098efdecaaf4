/*
 * Shows the speed-dial editor inside a fragment. createView takes the view inflated by the base
 * class, finds its ComposeView and sets content that reads the navigation arguments. That content
 * falls back to a blank SpeedDial when none was passed, then hands the root view, the SpeedDial
 * and a back callback to SpeedDialEditorScreen.
 */
package com.torbelix.android.fragments.main.bookmark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.bookmarks.SpeedDialEditorScreen
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@AndroidEntryPoint(AMainFragment::class)
class SpeedDialEditorFragment : Hilt_SpeedDialEditorFragment() {

    override val screen = TrackedScreen.EditSpeedDial

    /**
     * The base class reads these ids. The layout must contain compose_view_speed_dial, or
     * findViewById returns null and the setContent call throws.
     */
    override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar
    override val layoutResource: Int = com.torbelix.android.core.R.layout.fr_speeddialeditor
    override val currentDestinationId: Int = com.torbelix.android.core.R.id.nav_speeddialeditor

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)

        //WIRE UP COMPOSE CONTENT
        view.findViewById<ComposeView>(com.torbelix.android.core.R.id.compose_view_speed_dial).setContent {
            ASBTheme {
                // Nothing to show once the fragment's view is gone
                val composeView = this@SpeedDialEditorFragment.view ?: return@ASBTheme

                // requireArguments throws if the fragment has no argument bundle. A bundle without
                // a speedDial key yields null, which selects the blank SpeedDial below.
                val args = SpeedDialEditorFragmentArgs.fromBundle(requireArguments())
                //PASS THE SPEED DIAL PARAM
                val data = args.speedDial ?: SpeedDial(
                    0L, Date(), "", "", null, 0L, null, null
                )

                // remember keyed on the fragment keeps one lambda across recompositions, so
                // SpeedDialEditorScreen gets a stable callback.
                val onBackToBookmarkScreen: () -> Unit = remember(this@SpeedDialEditorFragment) {
                    { popBackStack() }
                }
                SpeedDialEditorScreen(
                    view = composeView,
                    speedDial = data,
                    popBackStack = onBackToBookmarkScreen
                )
            }
        }

        return view
    }
}
