/*
 * Button listener that reloads the expired paywall with retrying set to true.
 */
package com.pritario.feature.licensing.paywall

import android.view.View

internal class RetryClickListener(private val fragment: ExpiredFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.setUIState(retrying = true)
    }
}
