/*
 * Wraps the DNS editor body in two composition locals and passes every argument through unchanged,
 * so all fields inside share the caller's selection colours and show no overscroll effect. The
 * caller owns all state: the nine address fields, the title, the error flag and the focus
 * requesters. The body reads and writes these directly through their MutableState holders, and
 * this function keeps no state of its own.
 */
package com.torbelix.android.composables.dns

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

import com.torbelix.android.dns.Dns

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun DnsEditorScreenContent(
    customTextSelectionColors: TextSelectionColors,

    dns: Dns,

    focusRequesters: List<FocusRequester>,

    hostNamePrimaryState: MutableState<TextFieldValue>,
    hostNameSecondaryState: MutableState<TextFieldValue>,
    hostNameTertiaryState: MutableState<TextFieldValue>,

    ipv4PrimaryState: MutableState<TextFieldValue>,
    ipv4SecondaryState: MutableState<TextFieldValue>,
    ipv4TertiaryState: MutableState<TextFieldValue>,

    ipv6PrimaryState: MutableState<TextFieldValue>,
    ipv6SecondaryState: MutableState<TextFieldValue>,
    ipv6TertiaryState: MutableState<TextFieldValue>,

    dnsNodeTitleState: MutableState<TextFieldValue>,

    errorState: MutableState<Boolean>,
    onClickDelete: () -> Unit
) {
    // Text fields in the body use these selection colours for highlighted text and handles instead
    // of the theme's defaults.
    CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
        // Providing null turns off the overscroll effect for any scrollable content in the body.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // Each MutableState goes through as the same object, so an edit made in the body is
            // seen at once by the caller and by anything else holding that state.
            DnsEditorScreenBody(
                dns = dns,
                focusRequesters = focusRequesters,
                hostNamePrimary = hostNamePrimaryState,
                hostNameSecondary = hostNameSecondaryState,
                hostNameTertiary = hostNameTertiaryState,
                ipv4Primary = ipv4PrimaryState,
                ipv4Secondary = ipv4SecondaryState,
                ipv4Tertiary = ipv4TertiaryState,
                ipv6Primary = ipv6PrimaryState,
                ipv6Secondary = ipv6SecondaryState,
                ipv6Tertiary = ipv6TertiaryState,
                dnsNodeTitle = dnsNodeTitleState,
                error = errorState,
                onClickDelete = onClickDelete
            )
        }
    }
}
