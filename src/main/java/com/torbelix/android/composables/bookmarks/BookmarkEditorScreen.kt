/*
 * Renders a Compose screen that edits a bookmark's title and URL under a save app bar and shows
 * the bookmark's favicon, or a fixed icon for a new bookmark. Both fields keep their text in
 * saveable TextFieldValue state, seeded from the bookmark. A shared error flag is set by the save
 * action and recomputed by the URL field on each edit. Saving is refused while the URL is blank;
 * otherwise the URL gets an http scheme if it has none, and the trimmed title and URL are passed
 * to onClickSave. A FocusRequester moves focus from title to URL, and focused fields ask to be
 * scrolled into view.
 */
package com.torbelix.android.composables.bookmarks

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.viewinterop.AndroidView
import com.torbelix.android.composables.commons.SaveAppbar
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.bitmap.FaviconUtils
import kotlinx.coroutines.launch

/**
 * The view is only forwarded to SaveAppbar; onClickSave always receives the trimmed title, which
 * may be empty, and a non-blank URL that contains a scheme separator.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun BookmarkEditorScreen(
    view: View,
    bookmark: BookmarkModel,
    onClickSave: (String, String) -> Unit
) {

    // rememberSaveable has no keys here, so the field is seeded from bookmark.title only once; a
    // different bookmark passed later does not reset it, while text and selection survive
    // configuration changes through TextFieldValue.Saver.
    val titleState = bookmark.run {
        rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(title)) }
    }
    // Seeded once from bookmark.url in the same way as the title state above.
    val urlState = bookmark.run {
        rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(url)) }
    }
    // Saveable so the error tint survives recreation; written by the save lambda and by every URL
    // edit.
    val error = rememberSaveable { mutableStateOf(false) }
    // Attached only to the URL field, so the title field's Next action always moves focus there.
    val focusRequester = remember { FocusRequester() }
    // Can be null, which is why the Done action calls hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Selection handle in the accent colour, with the selected-text background at 40% opacity of
    // the same colour.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = ASBTheme.colors.accent,
        backgroundColor = ASBTheme.colors.accent.copy(alpha = 0.4f)
    )

    // Providing null removes the elevation overlay, so surfaces such as the icon Card keep their
    // theme colour instead of being tinted by elevation.
    CompositionLocalProvider(LocalElevationOverlay provides null) {
        // An id of 0 marks a bookmark not yet stored, choosing the create heading; any other id
        // shows the edit heading.
        val title =
            if (bookmark.id == 0L) stringResource(id = R.string.create_bookmark)
            else stringResource(id = R.string.edit_bookmark)

        SaveAppbar(
            Modifier.background(ASBTheme.colors.background),
            view,
            title,
            true,
            {
                // Checked on the trimmed text, so a URL of only spaces such as "   " trims to ""
                // and sets the error, even though the field's own check left it false.
                if (urlState.value.text.trim().isEmpty()) {
                    error.value = true
                }
                // Read right after the blank check, so a blank URL stops the save in the same
                // click.
                if (!error.value) {
                    var url = urlState.value.text.trim()
                    // Default to http when no scheme is given
                    if (!url.contains("://")) {
                        url = StringBuilder().run {
                            append("http://")
                            append(url)
                            toString()
                        }
                    }
                    // The title is trimmed here too, so "  News " is saved as "News".
                    onClickSave(titleState.value.text.trim(), url)
                }
            }
        ) {
            // The column scrolls vertically so both fields stay reachable when the keyboard takes
            // space.
            Column(
                Modifier
                    .background(ASBTheme.colors.background)
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = dimensionResource(id = R.dimen.bookmark_padding)),
                Arrangement.Top,
                Alignment.CenterHorizontally
            ) {
                // Scope tied to this composition, used to run the suspending bringIntoView calls
                // from focus callbacks.
                val coroutineScope = rememberCoroutineScope()
                // One requester is shared by both text fields; each field's focus callback asks it
                // to bring content into view.
                val requester = remember { BringIntoViewRequester() }

                Card(
                    modifier = Modifier.padding(top = dimensionResource(id = R.dimen.gs_side)),
                    shape = CircleShape,
                    backgroundColor = ASBTheme.colors.surface,
                    border = BorderStroke(
                        dimensionResource(id = R.dimen.border_width_slim),
                        ASBTheme.colors.onBackgroundExtraLight
                    ),
                    elevation = dimensionResource(id = R.dimen.no_elevation_card)
                ) {

                    // A stored bookmark gets an AppCompatImageView that FaviconUtils.load fills
                    // from the bookmark inside the update block.
                    if (bookmark.id != 0L) {
                        val iconModifier = Modifier
                            .size(dimensionResource(id = R.dimen.icon_size_large_padded))
                            .padding(dimensionResource(id = R.dimen.speed_dial_icon_padding))
                        AndroidView(
                            factory = { AppCompatImageView(it) },
                            modifier = iconModifier,
                            update = { FaviconUtils.load(bookmark, it) }
                        )
                    } else {
                        // Same size and padding as the favicon view, so both cases take the same
                        // space in the card.
                        val iconModifier = Modifier
                            .size(dimensionResource(id = R.dimen.icon_size_large_padded))
                            .padding(dimensionResource(id = R.dimen.speed_dial_icon_padding))
                        // No content description, so accessibility services skip this decorative
                        // icon.
                        Image(
                            painter = painterResource(id = R.drawable.ic_nav_secure_browser),
                            contentDescription = null,
                            modifier = iconModifier
                        )
                    }
                }

                // Scopes the custom selection colours to the title field only.
                CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
                    TextField(
                        modifier = Modifier
                            .background(ASBTheme.colors.background)
                            .bringIntoViewRequester(requester)
                            .onFocusEvent {
                                // hasFocus is also true when a child of the field holds focus,
                                // unlike the URL field's isFocused check.
                                if (it.hasFocus) {
                                    coroutineScope.launch { requester.bringIntoView() }
                                }
                            }
                            .fillMaxWidth()
                            .padding(top = dimensionResource(id = R.dimen.gs_side)),
                        value = titleState.value,
                        onValueChange = { titleState.value = it },
                        label = { Text(stringResource(id = R.string.title)) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(
                            onNext = { focusRequester.requestFocus() }
                        ),
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = ASBTheme.colors.onBackground,
                            backgroundColor = ASBTheme.colors.background,
                            cursorColor = ASBTheme.colors.accent,
                            focusedIndicatorColor = ASBTheme.colors.accent,
                            unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled,
                            focusedLabelColor = ASBTheme.colors.onBackground,
                            unfocusedLabelColor = ASBTheme.colors.onBackground
                        )
                    )
                }

                // The URL field gets its own provider with the same selection colours.
                CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
                    // Each edit sets the error exactly when the text is empty, so clearing the
                    // field marks it at once and typing any character, even a space, clears the
                    // mark.
                    TextField(
                        modifier = Modifier
                            .background(ASBTheme.colors.background)
                            .bringIntoViewRequester(requester)
                            .focusRequester(focusRequester)
                            .onFocusEvent {
                                // Scrolls only when this field itself gains focus, for example
                                // after Next on the title field.
                                if (it.isFocused) {
                                    coroutineScope.launch { requester.bringIntoView() }
                                }
                            }
                            .padding(top = dimensionResource(id = R.dimen.bookmark_padding))
                            .fillMaxWidth(),
                        value = urlState.value,
                        onValueChange = {
                            urlState.value = it
                            error.value = it.text.isEmpty()
                        },
                        label = { Text(stringResource(id = R.string.url)) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = { keyboardController?.hide() }
                        ),
                        isError = error.value,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = ASBTheme.colors.onBackground,
                            backgroundColor = ASBTheme.colors.background,
                            cursorColor = ASBTheme.colors.accent,
                            focusedIndicatorColor = ASBTheme.colors.accent,
                            unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled,
                            focusedLabelColor = ASBTheme.colors.onBackground,
                            unfocusedLabelColor = ASBTheme.colors.onBackground
                        )
                    )
                }
            }
        }
    }
}
