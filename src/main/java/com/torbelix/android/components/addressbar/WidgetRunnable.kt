/*
 * Runs one of two actions on a SearchEngineWidget, chosen by the id given at construction. Id 0
 * toggles the soft keyboard, and any other value shows the engine popup, which must already exist
 * because of the !! dereference.
 */
package com.torbelix.android.components.addressbar

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.utils.TentaUtils

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
class WidgetRunnable internal constructor(
  private val activity: SearchEngineWidget, private val id: Int
) : Runnable {

  override fun run() {
    when (id) {
      0 -> {
        // Toggle the soft keyboard
        TentaUtils.toggleSoftKeyboard(activity)
      }

      else -> {
        // Show the search engines popup
        activity.popupWindow!!.show()
      }
    }
  }
}
