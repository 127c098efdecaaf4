/*
 * Shows the browser lock options settings screen by taking the root view built by the base
 * fragment and filling its ComposeView with the themed Compose LockOptionsScreen. The analytics
 * screen, layout resource and navigation destination are supplied as overrides of the base class.
 */
package com.torbelix.android.fragments.main.settings.browserlock

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.globalsettings.browserlock.LockOptionsScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class LockOptionsFragment : Hilt_LockOptionsFragment() {

  override val screen = TrackedScreen.LockOptions
  override val layoutResource = R.layout.fr_lockoptions
  override val currentDestinationId = R.id.nav_lockoptions

  public override fun createView(
    inflater: LayoutInflater,
    group: ViewGroup?
  ): View {
    // The ComposeView is looked up in this base-built view, so the layout must contain
    // compose_view_lockoptions.
    val v = super.createView(inflater, group)

    v.findViewById<ComposeView>(R.id.compose_view_lockoptions).apply {
      setContent {
        ASBTheme {
          // requireView() runs when this content composes, not during createView itself.
          LockOptionsScreen(requireView())
        }
      }
    }

    return v
  }
}
