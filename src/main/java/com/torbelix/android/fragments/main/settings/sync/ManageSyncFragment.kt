/*
 * Hosts a Compose screen inside a view-based fragment: super.createView builds the view from
 * layoutResource, fr_manage_sync, and this class fills that layout's ComposeView with
 * SyncEncryptionScreen under ASBTheme.
 */
package com.torbelix.android.fragments.main.settings.sync

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.myaccount.SyncEncryptionScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The signed-in account's sync options (nav_manage_sync, opened from settings and rewards): the
 * sync encryption choice, whose passphrase sheet and reset link live in [SyncEncryptionScreen].
 */
@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class ManageSyncFragment : Hilt_ManageSyncFragment() {

	override val screen: TrackedScreen = TrackedScreen.MyAccountSyncSettings

	override fun createView(
		inflater: LayoutInflater, container: ViewGroup?
	): View {
		return super.createView(inflater, container).apply {
			// The ComposeView must exist in fr_manage_sync; if findViewById finds none, calling
			// setContent on the null result throws.
			findViewById<ComposeView>(R.id.compose_view_managesync).setContent {
				ASBTheme {
					// requireView() runs when the content composes, not during createView itself,
					// so the fragment's view must be set by then or it throws.
					SyncEncryptionScreen(view = this@ManageSyncFragment.requireView())
				}
			}
		}
	}

	override val layoutResource: Int = R.layout.fr_manage_sync
	override val currentDestinationId: Int = R.id.nav_manage_sync
	override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar
}
