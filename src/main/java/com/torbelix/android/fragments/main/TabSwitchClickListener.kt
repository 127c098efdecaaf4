/*
 * Click handler that asks the fragment's content switcher to show the chosen tab in the fragment's
 * zone, or records in Crashlytics why it could not.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import android.view.View
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.torbelix.android.repo.main.models.TabModel

/**
 * A [View.OnClickListener] invoking [MainContentFragment.ContentSwitcher.switchTo].
 *
 * @param model The model of the chosen tab.
 * @param fragment The parent [BrowserFragment].
 */
internal class TabSwitchClickListener(
    private val model: TabModel?,
    private val fragment: BrowserFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The switch is refused when there is no model or no switcher, or once isStateSaved is
        // true after state saving.
        if (model == null ||
            fragment.contentSwitcher == null ||
            fragment.isStateSaved) {
            { "can't switch to $model with content switcher ${fragment.contentSwitcher}, state ${if (fragment.isStateSaved) "" else "not "}saved." }
            // Logs the same text as a Crashlytics breadcrumb, e.g. null model and switcher,
            // unsaved: "can't switch to null with content switcher null, state not saved."
            Firebase.crashlytics.log("can't switch to $model with content switcher ${fragment.contentSwitcher}, state ${if (fragment.isStateSaved) "" else "not "}saved.")
        } else fragment.contentSwitcher!!.switchTo(fragment.zoneId, model.id)
    }
}
