/*
 * Callback that does nothing when invoked, for any () -> Unit parameter.
 */
package com.torbelix.android.composables.home

internal object PrivacyStatisticsPagerPreviewNoOpSecond : Function0<Unit> {
    override fun invoke() {
        return Unit
    }
}
