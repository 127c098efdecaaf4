/*
 * Wraps a URL as a (Fragment) -> Unit action that opens it through the stored fragment, ignoring
 * its argument.
 */
package com.pritario.feature.licensing.sidepanel

import androidx.fragment.app.Fragment
import com.pritario.feature.licensing.openUrl

internal class OpenUrlAction3(
    private val fragment: LicensingFragment,
    private val url: String
) : (Fragment) -> Unit {
    override fun invoke(it: Fragment) {
        fragment.openUrl(url)
    }
}
