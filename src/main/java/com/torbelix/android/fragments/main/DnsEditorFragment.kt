/*
 * Shows a Compose DNS editor inside an inflated layout. createView builds the base view, makes the
 * activity window resize for the keyboard, and then sets Compose content. That content reads the
 * navigation argument, hands the DNS to the shared view model and draws the screen. Delete removes
 * the DNS through the view model and pops the back stack. Save records an analytics interaction
 * and pops.
 */
package com.torbelix.android.fragments.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView

import com.google.accompanist.insets.ProvideWindowInsets

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.dns.DnsEditorScreen
import com.torbelix.android.core.R
import com.torbelix.android.dns.DnsPlaceholder
import com.torbelix.android.ui.theme.ASBTheme

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
class DnsEditorFragment : AMainFragment() {
  override val screen: TrackedScreen = TrackedScreen.DnsEditor
  override val currentDestinationId: Int = R.id.nav_dnseditor

  override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar
  override val layoutResource: Int = R.layout.fr_dnseditor

  override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
    val view = super.createView(inflater, container)
    // This is set on the activity's window, so the resize mode stays in effect for the whole
    // activity, not just this fragment.
    requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    view.findViewById<ComposeView>(R.id.compose_view_dns_editor).setContent {
      val args = DnsEditorFragmentArgs.fromBundle(requireArguments())
      // When the "dns" key is absent, fromBundle yields null and a fresh DnsPlaceholder is edited
      // instead.
      val dns = args.dns ?: DnsPlaceholder()
      vpnCenterViewModel.dns = dns

      ProvideWindowInsets {
        ASBTheme {
          // The fragment's root view is nullable, and while it is null nothing is drawn.
          this@DnsEditorFragment.view?.let {
            DnsEditorScreen(
              view = it,
              onClickDelete = {
                vpnCenterViewModel.deleteDns()

                popBackStack()
              },
              onClickSave = {
                analyticsManager.recordInteraction(screen, "save")

                // Built but never used.
                val saveMessage: () -> String = { "save dns ${vpnCenterViewModel}.dns" }

                popBackStack()
              }
            )
          }
        }
      }
    }

    return view
  }
}
