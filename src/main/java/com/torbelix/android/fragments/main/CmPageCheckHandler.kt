@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import com.torbelix.android.components.cm.CM

/**
 * Handles the result of the SET_PIN CM page check, and if it wasn't displayed,
 * then checks for the DEFAULT_APP_PAGE CM page as well.
 */
class CmPageCheckHandler(private val homeFragment: HomeFragment) : (Boolean?) -> Unit {
    /**
     * Only an explicit false goes on to the DEFAULT_APP_PAGE check.
     */
    override fun invoke(displayedSetPin: Boolean?) {
        // The result can arrive after the fragment is detached; stop before touching CM again.
        if (homeFragment.host == null) {
            return
        }

        CmSetPinLog(displayedSetPin)

        // Both true and null stop here, so at most one of the two pages is tried per run.
        if (displayedSetPin == false) {
            // we can check for DEFAULT_APP_PAGE
            CM.DEFAULT_APP_PAGE.tryIntercept(
                    homeFragment
            ).onFirst(CmDefaultBrowserHandler(homeFragment))
        }
    }
}
