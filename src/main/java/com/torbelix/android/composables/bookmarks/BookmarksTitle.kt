/*
 * Renders the bookmarks top-bar title, showing a static label while the searchForBookmark flag is
 * false and a single-line search field while it is true. The caller owns both the flag and the
 * query state: the field writes each edit into searchInput, and its search key only hides the
 * keyboard. The caller's FocusRequester is attached to the field, so the caller can move focus
 * into it once it has been composed.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torbelix.android.composables.utils.preventForwardDelete
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun BookmarksTitle(
    searchForBookmark: MutableState<Boolean>,
    focusRequester: FocusRequester,
    searchInput: MutableState<TextFieldValue>
){
    // Only this flag decides which branch renders, so flipping it through searchForBookmarkOn or
    // searchForBookmarkOff swaps the title and the field on recomposition, and the query survives
    // the swap because the caller holds it.
    if(!searchForBookmark.value) {
        /* Bookmarks title */
        Text(
            text = stringResource(id = R.string.bookmarks),
            color = ASBTheme.colors.onSurface
        )
    } else {
        // The handle uses onSurface and the selection highlight uses the same colour at 40% alpha,
        // so selected text stays readable against the onSurface text colour.
        val selectionColors = TextSelectionColors(
            handleColor = ASBTheme.colors.onSurface,
            backgroundColor = ASBTheme.colors.onSurface.copy(alpha = 0.4f)
        )
        /* Edit title for search */
        val keyboardController = LocalSoftwareKeyboardController.current
        // BasicTextField takes its selection colours from this composition local rather than from
        // a parameter, which is why a provider is needed here.
        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            // The explicit textStyle below sets how the typed text looks, while this ambient style
            // reaches the hint Text in the decoration box, which sets no style of its own.
            ProvideTextStyle(MaterialTheme.typography.subtitle1) {
                BasicTextField(
                    value = searchInput.value,
                    onValueChange = remember(searchInput) {
                        { value: TextFieldValue -> searchInput.value = value }
                    },
                    modifier = if(searchForBookmark.value) {
                        // Attaching the caller's FocusRequester here lets the caller move focus
                        // into the field, but only after this node has been composed, because
                        // requesting focus on an unattached requester fails.
                        Modifier.preventForwardDelete(searchInput.value)
                        .focusRequester(focusRequester = focusRequester)
                    } else {
                        Modifier.preventForwardDelete(searchInput.value).fillMaxWidth()
                    },
                    textStyle = TextStyle(
                        color = ASBTheme.colors.onSurface,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Start
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = remember<KeyboardActionScope.() -> Unit>(keyboardController) {
                            { keyboardController?.hide() }
                        }
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(ASBTheme.colors.onSurface),
                    decorationBox = { innerTextField ->
                        // Hint
                        if (searchInput.value.text.isEmpty()) {
                            // The hint is shown only while the query text is empty and is composed
                            // next to the inner field, so the first typed character removes it.
                            Text(
                                text = stringResource(id = R.string.search_bookmarks),
                                color = ASBTheme.colors.onSurfaceSecondary,
                            )
                        }
                        innerTextField()
                    },
                )
            }
        }
    }
}
