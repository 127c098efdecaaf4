/*
 * Renders the sync encryption settings screen: a collapsing app bar holding a radio group of
 * encryption choices and a reset link, wrapped in a modal bottom sheet where a passphrase is typed
 * twice. SyncEncryptionScreen owns the state: the profile collected from SyncViewModel, both
 * passphrase fields, their match flag and the selected radio text. It passes values and callbacks
 * down to RadioButtonComponent, SyncEncryptionSheet and SyncDialogButtons, which keep only the
 * sheet's error flag and focus requesters. Each edit to either field recomputes the match flag,
 * and the Save button consults it. Both sheet buttons only hide the sheet, after which a disposal
 * effect hides the keyboard and clears the selection.
 */
package com.torbelix.android.composables.myaccount

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.ClickableText
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.syncEncryptionType
import com.torbelix.android.ui.theme.manageSyncType
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.launch

/**
 * Compose UI of SyncEncryptionScreen
 * @param viewModel view model
 */
@ExperimentalMaterialApi
@Composable
fun SyncEncryptionScreen(view: View, viewModel: SyncViewModel = viewModel()) {
    // Starts as null until the flow emits, so while loading isCustomPassphraseSet is false and the
    // screen shows the account-password wording with disabled options.
    val syncProfile by viewModel.defaultSyncProfileFlow.collectAsStateLifecycleAware(null)
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val coroutineScope = rememberCoroutineScope()
    // True only when a profile exists, it has an active nigori and that nigori is flagged for a
    // custom passphrase; any null along the chain gives false. The same flag is passed as
    // isDefault to the radio group, where it gates every selection.
    val isCustomPassphraseSet = syncProfile?.getActiveNigori()?.isForCustomPassphrase == true
    // The !! in the else branch is reached only when isCustomPassphraseSet is true, which already
    // required getActiveNigori() to be non-null; the migration time is formatted with
    // TentaUtils.DF_PROFILE into the dialog body string.
    val encCustomText = if (!isCustomPassphraseSet) stringResource(R.string.sync_encryption_passphrase)
    else stringResource(R.string.enter_sync_passphrase_dialog_body, TentaUtils.DF_PROFILE.format(syncProfile?.getActiveNigori()!!.migrationTime))
    // When a custom passphrase is set, the first option takes the same text as encCustomText, so
    // both radio entries show the dialog body string.
    val initialOption = if (!isCustomPassphraseSet) context.getString(R.string.sync_encryption_userpass) else encCustomText

    // Held with remember rather than rememberSaveable, so typed passphrases do not survive the
    // activity being recreated, for example on rotation.
    val passphraseValue = remember {
        mutableStateOf(TextFieldValue(""))
    }
    // Starts false even though both fields start empty, so the mismatch hint shows until an edit
    // makes the texts equal. Example: typing "a" in the first field compares "a" with "" and stays
    // false; then typing "a" in the confirm field compares "a" with "a" and becomes true.
    val passphraseValid = remember { mutableStateOf(false) }
    val confirmPassphraseValue = remember {
        mutableStateOf(TextFieldValue(""))
    }

    // Destructured into the current selected text and its setter; null means no radio row is
    // selected, and every reset path writes null back.
    val (selectedOption, onOptionSelected) = remember { mutableStateOf<String?>(null) }

    // Each field's change handler stores the new value and compares its text against the other
    // field's stored text, so the match flag always reflects both current values after any single
    // edit.
    ModalBottomSheetLayout(
        sheetContent = {
            SyncEncryptionSheet(
                passphraseValue = passphraseValue.value,
                confirmPassphraseValue= confirmPassphraseValue.value,
                onPassphraseChange = {
                    passphraseValue.value = it
                    passphraseValid.value = it.text == confirmPassphraseValue.value.text
                },
                onConfirmPassphraseChange = {
                    confirmPassphraseValue.value = it
                    passphraseValid.value = it.text == passphraseValue.value.text
                },
                keyboardController = keyboardController,
                onClickCancel = {
                    coroutineScope.launch {
                        // Hiding suspends, so it runs in the remembered coroutine scope; once the
                        // sheet reaches Hidden, the disposal effect at the end of this function
                        // runs its cleanup.
                        bottomSheetState.hide()
                    }
                },
                onClickSubmit = {
                    coroutineScope.launch {
                        bottomSheetState.hide()
                    }
                },
                passphraseValid = passphraseValid.value,
                resetSync = { onOptionSelected(null) }
            )
        },
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(dimensionResource(R.dimen.my_account_sheet_corner_radius), dimensionResource(R.dimen.my_account_sheet_corner_radius), 0.dp, 0.dp),
        sheetBackgroundColor = ASBTheme.colors.background,
    ) {
        // The radio list is rebuilt on each composition from the two texts, and the same resetSync
        // lambda clears selectedOption from both the footer link here and the link inside the
        // sheet.
        CollapsingAppBarScreen(
            view = view,
            appBarText = stringResource(R.string.sync_encryption),
            appBarWithIcon = true,
            content = {
                val radioOptions = listOf(initialOption, encCustomText)
                RadioButtonComponent(
                    radioOptions = radioOptions,
                    selectedOption = selectedOption,
                    onOptionSelected = { value ->
                        onOptionSelected(value)
                    },
                    encryptionGroupVisibility = true,
                    footerVisibility = true,
                    isDefault = isCustomPassphraseSet,
                    resetSync = { onOptionSelected(null) }
                )

            }
        )
    }
    // The effect enters composition only while the sheet is not Hidden; when the sheet reaches
    // Hidden this branch leaves composition and onDispose runs, so the keyboard is hidden and the
    // selection cleared when the sheet closes. Keying on Unit keeps it from restarting while the
    // sheet moves between visible states.
    if (bottomSheetState.currentValue != ModalBottomSheetValue.Hidden) {
        DisposableEffect(key1 = Unit) {
            onDispose {
                keyboardController?.hide()
                onOptionSelected(null)
            }
        }
    }
}

