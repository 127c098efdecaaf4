/*
 * Draws the form for editing one DNS entry: a title field with an animated error line, a delete
 * button for custom entries, a TLS switch, and three labelled groups of primary, secondary and
 * tertiary fields for host names, IPv4 and IPv6 addresses. The caller owns every text and error
 * state and passes it in as MutableState, so the handlers built here work on that same state and
 * the caller can read it back. Focus moves down the fields in screen order by index into
 * focusRequesters, from the title at index 0 to the last IPv6 field at index 9. Apart from scroll
 * position, the TLS switch and the title's label style are the only state remembered here.
 */
package com.torbelix.android.composables.dns

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.dns.Dns
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.dnsEditorType

/**
 * focusRequesters must hold at least 11 entries, because indices 0 through 10 are read below; a
 * shorter list throws IndexOutOfBoundsException during composition. dns is read for its custom
 * flag and its starting TLS value, and is also handed to the TLS switch handler. onClickDelete
 * goes unchanged to the delete button.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun DnsEditorScreenBody(
    dns: Dns,
    focusRequesters: List<FocusRequester>,
    hostNamePrimary: MutableState<TextFieldValue>,
    hostNameSecondary: MutableState<TextFieldValue>,
    hostNameTertiary: MutableState<TextFieldValue>,
    ipv4Primary: MutableState<TextFieldValue>,
    ipv4Secondary: MutableState<TextFieldValue>,
    ipv4Tertiary: MutableState<TextFieldValue>,
    ipv6Primary: MutableState<TextFieldValue>,
    ipv6Secondary: MutableState<TextFieldValue>,
    ipv6Tertiary: MutableState<TextFieldValue>,
    dnsNodeTitle: MutableState<TextFieldValue>,
    error: MutableState<Boolean>,
    onClickDelete: () -> Unit,
) {
    // The outer column is fixed to the screen height in dp and scrolls inside that height, so the
    // form can still be scrolled when the fields and the keyboard padding take more than one
    // screen. The side and bottom padding and the system bar insets come before the height, so
    // they sit outside the scrolling area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.gs_menu_side),
                end = dimensionResource(R.dimen.gs_menu_side),
                bottom = dimensionResource(R.dimen.gs_menu_side),
            )
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .height(LocalConfiguration.current.screenHeightDp.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
    ) {
        // The title and its error line share an inner column, so the error text is laid out
        // directly under the title field.
        Column() {
            // Text style last applied to the title field, updated on focus changes.
            val dnsNodeTitleLastStyleUsed = remember { mutableStateOf(dnsEditorType.body1) }
            // The title is the first stop in the focus chain at index 0 and passes focus to the
            // primary host name at index 1. It is the only field here given showLabel = true and a
            // label style that can change; its entered text always uses body1.
            TextFieldWithFocusRequesters(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.gs_menu_side))
                    .onFocusChanged(
                        remember(dnsNodeTitle, dnsNodeTitleLastStyleUsed) {
                            // Keyed on both states, so the same focus listener is reused across
                            // recompositions and is rebuilt only when the caller passes different
                            // state objects.
                            DnsEditorTitleFocus(
                                dnsNodeTitle,
                                dnsNodeTitleLastStyleUsed
                            )
                        }
                    ),
                showLabel = true,
                focusRequester = focusRequesters[0],
                nextRequester = focusRequesters[1],
                value = dnsNodeTitle.value,
                onValueChange = remember(
                    dnsNodeTitle,
                    error
                ) {
                    // The title handler is the only handler here that receives the error state;
                    // like the others it is remembered and rebuilt only when one of its keyed
                    // states is replaced.
                    DnsEditorTitleChange(
                        dnsNodeTitle,
                        error
                    )
                },
                label = stringResource(id = R.string.settings_dns_title),
                labelStyle = dnsNodeTitleLastStyleUsed.value,
                textStyle = dnsEditorType.body1,
                isError = error.value,
            )
            // While error is true the error text animates in under the title. DnsEditorErrorText
            // is given the enclosing column scope and the error state, and the value it returns is
            // then called with the AnimatedVisibility scope as its argument.
            AnimatedVisibility(visible = error.value) { DnsEditorErrorText(this@Column, error)(this) }
        }
        // Only custom entries show the delete button; for other entries the TLS switch follows the
        // title block directly.
        if (dns.isCustom) {
            // The full-width Box lets the button align to the end edge while taking half the
            // available width, for example 160 dp of a 320 dp row.
            Box(modifier = Modifier.fillMaxWidth()) {
                Button(
                    onClick = onClickDelete,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.5f)
                        .padding(
                            top = dimensionResource(R.dimen.auth_side_v),
                        ),
                    colors = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.brand),
                ) { buttonLabel() }
            }
        }
        // Seeded from dns.isTlsEnabled on the first composition only; remember has no key, so a
        // different dns passed later does not reset the switch. The shown value comes from this
        // state, which the switch handler also receives.
        val enableTls = remember { mutableStateOf(dns.isTlsEnabled) }
        // The handler is built directly rather than remembered, so a new instance is passed on
        // every recomposition.
        SwitchWidget(
            paddingTop = dimensionResource(R.dimen.gs_menu_item_padding),
            paddingStart = dimensionResource(R.dimen.gs_menu_item_padding),
            paddingEnd = dimensionResource(R.dimen.gs_menu_item_padding),
            switchChecked = enableTls.value,
            title = stringResource(R.string.settings_dns_custom_tls_title),
            descriptionOn = stringResource(R.string.settings_dns_custom_tls_summary_on),
            descriptionOff = stringResource(R.string.settings_dns_custom_tls_summary_off),
            onSwitch = DnsEditorTlsSwitch(dns, enableTls)
        )
        // Each header opens a group of three fields whose labels repeat primary, secondary and
        // tertiary, so the header string is what tells the groups apart.
        GlobalHeader(
            text = R.string.settings_dns_hostnames,
            paddingStart = dimensionResource(R.dimen.gs_menu_item_padding),
            paddingEnd = dimensionResource(R.dimen.gs_menu_item_padding),
        )
        // Each field's nextRequester is the focusRequester of the field below it, so the
        // keyboard's next action moves down the form: host names use indices 1 to 3, IPv4 uses 4
        // to 6, IPv6 uses 7 to 9. Each handler is remembered on its one state, so a field keeps
        // the same handler across recompositions.
        TextFieldWithFocusRequesters(
            focusRequester = focusRequesters[1],
            nextRequester = focusRequesters[2],
            value = hostNamePrimary.value,
            onValueChange = remember(hostNamePrimary) { HostNamePrimaryChangeHandler(hostNamePrimary) },
            label = stringResource(R.string.settings_dns_primary),
        )
        TextFieldWithFocusRequesters(
            focusRequester = focusRequesters[2],
            nextRequester = focusRequesters[3],
            value = hostNameSecondary.value,
            onValueChange = remember(hostNameSecondary) { HostNameSecondaryChangeHandler(hostNameSecondary) },
            label = stringResource(R.string.settings_dns_secondary),
        )
        TextFieldWithFocusRequesters(
            focusRequester = focusRequesters[3],
            nextRequester = focusRequesters[4],
            value = hostNameTertiary.value,
            onValueChange = remember(hostNameTertiary) { HostNameTertiaryChangeHandler(hostNameTertiary) },
            label = stringResource(R.string.settings_dns_tertiary),
        )
        GlobalHeader(
            text = R.string.settings_dns_ip4,
            paddingStart = dimensionResource(R.dimen.gs_menu_item_padding),
            paddingEnd = dimensionResource(R.dimen.gs_menu_item_padding),
        )
        // The IPv4 primary field takes focus from the tertiary host name through index 4.
        TextFieldWithFocusRequesters(
            focusRequester = focusRequesters[4],
            nextRequester = focusRequesters[5],
            value = ipv4Primary.value,
            onValueChange = remember(ipv4Primary) { Ipv4PrimaryChangeHandler(ipv4Primary) },
            label = stringResource(R.string.settings_dns_primary),
        )
        TextFieldWithFocusRequesters(
            focusRequester = focusRequesters[5],
            nextRequester = focusRequesters[6],
            value = ipv4Secondary.value,
            onValueChange = remember(ipv4Secondary) { Ipv4SecondaryChangeHandler(ipv4Secondary) },
            label = stringResource(R.string.settings_dns_secondary),
        )
        TextFieldWithFocusRequesters(
            focusRequester = focusRequesters[6],
            nextRequester = focusRequesters[7],
            value = ipv4Tertiary.value,
            onValueChange = remember(ipv4Tertiary) { Ipv4TertiaryChangeHandler(ipv4Tertiary) },
            label = stringResource(R.string.settings_dns_tertiary),
        )
        GlobalHeader(
            text = R.string.settings_dns_ip6,
            paddingStart = dimensionResource(R.dimen.gs_menu_item_padding),
            paddingEnd = dimensionResource(R.dimen.gs_menu_item_padding),
        )
        // The IPv6 handlers are named differently from the host name and IPv4 ones but are wired
        // the same way, each remembered on its single state.
        TextFieldWithFocusRequesters(
            focusRequester = focusRequesters[7],
            nextRequester = focusRequesters[8],
            value = ipv6Primary.value,
            onValueChange = remember(ipv6Primary) { DnsEditorIpv6PrimaryChange(ipv6Primary) },
            label = stringResource(R.string.settings_dns_primary),
        )
        TextFieldWithFocusRequesters(
            focusRequester = focusRequesters[8],
            nextRequester = focusRequesters[9],
            value = ipv6Secondary.value,
            onValueChange = remember(ipv6Secondary) { DnsEditorIpv6SecondaryChange(ipv6Secondary) },
            label = stringResource(R.string.settings_dns_secondary),
        )
        // As the last field it alone passes ImeAction.Done; its nextRequester is index 10, the
        // highest index this screen reads.
        TextFieldWithFocusRequesters(
            focusRequester = focusRequesters[9],
            nextRequester = focusRequesters[10],
            value = ipv6Tertiary.value,
            onValueChange = remember(ipv6Tertiary) { DnsEditorIpv6TertiaryChange(ipv6Tertiary) },
            label = stringResource(R.string.settings_dns_tertiary),
            imeAction = ImeAction.Done,
        )
    }
}
