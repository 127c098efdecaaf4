package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState

import com.torbelix.android.dns.Dns

/**
 * Toggles the TLS switch and applies its state to [dns].
 */
class DnsEditorTlsSwitch(
        private val dns: Dns,
        private val switchCheckedState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        switchCheckedState.value = !switchCheckedState.value
        // Written to dns at once rather than at save, so the change holds even if the editor is
        // left unsaved.
        dns.isTlsEnabled = switchCheckedState.value
    }
}
