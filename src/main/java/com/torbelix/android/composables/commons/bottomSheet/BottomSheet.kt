/*
 * Shows a modal bottom sheet over the current screen. A dimmed black backdrop fills the layout. A
 * rounded card is pinned to the bottom edge and shows the title above the subtitle. A second card
 * holds the logo and sits across the top edge of that card. A full-width strip in the background
 * colour is laid over the very bottom. All sizes come from dimension resources, and a preview
 * renders the sheet with the initializing strings.
 */
package com.torbelix.android.composables.commons.bottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.Logo
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.black
import com.torbelix.android.ui.theme.bottomSheetInitType

/**
 * The caller's modifier is applied only to the outer layout. The title and subtitle are shown
 * exactly as passed, with no truncation or null handling here.
 */
@Composable
fun BottomSheet(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String
) {
    // fillMaxHeight makes parent.bottom the bottom of the available height, so the sheet, the
    // glyph card and the strip are anchored to the bottom edge rather than to the height of their
    // own content.
    ConstraintLayout(
        modifier = modifier.fillMaxHeight()
    ) {
        // Children later in this block are drawn above earlier ones. The draw order is backdrop,
        // sheet, glyph card, then bottom strip on top.
        val (bottomCardRef, bottomSheetCardRef, modalGlyphRef, spacerRef) = createRefs()
        // alpha comes before background, so the black fill is drawn at 60% opacity and dims
        // whatever is behind the sheet without hiding it.
        Spacer(
            modifier = Modifier
                .alpha(0.6f)
                .background(color = black)
                .constrainAs(bottomCardRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .fillMaxSize()
        )
        // Only the bottom and the sides are linked. The card's height therefore comes from its
        // content, and the sheet grows upward from the bottom edge.
        Card(
            modifier = Modifier.constrainAs(bottomSheetCardRef) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            shape = RoundedCornerShape(
                topStart = dimensionResource(id = R.dimen.bottom_sheet_corner_radius),
                topEnd = dimensionResource(id = R.dimen.bottom_sheet_corner_radius)
            ),
            elevation = dimensionResource(id = R.dimen.bottomsheet_handle_elevation)
        ) {
            // background is applied before padding, so the colour also fills the padded margin.
            // The minimum height stops the sheet from collapsing when the texts are short. The
            // bottom padding uses a different dimension from the other three sides.
            ConstraintLayout(
                modifier = Modifier
                    .background(color = ASBTheme.colors.background)
                    .defaultMinSize(
                        minHeight = dimensionResource(id = R.dimen.bottomsheet_min_height)
                    )
                    .padding(
                        start = dimensionResource(id = R.dimen.bottomsheet_top_offset),
                        top = dimensionResource(id = R.dimen.bottomsheet_top_offset),
                        end = dimensionResource(id = R.dimen.bottomsheet_top_offset),
                        bottom = dimensionResource(id = R.dimen.bottom_sheet_top_padding)
                    )
            ) {
                // The title is pinned to the top and the subtitle to the title's bottom. A title
                // that wraps onto more lines pushes the subtitle down and makes the card taller.
                val (titleRef, subtitleRef) = createRefs()
                // The test tags let UI tests find the title and message nodes, so changing these
                // strings also means updating those tests.
                BottomSheetText(
                    text = title,
                    paddingTop = dimensionResource(id = R.dimen.bottomsheet_text_top_padding),
                    paddingStart = dimensionResource(id = R.dimen.bottomsheet_modal_padding),
                    paddingEnd = dimensionResource(id = R.dimen.bottomsheet_modal_padding),
                    modifier = Modifier
                        .constrainAs(titleRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .testTag("bottomsheet-title"),
                    style = bottomSheetInitType.body2,
                    color = ASBTheme.colors.onBackground
                )
                BottomSheetText(
                    text = subtitle,
                    paddingTop = dimensionResource(id = R.dimen.bottomsheet_text_top_padding),
                    modifier = Modifier
                        .constrainAs(subtitleRef) {
                            top.linkTo(titleRef.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .testTag("bottomsheet-message"),
                    style = bottomSheetInitType.body1,
                    color = ASBTheme.colors.onBackground
                )
            }
        }
        // Linking both the top and the bottom to the sheet's top edge centres this card on that
        // line. For example, a 48dp-tall card sits 24dp above and 24dp below the edge. The float
        // corner sizes are in pixels, so the top corners get a 100px radius and the bottom corners
        // stay square.
        Card(
            modifier = Modifier.constrainAs(modalGlyphRef) {
                top.linkTo(bottomSheetCardRef.top)
                bottom.linkTo(bottomSheetCardRef.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            shape = RoundedCornerShape(100f, 100f, 0f, 0f),
            elevation = dimensionResource(id = R.dimen.bottomsheet_elevation)
        ) {
            Logo(
                Modifier
                    .background(color = ASBTheme.colors.background)
                    .constrainAs(modalGlyphRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(dimensionResource(id = R.dimen.bottomsheet_icon_padding)),
                width = dimensionResource(id = R.dimen.icon_size_large),
                height = dimensionResource(id = R.dimen.icon_size_large)
            )
        }
        // This strip is declared last, so it is drawn over the bottom of the sheet. It spans the
        // full width in the sheet's background colour.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.bottomsheet_spacer_height))
                .background(color = ASBTheme.colors.background)
                .constrainAs(spacerRef) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )
    }
}

/**
 * Previews the sheet using the initializing title and message resources, with no extra modifier.
 */
@Preview
@Composable
fun BottomSheetPreview() {
    BottomSheet(
        modifier = Modifier,
        title = stringResource(id = R.string.modal_initializing_title),
        subtitle = stringResource(R.string.modal_initializing_message)
    )
}
