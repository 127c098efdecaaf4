/*
 * For each TabModel it receives, this collector replaces the fragment's tab-switch snackbar. The
 * new snackbar is short, names the address, and has an action that switches to that tab. The
 * previous snackbar is dismissed first. The new one is built only when the fragment has a
 * snackParent view. It is stored in fragment.switchTabSnack before show is called, so a later call
 * can dismiss it.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.ui.R
import kotlinx.coroutines.flow.FlowCollector

internal class NewTabSnackCollector(private val fragment: BrowserFragment, private val address: String)
    : FlowCollector<TabModel> {
    override suspend fun emit(value: TabModel) {
        val switchTo = value
        // Dismissal runs before the snackParent check, so a missing parent still clears the old
        // snackbar.
        fragment.dismissSwitchTabSnack()
        fragment.snackParent?.let {
            fragment.switchTabSnack =
                Snackbar.make(
                    it, fragment.getString(R.string.browser_newtab_snack, address),
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(R.string.browser_newtab_switch, TabSwitchClickListener(switchTo, fragment))
            // The !! holds because the field was assigned just above on this same path.
            fragment.switchTabSnack!!.show()
        }
    }
}
