/*
 * Draws one autocomplete row and reports taps back through two callbacks: a tap sends the
 * suggestion's value to onAutoCompleteItem, while a long press or the trailing button sends it to
 * onCopyUp. The row picks one of four leading icons from the suggestion flags and the search
 * engine id. It bolds the first place where the typed address-bar text appears in the title and
 * value lines. A ConstraintLayout places the icon on the left, the text in the middle and the
 * copy-up button on the right. The preview at the end stacks six rows to show the icon and
 * highlight cases.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import android.graphics.PorterDuff
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torbelix.android.metafs.bitmap.RemoteImageModel
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.searchtermsuggestions.AutoCompleteSuggestions.Suggestion
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.autoCompleteItemType
import com.torbelix.android.utils.bitmap.FaviconUtils

/**
 * Autocomplete suggestion row: icon, highlighted title and subtitle, and a copy-up button.
 */
@ExperimentalFoundationApi
@Composable
fun AutoCompleteItem(
    modifier: Modifier = Modifier,
    suggestion: Suggestion,
    addressBarValue: String,
    searchEngineId: Long?,
    onAutoCompleteItem: (String) -> Unit,
    onCopyUp: (String) -> Unit,
) {
    // Only title and value are shown as text, and every callback receives value, never title.
    val title = suggestion.title
    val value = suggestion.value
    val isSearchTermSuggestion = suggestion.isSearchTermSuggestion
    val isHistorySuggestion = suggestion.isHistorySuggestion
    // Base prefix for the remote favicon request; value is appended unchanged as the final query
    // parameter when Glide builds the RemoteImageModel below.
    val webIconBaseURL = "https://www.google.com/s2/favicons?sz=96&client=YOUR_CLIENT_ID&domain_url="
    // Every clickable inside this provider uses GreenRippleTheme, including the row's
    // combinedClickable and the copy-up IconButton.
    CompositionLocalProvider(
        LocalRippleTheme provides GreenRippleTheme
    ) {
        // combinedClickable comes before padding in the chain, so the whole padded row is the
        // touch and ripple area, not just its content.
        ConstraintLayout(
            modifier = modifier
                .fillMaxWidth()
                .combinedClickable(
                    onLongClick = {
                        onCopyUp(value)
                    },
                    onClick = {
                        onAutoCompleteItem(value)
                    }
                )
                .padding(
                    vertical = dimensionResource(id = R.dimen.autocomplete_separator_half),
                    horizontal = 0.dp
                )
        ) {
            // Four references are linked to each other below: the text lines sit between the
            // icon's end and the button's start, and for non-search-term rows the icon is centred
            // on the two text lines.
            val (
                titleRef,
                valueRef,
                copyUpControlRef,
                faviconRef,
            ) = createRefs()

            // indexOf is case-sensitive and finds only the first match. For title
            // "samplesite.example" and addressBarValue "sam", start is 0 and end is 3, so "sam" is
            // bolded.
            val titleIdxStart = title.indexOf(addressBarValue)
            val titleIdxEnd = title.indexOf(addressBarValue) + addressBarValue.length
            // Every character gets a small upward baseline shift of 0.2, and the matched run is
            // bolded on top of it.
            val titleBoldedAnnotatedString = buildAnnotatedString {
                append(title)
                addStyle(
                    style = SpanStyle(
                        baselineShift = BaselineShift(0.2f)
                    ),
                    start = 0,
                    end = title.length
                )
                // When there is no match, titleIdxStart is -1 and this bold span is skipped.
                if (titleIdxStart != -1 && titleIdxEnd != -1) {
                    addStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold),
                        start = titleIdxStart,
                        end = titleIdxEnd
                    )
                }
            }
            // Same matching as the title, applied to value. Only the value line shows this result,
            // and that line exists only for rows that are not search-term suggestions.
            val valueIdxStart = value.indexOf(addressBarValue)
            val valueIdxEnd = value.indexOf(addressBarValue) + addressBarValue.length
            val valueBoldedAnnotatedString = buildAnnotatedString {
                append(value)
                addStyle(
                    style = SpanStyle(
                        baselineShift = BaselineShift(0.2f)
                    ),
                    start = 0,
                    end = value.length
                )
                if (valueIdxStart != -1 && valueIdxEnd != -1) {
                    addStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold),
                        start = valueIdxStart,
                        end = valueIdxEnd
                    )
                }
            }
            // Icon choice order: search-term suggestions win first, then history, and only then
            // does the search engine id matter.
            if (isSearchTermSuggestion) {
                // A previously searched term shows the history clock icon; a fresh term shows the
                // search icon. Both are tinted with onSurfaceSecondary.
                val iconRes = if (suggestion.searchTermSuggestionSearched) {
                    R.drawable.ic_autocomplete_history
                } else {
                    com.torbelix.android.utils.R.drawable.ic_search_realdeal
                }
                Image(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.addressbar_icon_hmargin)
                        )
                        .size(dimensionResource(id = R.dimen.icon_size_default))
                        .constrainAs(faviconRef) {
                            // A search-term row has only the title line, so the icon is centred on
                            // the parent rather than on the text.
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                        },
                    painter = painterResource(id = iconRes),
                    colorFilter = ColorFilter.tint(color = ASBTheme.colors.onSurfaceSecondary),
                    contentDescription = null
                )
            } else if (isHistorySuggestion) {
                // History rows use a classic ImageView so FaviconUtils.load can draw into it. The
                // view is created once in factory, and update runs after creation and again
                // whenever the values it reads change.
                AndroidView(
                    modifier = Modifier
                        .background(color = ASBTheme.colors.background)
                        .padding(
                            start = dimensionResource(id = R.dimen.addressbar_icon_hmargin)
                        )
                        .size(dimensionResource(id = R.dimen.icon_size_default))
                        .constrainAs(faviconRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            // fillToConstraints makes the icon's height follow the top and bottom
                            // links to the parent instead of its own content size.
                            height = Dimension.fillToConstraints
                        },
                    factory = { context ->
                        val iconView = AppCompatImageView(context)
                        iconView
                    },
                    update = { view ->
                        FaviconUtils.load(value, title, suggestion.favicon, view, false)
                    }
                )
            } else {
                // A null id, or any engine other than SearchEngine.GOOGLE, gets the static
                // no-resource icon. Only the GOOGLE id reaches the remote favicon request.
                if (searchEngineId == null || searchEngineId != SearchEngine.GOOGLE.id) {
                    Image(
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(id = R.dimen.addressbar_icon_hmargin)
                            )
                            .size(dimensionResource(id = R.dimen.icon_size_default))
                            .constrainAs(faviconRef) {
                                // Linking to titleRef's top and valueRef's bottom centres the icon
                                // on both text lines. valueRef is always composed here because
                                // this branch runs only when isSearchTermSuggestion is false.
                                top.linkTo(titleRef.top)
                                bottom.linkTo(valueRef.bottom)
                                start.linkTo(parent.start)
                            },
                        painter = painterResource(id = R.drawable.ic_autocomplete_no_resource),
                        colorFilter = ColorFilter.tint(color = ASBTheme.colors.onSurfaceSecondary),
                        contentDescription = null
                    )
                } else {
                    // The theme colour is read here, in composable scope, because the update
                    // lambda below is not composable and cannot read ASBTheme.colors.
                    val color = ASBTheme.colors.onSurfaceSecondary
                    AndroidView(
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(id = R.dimen.addressbar_icon_hmargin)
                            )
                            .size(dimensionResource(id = R.dimen.icon_size_default))
                            .constrainAs(faviconRef) {
                                top.linkTo(titleRef.top)
                                bottom.linkTo(valueRef.bottom)
                                start.linkTo(parent.start)
                            },
                        factory = { context ->
                            val iconView = AppCompatImageView(context)
                            iconView
                        },
                        update = { view ->
                            val progress =
                                CircularProgressDrawable(view.context).apply {
                                    // Stroke width and radius are in pixels, since
                                    // CircularProgressDrawable takes raw float sizes rather than
                                    // dp.
                                    strokeWidth = 5f
                                    centerRadius = 20f
                                    setColorFilter(
                                        view.context.getColor(R.color.color_accent),
                                        PorterDuff.Mode.SRC_IN
                                    )
                                    // Starts the spinner animation so it turns while Glide is
                                    // loading. Without this call the placeholder would stay still.
                                    start()

                                }
                            val placeHolder =
                                AppCompatResources.getDrawable(
                                    view.context,
                                    R.drawable.ic_autocomplete_no_resource
                                )?.apply { setTint(color.toArgb()) }
                            Glide
                                .with(view.context)
                                .load(
                                    RemoteImageModel("$webIconBaseURL$value")
                                )
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(progress)
                                .error(placeHolder)
                                .into(view)
                        }
                    )
                }
            }

            // The title line's padding leaves room between it and the icon on the left and the
            // copy-up button on the right; width fillToConstraints stretches it across that space.
            Text(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.addressbar_vmargin),
                        end = dimensionResource(id = R.dimen.autocomplete_separator_half)
                    )
                    .constrainAs(titleRef) {
                        top.linkTo(parent.top)
                        // Search-term rows have no value line, so the title's bottom goes to the
                        // parent and the single line fills the row height.
                        if (isSearchTermSuggestion.not()) {
                            bottom.linkTo(valueRef.top)
                        } else {
                            bottom.linkTo(parent.bottom)
                        }

                        start.linkTo(faviconRef.end)
                        end.linkTo(copyUpControlRef.start)
                        width = Dimension.fillToConstraints
                    },
                text = if (titleIdxStart != -1 && titleIdxEnd != -1) {
                    titleBoldedAnnotatedString
                } else {
                    buildAnnotatedString {
                        append(title)
                    }
                },
                color = ASBTheme.colors.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = autoCompleteItemType.caption,
            )
            // The value line is composed only for non-search-term rows. Layout constraints that
            // refer to valueRef are therefore set only in branches where this is true.
            if (isSearchTermSuggestion.not()) {
                Text(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.addressbar_vmargin),
                            end = dimensionResource(id = R.dimen.autocomplete_separator_half)
                        )
                        .constrainAs(valueRef) {
                            start.linkTo(faviconRef.end)
                            end.linkTo(copyUpControlRef.start)
                            top.linkTo(titleRef.bottom)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.fillToConstraints
                        },
                    text = if (valueIdxStart != -1 && valueIdxEnd != -1) {
                        valueBoldedAnnotatedString
                    } else {
                        buildAnnotatedString {
                            append(value)
                        }
                    },
                    color = ASBTheme.colors.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = autoCompleteItemType.subtitle1,
                )
            }

            // The copy-up button does the same thing as a long press on the row: both pass value
            // to onCopyUp. It is centred vertically and pinned to the row's end.
            IconButton(
                modifier = Modifier
                    .padding(end = dimensionResource(id = R.dimen.autocomplete_copyup_hmargin))
                    .constrainAs(copyUpControlRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    },
                onClick = { onCopyUp(value) }
            )
            {
                // contentDescription is null, so the icon itself carries no spoken label.
                Icon(
                    painter = painterResource(id = R.drawable.ic_autocomplete_copyup),
                    contentDescription = null
                )
            }
        }
    }
}


