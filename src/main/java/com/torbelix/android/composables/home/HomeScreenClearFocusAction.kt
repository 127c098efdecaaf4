/*
 * Clears the address bar's focus through the injected callback, then hides the soft keyboard for
 * the given view.
 */
package com.torbelix.android.composables.home

import android.view.View
import com.torbelix.android.utils.TentaUtils

class HomeScreenClearFocusAction(private val clearAddressBarFocus:()->Unit,
                                 private val view: View): ()->Unit {
  override fun invoke() {
    clearAddressBarFocus()
    TentaUtils.hideSoftKeyboard(view)
  }
}
