/*
 * Handles a help tap by passing the help center URL that BrandedInitializer returns for this
 * context to openBrowser.
 */
package com.torbelix.android.composables.globalsettings

import android.content.Context

import com.torbelix.android.utils.BrandedInitializer

class HelpCenterClick(private val openBrowser: (String) -> Unit, private val context: Context) : () -> Unit {
  override fun invoke() {
    openBrowser(BrandedInitializer.getHelpCenterUrl(context))
  }
}
