/*
 * Acts as a screen with no layout of its own that reroutes straight back to the main destination.
 * When its view is created, it picks preset 2 for zone 2 and preset 1 otherwise, passes the zone
 * and tab ids to the activity-scoped content view model, and pops the back stack to nav_main. It
 * then returns a blank View. Its theme is chosen by the same zone rule.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.R
import com.torbelix.android.foreground.MainContentViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AMainFragment::class)
class MainReloadFragment : Hilt_MainReloadFragment() {

    override val currentDestinationId: Int
        get() = R.id.nav_main_reload

    override val layoutResource: Int
        get() = 0

    override val screen: TrackedScreen
        get() = TrackedScreen.Untracked

    override val modeAware: Boolean
        get() = true

    private val navArgs: MainReloadFragmentArgs by navArgs()
    private val viewModel: MainContentViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Zone 2 selects preset 2; any other id, including the -1 default, selects preset 1.
        val isDuo: Boolean =
            navArgs.zoneId == 2L
        modeAwareViewModel.selectedPresetId = if (isDuo) 2 else 1

        // The view model is scoped to the activity, so the proposed content remains after this
        // fragment is popped.
        viewModel.proposeContent(navArgs.zoneId, navArgs.tabId)

        popBackStack(R.id.nav_main, false)

        return View(
            inflater.context
        )
    }

    override fun updateTheme(theme: Int) {
        // The incoming theme value is ignored; zone 2 yields theme 2 and anything else yields 1,
        // matching the preset choice.
        super.updateTheme(if (navArgs.zoneId == 2L) 2 else 1)
    }

}