/**
 * Radio Button Component
 */
@Composable
fun RadioButtonComponent(
    radioOptions: List<String>,
    selectedOption: String?,
    onOptionSelected: (String) -> Unit,
    encryptionGroupVisibility: Boolean,
    footerVisibility: Boolean,
    isDefault: Boolean,
    resetSync: () -> Unit
) {
    // Lays out the option rows and then the footer link in a top-aligned column; each visibility
    // flag only decides whether its block is composed, and isDefault gates every click.
    Column(
        Modifier.fillMaxWidth(),
        Arrangement.Top,
        Alignment.Start
    ) {
        if (encryptionGroupVisibility) {
            // A row counts as selected when its text equals selectedOption, so a null selection
            // matches no row and options with equal text are selected together.
            radioOptions.forEach { text ->
                val selected = text == selectedOption
                // Both the whole row and the radio button call onOptionSelected only when
                // isDefault is true; a new MutableInteractionSource with null indication means
                // tapping the row shows no ripple.
                Row(
                    Modifier
                        .padding(top = dimensionResource(R.dimen.sync_encr_radio_padding_large))
                        .fillMaxWidth()
                        .selectable(
                            selected = selected,
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = { if (isDefault) onOptionSelected(text) }),
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    // Enabled follows isDefault, so when it is false the button draws in
                    // disabledColor and the label beside it switches to the disabled text color.
                    RadioButton(
                        selected = selected,
                        onClick = { if (isDefault) onOptionSelected(text) },
                        Modifier.padding(start = dimensionResource(R.dimen.gs_padding_content)),
                        enabled = isDefault,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = ASBTheme.colors.accent,
                            unselectedColor = ASBTheme.colors.onBackgroundDisabled,
                            disabledColor = ASBTheme.colors.onBackgroundLight
                        )
                    )
                    Text(
                        text,
                        Modifier.padding(
                            start = dimensionResource(R.dimen.sync_padding_small),
                            end = dimensionResource(R.dimen.gs_padding_content)
                        ),
                        if (isDefault) ASBTheme.colors.onBackground else ASBTheme.colors.onBackgroundDisabled,
                        style = syncEncryptionType.button
                    )
                }
            }
        }
        if (footerVisibility) {
            // The link press runs resetSync, which in SyncEncryptionScreen sets selectedOption
            // back to null; 14f is the text size and false the alignStart value, passed by
            // position.
            LinkifyString(
                Modifier.fillMaxWidth().padding(
                    start = dimensionResource(R.dimen.sync_side),
                    top = dimensionResource(R.dimen.sync_side),
                    end = dimensionResource(R.dimen.sync_side)
                ),
                R.string.sync_encryption_reset,
                14f,
                ASBTheme.colors.onBackground,
                false,
                onLinkPressed = {
                    resetSync()
                })
        }
    }
}


/**
 * SyncEncryptionSheet
 */
