/*
 * Builds an editing form for one DNS entry taken from the view model: a name field plus three
 * hostname, three IPv4 and three IPv6 fields, each seeded from the entry and held in saveable
 * state. The user edits those states. The Save action in the app bar then copies every text back
 * into the same entry object and passes it to saveDns. A false result marks the nine address
 * fields as errors, and a true result calls onClickSave. Each field is drawn by
 * TextFieldWithFocusRequesters, which moves focus to the next field on the keyboard's Next key and
 * scrolls the focused field into view.
 */
package com.torbelix.android.composables.dns

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.insets.ProvideWindowInsets
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.dns.Dns
import com.torbelix.android.repo.main.VpnCenterViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.dnsEditorType
import kotlinx.coroutines.launch

/**
 * view is passed straight to CollapsingAppBarScreen. onClickSave runs only after a successful
 * save, while onClickDelete runs on every Delete tap.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun DnsEditorScreen(
    view: View,
    model: VpnCenterViewModel = viewModel(),
    onClickDelete: () -> Unit,
    onClickSave: () -> Unit
) {
    // Read on every composition, but the field states below are seeded only when first created, so
    // a later change to model.dns does not refresh text already in the fields.
    val dns: Dns = model.dns
    // Set only by the Save action, to the negation of saveDns' result, and kept across recreation.
    // It stays true until a later save succeeds, and the Name field never shows it.
    var error by rememberSaveable { mutableStateOf(false) }

    // Name.
    var dnsNodeTitle by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        // A TextFieldValue keeps cursor and selection along with the text, and
        // TextFieldValue.Saver is what lets rememberSaveable store it.
        mutableStateOf(TextFieldValue(text = dns.name))
    }

    // Hostnames.
    var hostNamePrimary by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        // A null hostname opens as an empty field, and Save then writes back an empty string, not
        // null; the IPv4 and IPv6 fields follow the same rule.
        mutableStateOf(TextFieldValue(text = dns.hostname_1 ?: ""))
    }
    var hostNameSecondary by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text = dns.hostname_2 ?: ""))
    }
    var hostNameTertiary by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text = dns.hostname_3 ?: ""))
    }

    // IPv4.
    var ipv4Primary by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text = dns.ipv4_1 ?: ""))
    }
    var ipv4Secondary by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text = dns.ipv4_2 ?: ""))
    }
    var ipv4Tertiary by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text = dns.ipv4_3 ?: ""))
    }

    // IPv6.
    var ipv6Primary by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text = dns.ipv6_1 ?: ""))
    }
    var ipv6Secondary by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text = dns.ipv6_2 ?: ""))
    }
    var ipv6Tertiary by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text = dns.ipv6_3 ?: ""))
    }

    // Text selection theme override.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = ASBTheme.colors.accent,
        backgroundColor = ASBTheme.colors.accent.copy(alpha = 0.4f)
    )

    // Focus requesters.
    val focusRequesters: List<FocusRequester> = List(11) { remember { FocusRequester() } }

    // Provides window insets to the content, with inset animations enabled so the values update
    // while the keyboard animates in and out.
    ProvideWindowInsets(windowInsetsAnimationsEnabled = true) {
        // The Save button writes all ten texts into dns before calling saveDns, so if the save
        // fails the entry object still carries the edited values.
        CollapsingAppBarScreen(
            view = view,
            appBarText = stringResource(R.string.title_customdns_detail),
            appbarActions = {
                // Save action: copies the inputs into the entry and stores it.
                TextButton(onClick = {
                    dns.name = dnsNodeTitle.text
                    dns.hostname_1 = hostNamePrimary.text
                    dns.hostname_2 = hostNameSecondary.text
                    dns.hostname_3 = hostNameTertiary.text
                    dns.ipv4_1 = ipv4Primary.text
                    dns.ipv4_2 = ipv4Secondary.text
                    dns.ipv4_3 = ipv4Tertiary.text
                    dns.ipv6_1 = ipv6Primary.text
                    dns.ipv6_2 = ipv6Secondary.text
                    dns.ipv6_3 = ipv6Tertiary.text
                    error = !model.saveDns(dns)
                    if (!error) {
                        // Reached only when saveDns returned true. On false the screen stays open
                        // and the error flag highlights the address fields.
                        onClickSave()
                    }
                }) {
                    Text(text = "Save")
                }
            },
            content = {
                // Input fields and delete button.
                CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
                    // Selection colors are overridden for the whole column: handles use the accent
                    // color, and the selection background uses the accent at 40% alpha.
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Field k attaches focusRequesters[k] and passes focusRequesters[k + 1] as
                        // its next, for k from 0 to 9, so Next on Name (index 0) moves to Hostname
                        // 1 (index 1). The list has a fixed size of 11 with one remember per slot,
                        // so those remember calls keep the same order on every composition.
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[0],
                            nextRequester = focusRequesters[1],
                            value = dnsNodeTitle,
                            onValueChange = { dnsNodeTitle = it },
                            label = "Name")
                        // All nine address fields share the single error flag, so one failed save
                        // marks every one of them.
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[1],
                            nextRequester = focusRequesters[2],
                            value = hostNamePrimary,
                            onValueChange = { hostNamePrimary = it },
                            label = "Hostname 1",
                            isError = error)
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[2],
                            nextRequester = focusRequesters[3],
                            value = hostNameSecondary,
                            onValueChange = { hostNameSecondary = it },
                            label = "Hostname 2",
                            isError = error)
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[3],
                            nextRequester = focusRequesters[4],
                            value = hostNameTertiary,
                            onValueChange = { hostNameTertiary = it },
                            label = "Hostname 3",
                            isError = error)
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[4],
                            nextRequester = focusRequesters[5],
                            value = ipv4Primary,
                            onValueChange = { ipv4Primary = it },
                            label = "IPv4 1",
                            isError = error)
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[5],
                            nextRequester = focusRequesters[6],
                            value = ipv4Secondary,
                            onValueChange = { ipv4Secondary = it },
                            label = "IPv4 2",
                            isError = error)
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[6],
                            nextRequester = focusRequesters[7],
                            value = ipv4Tertiary,
                            onValueChange = { ipv4Tertiary = it },
                            label = "IPv4 3",
                            isError = error)
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[7],
                            nextRequester = focusRequesters[8],
                            value = ipv6Primary,
                            onValueChange = { ipv6Primary = it },
                            label = "IPv6 1",
                            isError = error)
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[8],
                            nextRequester = focusRequesters[9],
                            value = ipv6Secondary,
                            onValueChange = { ipv6Secondary = it },
                            label = "IPv6 2",
                            isError = error)
                        // Passing ImeAction.Done makes this last field show Done and hide the
                        // keyboard instead of requesting focusRequesters[10].
                        TextFieldWithFocusRequesters(
                            showLabel = true,
                            focusRequester = focusRequesters[9],
                            nextRequester = focusRequesters[10],
                            value = ipv6Tertiary,
                            onValueChange = { ipv6Tertiary = it },
                            imeAction = ImeAction.Done,
                            label = "IPv6 3",
                            isError = error)
                        // Deleting never touches the entry or saveDns; its effect depends entirely
                        // on the caller's onClickDelete.
                        TextButton(onClick = onClickDelete) {
                            Text(text = "Delete")
                        }
                    }
                }
            })
    }
}


/**
 * Single-line text field that moves focus to [nextRequester] on "next"
 * and scrolls itself into view when focused.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
internal fun TextFieldWithFocusRequesters(
    modifier: Modifier = Modifier,
    showLabel: Boolean = false,
    focusRequester: FocusRequester,
    nextRequester: FocusRequester,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    imeAction: ImeAction = ImeAction.Next,
    label: String,
    textStyle: TextStyle = LocalTextStyle.current,
    labelStyle: TextStyle = dnsEditorType.body2,
    isError: Boolean = false
) {
    // Remembered so the same requester stays tied to the bringIntoViewRequester modifier across
    // recompositions.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // bringIntoView is a suspend function, so the focus callback launches it in this
    // composition-scoped scope, which is cancelled when the field leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Null when no software keyboard controller is available, in which case the Done action does
    // nothing.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The typed text is drawn with labelStyle (dnsEditorType.body2 by default), while the label
    // Text uses textStyle (LocalTextStyle.current by default). The IME action is narrowed to two
    // cases: Next stays Next and requests focus for nextRequester, and any other value, for
    // example ImeAction.Search, becomes Done and hides the keyboard.
    TextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusEvent {
                // onFocusEvent also reports loss of focus, so this check limits the scroll to the
                // moment the field gains focus.
                if (it.isFocused) {
                    coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                }
            },
        textStyle = labelStyle,
        label = {
            if (showLabel) {
                // When showLabel is false the label slot is still supplied but draws nothing;
                // every call in DnsEditorScreen passes true.
                Text(text = label, style = textStyle)
            }
        },
        isError = isError,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction =
            if (imeAction == ImeAction.Next) ImeAction.Next else ImeAction.Done),
        keyboardActions =
        if (imeAction == ImeAction.Next)
            KeyboardActions(onNext = { nextRequester.requestFocus() })
        else
            KeyboardActions(onDone = { keyboardController?.hide() }),
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            textColor = ASBTheme.colors.onBackground,
            backgroundColor = ASBTheme.colors.background,
            cursorColor = ASBTheme.colors.accent,
            focusedLabelColor = ASBTheme.colors.onBackground,
            unfocusedLabelColor = ASBTheme.colors.onBackground,

            focusedIndicatorColor = ASBTheme.colors.accent,
            unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled),
    )
}
