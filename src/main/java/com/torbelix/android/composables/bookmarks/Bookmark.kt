/*
 * Draws one bookmark row. The row has a round icon (a folder drawable, or a favicon loaded into an
 * Android ImageView), the title, and for links a host subtitle. A trailing overflow button opens
 * an edit/delete menu. Tapping the row or the icon card runs onBookmarkClick, and because both
 * share one interaction source, only the icon card shows the green ripple. The menu's open state
 * lives in this composable and is reset whenever the menu is dismissed or an item is picked.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.bookmarks

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.bookmarkType
import com.torbelix.android.utils.bitmap.FaviconUtils
import java.net.URI

/**
 * A null rootId, or sync being off, means the overflow menu is always offered. The
 * onBookmarkClick, edit and delete callbacks are only invoked, never stored.
 */
@ExperimentalMaterialApi
@Composable
fun Bookmark(
    modifier: Modifier = Modifier,
    bookmark: BookmarkModel,
    edit: () -> Unit,
    delete: () -> Unit,
    onBookmarkClick: () -> Unit,
    isSyncOn: Boolean,
    rootId: Long?
) {
    // True while the dropdown is shown. The overflow card flips it, and a dismiss or either menu
    // item sets it back to false. Because it is remembered, it survives recomposition but not
    // leaving the composition.
    var expanded by remember { mutableStateOf(false) }
    // Shared by the row's clickable and the icon card. Presses anywhere on the row are reported to
    // the card, which draws the ripple, while the row itself uses no indication.
    val source = remember { MutableInteractionSource() }

    // Children stack in order inside the Box. The full-width Row is drawn first and the overflow
    // card last, so the card sits on top at the end and receives its own taps instead of the
    // row's.
    Box(
        contentAlignment = Alignment.CenterEnd,
        modifier = modifier
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .clickable(
                    onClick = onBookmarkClick,
                    indication = null,
                    interactionSource = source
                )
                .align(alignment = Alignment.CenterStart)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Scopes the green ripple to this icon card only; the rest of the UI keeps whatever
            // ripple theme is already provided.
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                // Uses the same click handler as the row, so tapping the icon or the text behaves
                // identically.
                Card(
                    onClick = onBookmarkClick,
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.bookmark_image_padding)
                    ),
                    shape = CircleShape,
                    elevation = dimensionResource(R.dimen.no_elevation_card),
                    interactionSource = source
                ) {
                    // Folders get a fixed drawable. Any other bookmark is treated as a link and
                    // gets its favicon.
                    if (bookmark.isFolder) {
                        Image(
                            modifier = Modifier
                                .background(ASBTheme.colors.background)
                                .padding(dimensionResource(R.dimen.bookmark_image_padding))
                                .size(dimensionResource(R.dimen.icon_size_med)),
                            painter = painterResource(id = R.drawable.ic_folder),
                            contentDescription = null
                        )
                    } else {
                        // The factory builds the ImageView once. The update lambda runs after
                        // creation and again when its inputs change, so a reused view is given the
                        // current bookmark's favicon by FaviconUtils.load.
                        AndroidView(
                            modifier = Modifier
                                .background(ASBTheme.colors.background)
                                .padding(dimensionResource(R.dimen.bookmark_image_padding))
                                .size(dimensionResource(R.dimen.icon_size_med)),
                            factory = { context ->
                                AppCompatImageView(context)
                            },
                            update = {
                                FaviconUtils.load(bookmark, it)
                            }
                        )
                    }
                }
            }
            // Folders show only the title. Links also get a second line with the host.
            if (bookmark.isFolder) {
                Text(
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.bookmark_padding),
                        end = dimensionResource(R.dimen.bookmark_text_padding_end)
                    ),
                    text = bookmark.title,
                    color = ASBTheme.colors.onBackground,
                    style = bookmarkType.caption
                )
            } else {
                Column(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.bookmark_padding)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier.padding(end = dimensionResource(R.dimen.bookmark_text_padding_end)),
                        text = bookmark.title,
                        color = ASBTheme.colors.onBackground,
                        style = bookmarkType.caption
                    )

                    val host = try {
                        val uri = URI(bookmark.url)
                        uri.host ?: uri.path
                    } catch (e: Exception) {
                        ""
                    }
                    // The elvis turns the null host-and-path case into an empty subtitle.
                    Text(
                        modifier = Modifier.padding(end = dimensionResource(R.dimen.bookmark_text_padding_end)),
                        text = host ?: "",
                        color = ASBTheme.colors.onBackgroundSecondary,
                        style = bookmarkType.subtitle1
                    )
                }
            }
        }

        // Hides the overflow only when all three conditions hold. For example, with sync on,
        // rootId 1 and parentId 1, no menu is drawn. If sync is off or rootId is null, the same
        // bookmark gets the menu.
        if (!(isSyncOn && rootId != null && bookmark.parentId == rootId)) {
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                // Tapping toggles the menu, so a second tap while it is open closes it.
                Card(
                    onClick = {
                        expanded = !expanded
                    },
                    modifier = Modifier.padding(
                        dimensionResource(R.dimen.bookmark_image_padding)
                    ),
                    shape = CircleShape,
                    elevation = dimensionResource(R.dimen.no_elevation_card)
                ) {
                    Icon(
                        painterResource(id = R.drawable.ic_more),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.icon_size_med))
                    )
                }

                // The DropdownMenu is placed relative to this padded Row, which the Box aligns to
                // its end like the overflow card, so the menu opens near the button.
                Row(
                    modifier = Modifier.padding(dimensionResource(R.dimen.bookmark_section_padding_vertical)),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = {
                            expanded = false
                        },
                        modifier = Modifier.background(ASBTheme.colors.surface)
                    ) {
                        // Closes the menu before calling edit(), so it is already hidden whatever
                        // the callback goes on to show or navigate to.
                        DropdownMenuItem(
                            onClick = {
                                expanded = false
                                edit()
                            }
                        ) {
                            Text(
                                text = stringResource(R.string.bookmark_option_edit),
                                color = ASBTheme.colors.onSurface,
                                style = bookmarkType.caption
                            )
                        }

                        // Same order as for edit: the menu closes first, then delete() runs.
                        DropdownMenuItem(
                            onClick = {
                                expanded = false
                                delete()
                            }
                        ) {
                            Text(
                                text = stringResource(R.string.bookmark_option_delete),
                                color = ASBTheme.colors.onSurface,
                                style = bookmarkType.caption
                            )
                        }
                    }
                }
            }
        }
    }
}
