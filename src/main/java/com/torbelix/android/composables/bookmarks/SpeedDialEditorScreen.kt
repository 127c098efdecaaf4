/*
 * Builds a Compose screen that creates or edits one speed-dial shortcut from a name and a URL.
 * Both inputs live in saveable TextFieldValue state, seeded from the given SpeedDial. URL edits
 * drive the error styling and whether saving is allowed. On save, the text is trimmed and the URL
 * gets a scheme if it lacks one. The shortcut is then inserted (id 0) or updated through the view
 * model, and the screen pops back. The name field's Next action moves focus to the URL field
 * through a shared FocusRequester.
 */
package com.torbelix.android.composables.bookmarks

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.SaveAppbar
import com.torbelix.android.repo.main.CardsViewModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.bitmap.FaviconUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * The speedDial argument is changed in place on save, since its name and url are overwritten
 * before the insert or update call. An id of 0L marks a new shortcut, and that choice picks both
 * the app bar title and insert versus update.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun SpeedDialEditorScreen(
    view: View,
    cardsViewModel: CardsViewModel = viewModel(),
    speedDial: SpeedDial,
    popBackStack: () -> Unit
) {
    // TextFieldValue.Saver keeps text and selection across recreation. The field is seeded from
    // speedDial.name only when the state is first created, so later changes to the object do not
    // reset what the user typed.
    var nameInput by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(speedDial.name))
    }

    var urlInput by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(speedDial.url))
    }

    // Controls the URL field's isError styling. It is set on save when the trimmed URL is empty,
    // and recomputed from the raw text on every URL edit.
    var error by rememberSaveable { mutableStateOf(false) }

    // saving stays disabled while the URL is empty
    var saveError by rememberSaveable { mutableStateOf(speedDial.url.isEmpty()) }

    // Attached only to the URL field. The name field's onNext requests it to move the cursor
    // there.
    val focusRequester = remember { FocusRequester() }

    val keyboardController = LocalSoftwareKeyboardController.current

    val coroutineScope = rememberCoroutineScope()

    // One requester is shared by both fields' bringIntoViewRequester modifiers, and each field
    // triggers it on focus.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // selection handles and highlight follow the accent color
    val customTextSelectionColors = TextSelectionColors(
        ASBTheme.colors.accent,
        ASBTheme.colors.accent.copy(alpha = 0.4f)
    )


    // savable is the negation of saveError, so the save button follows whether the untrimmed URL
    // text is empty.
    SaveAppbar(
        Modifier.background(ASBTheme.colors.background),
        view,
        appBarTitle = if(speedDial.id == 0L) stringResource(R.string.create_shortcut) else stringResource(R.string.edit_shortcut),
        savable = !saveError,
        onClickSave = {
            if(urlInput.text.trim().isEmpty()){
                error = true
            }

            if(!error){
                // The predicate strips spaces and control characters (codes up to 0x20) at both
                // ends of the text.
                speedDial.name = nameInput.text.trim { it <= ' ' }

                speedDial.url = urlInput.text.trim { it <= ' ' }.let { urlToProcess ->
                    when {
                        !urlToProcess.contains("://") -> {
                            var newUrl = "http://$urlToProcess"
                            if(!newUrl.endsWith("/")){
                                newUrl = "$newUrl/"
                            }
                            newUrl
                        }
                        else -> urlToProcess
                    }
                }
                // A new shortcut is inserted with the normalized url and name, and the remaining
                // three arguments are passed as null, 0L and null.
                if(speedDial.id == 0L){
                    cardsViewModel.insertSpeedDial(speedDial.url, speedDial.name, null, 0L, null)
                } else {
                    // take(1) ends collection after the first emission. launchIn runs it on a new
                    // Default-dispatcher scope that is not tied to this composable, so the update
                    // keeps running after popBackStack removes the screen.
                    cardsViewModel.updateSpeedDial(speedDial)
                        .take(1)
                        .launchIn(CoroutineScope(Dispatchers.Default))
                }
                // Called right after the insert or update is started, without waiting for either
                // to finish.
                popBackStack()
            }
        }
    ) {
        Column(
            Modifier
                .background(ASBTheme.colors.background)
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(horizontal = dimensionResource(R.dimen.bookmark_padding)),
            Arrangement.Top,
            Alignment.CenterHorizontally
        ) {
            // Hosts a classic ImageView for the favicon. The update block reads the speedDial's
            // stored url, name and faviconPath rather than the text inputs, so the icon shows the
            // saved values, not what is being typed.
            AndroidView(
                factory = { context -> AppCompatImageView(context) },
                Modifier
                    .padding(top = dimensionResource(R.dimen.gs_side))
                    .size(dimensionResource(R.dimen.icon_size_large_padded)),
                update = { v ->
                    FaviconUtils.load(speedDial.url, speedDial.name, speedDial.faviconPath, v, false)
                }
            )
            // Scopes the accent-colored selection handles and highlight to this field. The URL
            // field below gets the same provider.
            CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
                TextField(
                    value = nameInput,
                    onValueChange = { newText ->
                        nameInput = newText
                    },
                    modifier = Modifier
                        .background(ASBTheme.colors.background)
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .onFocusEvent {
                            // hasFocus is true when this field or a child holds focus.
                            // bringIntoView suspends, so it is launched in the remembered scope,
                            // which is cancelled when the screen leaves composition.
                            if(it.hasFocus){
                                coroutineScope.launch {
                                    bringIntoViewRequester.bringIntoView()
                                }
                            }
                        }
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen.gs_side)),
                    label = { Text(stringResource(R.string.name)) },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = {
                        focusRequester.requestFocus()
                    }),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = ASBTheme.colors.onBackground,
                        backgroundColor = ASBTheme.colors.background,
                        focusedIndicatorColor = ASBTheme.colors.accent,
                        unfocusedIndicatorColor = ASBTheme.colors.onBackgroundSecondary,
                        cursorColor = ASBTheme.colors.accent,
                        focusedLabelColor = ASBTheme.colors.onBackground,
                        unfocusedLabelColor = ASBTheme.colors.onBackground
                    )
                )
            }

            CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
                // Every edit recomputes error and saveError from the raw text. Clearing the field
                // disables saving, while typing anything, even a space, enables it again. The Done
                // action only hides the keyboard and does not save.
                TextField(
                    value = urlInput,
                    onValueChange = { newText ->
                        urlInput = newText
                        error = newText.text.isEmpty()
                        saveError = newText.text.isEmpty()
                    },
                    modifier = Modifier
                        .background(ASBTheme.colors.background)
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .focusRequester(focusRequester)
                        .onFocusEvent {
                            // Scrolls the URL field into view when it gains focus, for example
                            // after Next from the name field, so it is not hidden behind the
                            // keyboard.
                            if(it.isFocused){
                                coroutineScope.launch {
                                    bringIntoViewRequester.bringIntoView()
                                }
                            }
                        }
                        .padding(top = dimensionResource(R.dimen.bookmark_padding))
                        .fillMaxWidth(),
                    label = { Text("URL") },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                    }),
                    isError = error,
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = ASBTheme.colors.onBackground,
                        backgroundColor = ASBTheme.colors.background,
                        focusedIndicatorColor = ASBTheme.colors.accent,
                        unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled,
                        cursorColor = ASBTheme.colors.accent,
                        focusedLabelColor = ASBTheme.colors.onBackground,
                        unfocusedLabelColor = ASBTheme.colors.onBackground,
                    ))
            }
        }
    }
}
