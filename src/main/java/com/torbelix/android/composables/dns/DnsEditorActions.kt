/*
 * Builds the save button for the DNS editor's app bar. The class holds the record being edited,
 * the view model, a completion callback, the error flag and the ten text states, and passes all of
 * them unchanged to a DnsEditorSaveAction that becomes the button's click handler. The states are
 * shared with the editor's fields, so the action reads whatever text they hold when the click
 * happens.
 */
package com.torbelix.android.composables.dns

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.torbelix.android.dns.Dns
import com.torbelix.android.repo.main.VpnCenterViewModel

/**
 * App bar actions of the DNS editor: the save button.
 */
class DnsEditorActions(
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
) {

    /**
     * Called with the app bar's row scope and emits a single icon button.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        // A new save action is built on each recomposition, but it only holds references to the
        // same state objects, so every instance reads and writes the same values.
        IconButton(onClick = DnsEditorSaveAction(
                dns, viewModel, onClickSave, errorState, dnsNodeTitleState,
                hostNamePrimaryState,
                hostNameSecondaryState,
                hostNameTertiaryState,
                ipv4PrimaryState,
                ipv4SecondaryState,
                ipv4TertiaryState,
                ipv6PrimaryState,
                ipv6SecondaryState,
                ipv6TertiaryState
        )) {
            // The icon is the button's only content.
            DnsEditorSaveIcon()
        }
    }
}
