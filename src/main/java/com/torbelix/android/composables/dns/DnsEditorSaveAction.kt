/*
 * Handles a click on the DNS editor's save button. It checks the title, copies all ten text states
 * into the given Dns object and passes that object to the view model's insertCustomDns, then calls
 * onClickSave. Nothing is saved while the error flag is set.
 */
package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.torbelix.android.dns.Dns
import com.torbelix.android.repo.main.VpnCenterViewModel

/**
 * Copies the edited fields into [dns] and saves it, unless the title is blank.
 */
class DnsEditorSaveAction(
        private val dns: Dns,
        private val viewModel: VpnCenterViewModel,
        private val onClickSave: () -> Unit,
        private val errorState: MutableState<Boolean>,
        private val dnsNodeTitleState: MutableState<TextFieldValue>,
        private val hostNamePrimaryState: MutableState<TextFieldValue>,
        private val hostNameSecondaryState: MutableState<TextFieldValue>,
        private val hostNameTertiaryState: MutableState<TextFieldValue>,
        private val ipv4PrimaryState: MutableState<TextFieldValue>,
        private val ipv4SecondaryState: MutableState<TextFieldValue>,
        private val ipv4TertiaryState: MutableState<TextFieldValue>,
        private val ipv6PrimaryState: MutableState<TextFieldValue>,
        private val ipv6SecondaryState: MutableState<TextFieldValue>,
        private val ipv6TertiaryState: MutableState<TextFieldValue>,
) : () -> Unit {

    override fun invoke() {
        // A flag that is already set blocks the click entirely, and this method never clears it.
        if (!errorState.value) {
            // Before save check for empty title
            if (dnsNodeTitleState.value.text.trim().isEmpty()) {
                // A title made only of spaces counts as empty, because "  " trims to "". The flag
                // then turns the error text red.
                errorState.value = true
            }
            // Checked again because the step above may have just set the flag.
            if (!errorState.value) {
                // Values are stored as typed, without trimming, so " Home " keeps its spaces, and
                // an empty field is stored as an empty string.
                dns.name = dnsNodeTitleState.value.text
                dns.hostname_1 = hostNamePrimaryState.value.text
                dns.hostname_2 = hostNameSecondaryState.value.text
                dns.hostname_3 = hostNameTertiaryState.value.text
                dns.ipv4_1 = ipv4PrimaryState.value.text
                dns.ipv4_2 = ipv4SecondaryState.value.text
                dns.ipv4_3 = ipv4TertiaryState.value.text
                dns.ipv6_1 = ipv6PrimaryState.value.text
                dns.ipv6_2 = ipv6SecondaryState.value.text
                dns.ipv6_3 = ipv6TertiaryState.value.text
                // The same Dns instance is changed in place before insertion, so the caller's
                // object also holds the edits.
                viewModel.insertCustomDns(dns)
                // Runs only after insertCustomDns returns.
                onClickSave()
            }
        }
    }
}