@Composable
fun SyncEncryptionSheet(
    passphraseValue: TextFieldValue,
    confirmPassphraseValue: TextFieldValue,
    onPassphraseChange: (TextFieldValue) -> Unit,
    onConfirmPassphraseChange: (TextFieldValue) -> Unit,
    keyboardController: SoftwareKeyboardController?,
    onClickCancel: () -> Unit,
    onClickSubmit: () -> Unit,
    passphraseValid: Boolean,
    resetSync: () -> Unit
) {
    // Error flag for the confirm field, kept with rememberSaveable so it survives recreation; its
    // only write comes from the Save button's rejected path, which sets it true.
    var textFieldError by rememberSaveable { mutableStateOf(false) }
    val passwordFR = remember { FocusRequester() }
    val confirmPassphraseFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    Column(
        Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.custom_dialog_padding),
                top = dimensionResource(R.dimen.sync_encr_radio_padding_large),
                end = dimensionResource(R.dimen.custom_dialog_padding)
            ),
        Arrangement.Top,
        Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.dlg_accountupdated_signin_title),
            modifier = Modifier.padding(start = dimensionResource(R.dimen.custom_dialog_padding_half)),
            color = ASBTheme.colors.onBackground,
            fontWeight = FontWeight.SemiBold,
            style = syncEncryptionType.caption
        )
        // Masked single-line input whose keyboard Next action moves focus to the confirm field
        // through its FocusRequester.
        TextField(
            value = passphraseValue,
            onValueChange = onPassphraseChange,
            modifier = Modifier
                .focusRequester(passwordFR)
                .fillMaxWidth(),
            label = { },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = {
                    confirmPassphraseFocusRequester.requestFocus()
                }
            ),
            colors = TextFieldDefaults.textFieldColors(
                textColor = ASBTheme.colors.onBackground,
                backgroundColor = ASBTheme.colors.background,
                cursorColor = ASBTheme.colors.accent,
                focusedIndicatorColor = ASBTheme.colors.accent,
                unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled,
                focusedLabelColor = ASBTheme.colors.accent,
                unfocusedLabelColor = ASBTheme.colors.onBackgroundDisabled
            ),
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true
        )
        Column(Modifier) {
            // The Done action hides the software keyboard and clears focus, which closes input
            // without submitting anything.
            TextField(
                value = confirmPassphraseValue,
                onValueChange = onConfirmPassphraseChange,
                modifier = Modifier
                    .focusRequester(confirmPassphraseFocusRequester)
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.custom_dialog_padding_half)),
                label = { },
                isError = textFieldError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                ),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = ASBTheme.colors.onBackground,
                    backgroundColor = ASBTheme.colors.background,
                    cursorColor = ASBTheme.colors.accent,
                    focusedIndicatorColor = ASBTheme.colors.accent,
                    unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled,
                    focusedLabelColor = ASBTheme.colors.accent,
                    unfocusedLabelColor = ASBTheme.colors.onBackgroundDisabled
                ),
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true
            )
            // Shown while the two texts differ, including at first open because the flag starts
            // false; this is hint text only, while the confirm field's isError state depends on
            // textFieldError instead.
            AnimatedVisibility(visible = !passphraseValid) {
                Text(
                    stringResource(R.string.passwords_dont_match),
                    Modifier.padding(
                        top = dimensionResource(R.dimen.zero_dp),
                        bottom = dimensionResource(R.dimen.gs_padding_half)
                    ),
                    ASBTheme.colors.onBackgroundDisabled,
                    style = syncEncryptionType.overline
                )
            }
        }
        // The link press runs resetSync, clearing the radio selection held by
        // SyncEncryptionScreen; 17f is the text size.
        LinkifyString(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.manage_sync_sheet_top_padding)),
            text = R.string.create_sync_passphrase_desc,
            textSize = 17f,
            stringColor = ASBTheme.colors.onBackground,
            alignStart = true,
            onLinkPressed = { resetSync() }
        )
        // updateTextFieldError receives whether the input is valid and stores the inverse, so the
        // false passed on a rejected Save turns the confirm field's error state on.
        SyncDialogButtons(
            onClickCancel = onClickCancel,
            onClickSubmit = onClickSubmit,
            passphraseValid = passphraseValid,
            updateTextFieldError = { textFieldError = !it }
        )
    }
}


/**
 * Sync Dialog Buttons
 */
@Composable
fun SyncDialogButtons(
    onClickCancel: () -> Unit,
    onClickSubmit: () -> Unit,
    passphraseValid: Boolean,
    updateTextFieldError: (Boolean) -> Unit
) {
    // End-aligned row holding a Back text link followed by a Save button.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.manage_sync_sheet_top_padding)),
        Arrangement.End,
        Alignment.CenterVertically
    ) {
        // Back calls onClickCancel directly, with no validation of the fields.
        ClickableText(
            R.string.back,
            Modifier,
            Alignment.Start,
            manageSyncType.h3,
            ASBTheme.colors.accent,
            TextDecoration.None,
            true,
            Modifier,
            onClickCancel,
        )
        // Save forwards to onClickSubmit only when the two passphrases match; otherwise it reports
        // false so the sheet marks the confirm field as an error. Example: "abc" against "abd"
        // gives passphraseValid false, so no submit happens and the error state turns on.
        Button(
            onClick = {
                if (passphraseValid) {
                    onClickSubmit()
                } else updateTextFieldError(false)
            },
            modifier = Modifier.padding(start = dimensionResource(R.dimen.sync_encr_radio_padding_large)),
            colors = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.brand),
        ) {
            Text(text = stringResource(R.string.save))
        }
    }
}