/**
 * Stacks six rows: a history match, a plain match, a plain non-match, a history non-match, a fresh
 * search term and a searched term. Every row passes searchEngineId as null, so the preview never
 * shows the remote favicon branch.
 */
@ExperimentalFoundationApi
@Preview()
@Composable
fun AutoCompleteItemPreview() {
    // The rows read ASBTheme.colors and autoCompleteItemType, so they are wrapped in ASBTheme to
    // supply those values.
    ASBTheme {
        Column {
            AutoCompleteItem(
                suggestion = Suggestion(
                    favicon = null,
                    title = "samplesite.example",
                    value = "samplesite.example",
                    isHistorySuggestion = true,
                    isSearchTermSuggestion = false
                ),
                addressBarValue = "sam",
                searchEngineId = null,
                onAutoCompleteItem = { },
                onCopyUp = { }
            )
            // A 1 dp separator between rows, in the theme's autocompleteSeparator colour.
            Divider(color = ASBTheme.colors.autocompleteSeparator, thickness = 1.dp)
            AutoCompleteItem(
                suggestion = Suggestion(
                    favicon = null,
                    title = "sample query",
                    value = "sample query",
                    isHistorySuggestion = false,
                    isSearchTermSuggestion = false
                ),
                addressBarValue = "sam",
                searchEngineId = null,
                onAutoCompleteItem = { },
                onCopyUp = { }
            )
            Divider(color = ASBTheme.colors.autocompleteSeparator, thickness = 1.dp)
            // With addressBarValue "nomatch", neither line has a match, so this row shows
            // unbolded, unshifted text.
            AutoCompleteItem(
                suggestion = Suggestion(
                    favicon = null,
                    title = "sample query",
                    value = "sample query",
                    isHistorySuggestion = false,
                    isSearchTermSuggestion = false
                ),
                addressBarValue = "nomatch",
                searchEngineId = null,
                onAutoCompleteItem = { },
                onCopyUp = { }
            )
            Divider(color = ASBTheme.colors.autocompleteSeparator, thickness = 1.dp)
            AutoCompleteItem(
                suggestion = Suggestion(
                    favicon = null,
                    title = "samplesite.example",
                    value = "samplesite.example",
                    isHistorySuggestion = true,
                    isSearchTermSuggestion = false
                ),
                addressBarValue = "nomatch",
                searchEngineId = null,
                onAutoCompleteItem = { },
                onCopyUp = { }
            )
            Divider(color = ASBTheme.colors.autocompleteSeparator, thickness = 1.dp)
            // A search-term row without searchTermSuggestionSearched uses the search icon and
            // shows only the title line.
            AutoCompleteItem(
                suggestion = Suggestion(
                    favicon = null,
                    title = "sample query searching",
                    value = "sample query searching",
                    isHistorySuggestion = false,
                    isSearchTermSuggestion = true
                ),
                addressBarValue = "sam",
                searchEngineId = null,
                onAutoCompleteItem = { },
                onCopyUp = { }
            )
            Divider(color = ASBTheme.colors.autocompleteSeparator, thickness = 1.dp)
            // Setting searchTermSuggestionSearched to true switches the icon to the history
            // drawable while keeping the single-line layout.
            AutoCompleteItem(
                suggestion = Suggestion(
                    favicon = null,
                    title = "sample query typed",
                    value = "sample query typed",
                    isHistorySuggestion = false,
                    isSearchTermSuggestion = true,
                    searchTermSuggestionSearched = true
                ),
                addressBarValue = "sam",
                searchEngineId = null,
                onAutoCompleteItem = { },
                onCopyUp = { }
            )
        }
    }
}
