/*
 * Builds the Compose screens for the antivirus infected-files flow. AvInfectedFilesScreen collects
 * the infected-file list and an all-deleted flag from AvViewModel. A non-empty list goes to
 * infectedFilesContent, which owns the user's selection and hands it to the list layout. An empty
 * list goes to a Scaffold that shows either a "files removed" confirmation, with landscape and
 * portrait layouts, or an empty message. ActionBar's select-all toggle edits the caller's
 * selection list in place, and rememberMutableStateListOf keeps that selection through recreation.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.fragments.main.av.AvViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.avInfectedFiles
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.vault.fileinfo.FileInfo

/**
 * Draws a fixed-height bar with a counter area pinned to the start and a select-all toggle pinned
 * to the end. Both are linked to the parent's top and bottom, so they are vertically centred in
 * the bar. The toggle mutates the selectedFiles list it receives, so the caller owns the selection
 * and sees every change. With an empty infectedFiles list, which the deleted and empty screens
 * pass, the size test below is false, so the label reads deselect-all and a click only clears an
 * already empty list.
 */
@Composable
fun ActionBar(
    modifier: Modifier = Modifier,
    infectedFiles: List<FileInfo>,
    selectedFiles: MutableList<FileInfo>,
    filesDeleted: Boolean
) {
    ConstraintLayout(
        modifier = modifier
            .background(ASBTheme.colors.background)
            .height(height = dimensionResource(id = R.dimen.av_toolbar_height))
    ) {
        // Creates the two references used by constrainAs below; each child needs its own reference
        // for ConstraintLayout to position it.
        val (titleRef, selectAllRef) = createRefs()

        // Linking both top and bottom to the parent centres the box vertically within the toolbar
        // height, while its content sits at the bottom-start corner of the box.
        BoxWithConstraints(
            modifier = Modifier.constrainAs(titleRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            contentAlignment = Alignment.BottomStart
        ) {
            // ActionBarCounterContent returns a lambda that takes the BoxWithConstraints scope, so
            // it is called and the result is immediately invoked with this.
            ActionBarCounterContent(filesDeleted, infectedFiles)(this)
        }

        // The label depends only on list sizes, not contents. For example, 5 infected and 3
        // selected gives select-all, while 5 infected and 5 selected gives deselect-all.
        val selectAllToggleText = if (infectedFiles.size > selectedFiles.size) {
            R.string.av_select_all
        } else {
            R.string.av_deselect_all
        }
        // Remembered so the same interaction source survives recomposition; passing indication =
        // null below turns off the press ripple on the toggle.
        val interactionSource = remember { MutableInteractionSource() }
        BoxWithConstraints(
            modifier = Modifier
                .padding(end = dimensionResource(id = R.dimen.av_toolbar_end_padding))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Select every infected file, or clear the selection when all are selected
                    if (infectedFiles.size > selectedFiles.size) {
                        // Clearing before addAll prevents duplicate entries. With 3 of 5 files
                        // selected, the list ends with 5 entries rather than 8.
                        selectedFiles.clear()
                        selectedFiles.addAll(infectedFiles)
                    } else {
                        // This branch runs when the selection is as large as the infected list,
                        // including when both are empty.
                        selectedFiles.clear()
                    }
                }
                .constrainAs(selectAllRef) {
                    // Pinned to the parent's end, so in right-to-left layouts the toggle moves to
                    // the left edge.
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentAlignment = Alignment.BottomEnd
        ) {
            // Same pattern as the counter: the selector builder returns a scope lambda that is
            // invoked with this box's scope.
            ActionBarSelectorContent(infectedFiles, selectAllToggleText)(this)
        }
    }
}

/**
 * Entry screen: reads both view-model flows as state through a lifecycle-aware collector and
 * recomposes when either changes. The callbacks are only passed down; this function never calls
 * them itself.
 */
@Composable
fun AvInfectedFilesScreen(
    view: View,
    viewModel: AvViewModel,
    onDeleteFilesClick: (infectedFiles: List<FileInfo>, filesDeleted: Boolean) -> Unit,
    onStartBrowsingClick : () -> Unit,
    onBackPressed : () -> Unit
) {
    val infectedFiles: List<FileInfo> by viewModel.infectedFilesStateFlow.collectAsStateLifecycleAware()
    val filesDeleted: Boolean by viewModel.allFilesDeletedStateFlow.collectAsStateLifecycleAware()
    // The list's emptiness decides the branch first. filesDeleted is consulted only when no
    // infected files remain, to choose between the confirmation and the empty message.
    when {
        infectedFiles.isNotEmpty() -> {
            // When the list becomes empty this branch leaves composition, so the selection
            // remembered inside infectedFilesContent is discarded; it starts empty if files appear
            // again.
            infectedFilesContent(view, infectedFiles, onDeleteFilesClick)
        }

        else -> {
            AvNoInfectedFilesScreen(filesDeleted = filesDeleted,
                onBack = onBackPressed, onStartBrowsingClick = onStartBrowsingClick)
        }
    }
}

/**
 * Shared button wrapper adding the screen's horizontal and bottom padding, rounded corners and
 * text padding. Every use carries the same "av_button" test tag, so tests cannot tell two of these
 * buttons apart by tag.
 */
@Composable
fun Button(modifier: Modifier = Modifier, onClick: () -> Unit, text :String, enabled: Boolean = true){
    RoundedButton(
        modifier = modifier
            .padding(
                start = dimensionResource(id = R.dimen.av_button_horizontal_padding),
                end = dimensionResource(id = R.dimen.av_button_horizontal_padding),
                bottom = dimensionResource(id = R.dimen.av_button_bottom_padding)
            )
            .testTag("av_button"),
        enabled = enabled,
        text = text,
        textPadding = dimensionResource(id = R.dimen.actionbutton_padding),
        shape = RoundedCornerShape(
            dimensionResource(
                id = R.dimen.av_button_border_radius
            )
        ),
        onClick = onClick
    )
}

/**
 * Chooses the confirmation layout from the current configuration. Reading LocalConfiguration makes
 * this recompose on rotation and switch layouts.
 */
@Composable
fun InfectedFilesDeleted(innerPadding: PaddingValues, onStartBrowsingClick: () -> Unit) {
    val configuration = LocalConfiguration.current
    val isLandscape = checkLandscapeOrientation(configuration = configuration)
    if (isLandscape) {
        InfectedFilesDeletedLandscape(innerPadding = innerPadding, onStartBrowsingClick)
    } else {
        InfectedFilesDeletedPortrait(innerPadding = innerPadding, onStartBrowsingClick)
    }
}

/**
 * Landscape confirmation: a guideline at half the width puts the doodle in the start half and the
 * title and description in the end half. The divider and button span the full width at the bottom.
 */
@Composable
fun InfectedFilesDeletedLandscape(innerPadding: PaddingValues, onStartBrowsingClick : ()-> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
    ) {
        val (
            doodleRef,
            titleRef,
            descRef,
            dividerRef,
            btnRef
        ) = createRefs()

        // Calculate the relative position with rtl support
        val startGuideline = createGuidelineFromStart(0.5f)

        // The doodle is bounded by the parent start and the guideline horizontally, and by the
        // parent top and the divider top vertically, so it centres in the upper start quadrant
        // area.
        Image(
            modifier = Modifier
                .height(height = dimensionResource(id = R.dimen.av_doodle_height))
                .constrainAs(doodleRef) {
                    start.linkTo(parent.start)
                    end.linkTo(startGuideline)
                    top.linkTo(parent.top)
                    bottom.linkTo(dividerRef.top)
                }
                .testTag("files_deleted_doodle_image"),
            painter = painterResource(id = R.drawable.doodle_av_youre_safe),
            contentDescription = null,
            alignment = Alignment.Center
        )

        // The title has only a bottom constraint, tied to the description's top, so its vertical
        // position follows wherever the description is placed.
        Text(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.av_title_padding))
                .constrainAs(titleRef) {
                    start.linkTo(startGuideline)
                    end.linkTo(parent.end)
                    bottom.linkTo(descRef.top)
                }
                .testTag("files_deleted_title"),
            text = stringResource(R.string.av_removed_files_cofirmation_title).uppercase(),
            color = ASBTheme.colors.accent,
            style = avInfectedFiles.h1
        )

        // The description sits between the title's bottom and the divider's top, in the end half
        // of the screen.
        Text(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(id = R.dimen.av_desc_horizontal_padding),
                    vertical = dimensionResource(id = R.dimen.av_title_padding),
                )
                .constrainAs(descRef) {
                    start.linkTo(startGuideline)
                    end.linkTo(parent.end)
                    top.linkTo(titleRef.bottom)
                    bottom.linkTo(dividerRef.top)
                }
                .testTag("files_deleted_message"),
            text = stringResource(R.string.av_removed_files_confimation_descr),
            color = ASBTheme.colors.onBackground,
            style = avInfectedFiles.h2
        )

        // The divider's bottom is tied to the button's top, so it always sits just above the
        // button whatever the screen height.
        Divider(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.av_divider_horizontal_padding),
                    end = dimensionResource(id = R.dimen.av_divider_horizontal_padding),
                    bottom = dimensionResource(id = R.dimen.av_button_bottom_padding)
                )
                .constrainAs(dividerRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(btnRef.top)
                },
            color = ASBTheme.colors.onBackgroundExtraLight
        )

        // The button is anchored to the parent bottom and centred horizontally; the divider and,
        // through it, the text column are positioned relative to it.
        Button(modifier = Modifier.constrainAs(btnRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            },
            onClick = onStartBrowsingClick, text = stringResource(R.string.btn_start_browsing).uppercase())
    }
}

/**
 * Portrait confirmation: a vertical stack of action bar, doodle, title and description from the
 * top, with the divider and start-browsing button anchored to the bottom.
 */
@Composable
fun InfectedFilesDeletedPortrait(innerPadding: PaddingValues, onStartBrowsingClick : ()-> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
    ) {

        val (itemCounterRef,
            doodleRef,
            titleRef,
            descRef,
            dividerRef,
            btnRef
        ) = createRefs()

        // The bar gets empty lists and filesDeleted = true, so its counter reflects the deleted
        // state. The throwaway ArrayList means a toggle click changes nothing visible.
        ActionBar(
            modifier = Modifier
                .constrainAs(itemCounterRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .testTag("item_counter"),
            infectedFiles = emptyList(),
            selectedFiles = arrayListOf(),
            filesDeleted = true)

        Image(
            modifier = Modifier
                .height(height = dimensionResource(id = R.dimen.av_doodle_height))
                .padding(horizontal = dimensionResource(id = R.dimen.av_doodle_padding))
                .constrainAs(doodleRef) {
                    // Placed directly under the action bar rather than the parent top, so the
                    // doodle never overlaps the bar.
                    top.linkTo(itemCounterRef.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .testTag("files_deleted_doodle_image"),
            painter = painterResource(id = R.drawable.doodle_av_youre_safe),
            contentDescription = null,
            alignment = Alignment.Center
        )

        // The title is linked between the doodle's bottom and the description's top, so it sits
        // between those two elements.
        Text(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.av_title_padding))
                .constrainAs(titleRef) {
                    top.linkTo(doodleRef.bottom)
                    bottom.linkTo(descRef.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .testTag("files_deleted_title"),
            text = stringResource(R.string.av_removed_files_cofirmation_title).uppercase(),
            color = ASBTheme.colors.accent,
            style = avInfectedFiles.h1
        )

        Text(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(id = R.dimen.av_desc_horizontal_padding),
                    vertical = dimensionResource(id = R.dimen.av_title_padding),
                )
                .constrainAs(descRef) {
                    // The description hangs only from the title's bottom, so extra vertical space
                    // collects between it and the divider.
                    top.linkTo(titleRef.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .testTag("files_deleted_message"),
            text = stringResource(R.string.av_removed_files_confimation_descr),
            color = ASBTheme.colors.onBackground,
            style = avInfectedFiles.h2
        )


        // Same divider as the landscape layout, placed just above the bottom button.
        Divider(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.av_divider_horizontal_padding),
                    end = dimensionResource(id = R.dimen.av_divider_horizontal_padding),
                    bottom = dimensionResource(id = R.dimen.av_button_bottom_padding)
                )
                .constrainAs(dividerRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(btnRef.top)
                },
            color = ASBTheme.colors.onBackgroundExtraLight
        )

        // Start browsing button
        Button(modifier = Modifier.constrainAs(btnRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            },
            onClick = onStartBrowsingClick, text = stringResource(R.string.btn_start_browsing).uppercase())
    }
}

/**
 * Shown when no infected files remain and none were deleted: an action bar with filesDeleted =
 * false, a centred message and the start-browsing button.
 */
@Composable
fun InfectedFilesEmpty(innerPadding: PaddingValues, onStartBrowsingClick: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
    ) {

        val (itemCounterRef,
            emptyTextRef,
            btnRef
        ) = createRefs()
        // ActionBar
        ActionBar(
            modifier = Modifier
                .constrainAs(itemCounterRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .testTag("item_counter"),
            infectedFiles = emptyList(),
            selectedFiles = arrayListOf(),
            filesDeleted = false
        )
        // Linked to all four parent edges, so the message centres in the whole padded area rather
        // than in the space below the bar.
        Text(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.av_title_padding))
                .constrainAs(emptyTextRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .testTag("files_list_empty"),
            text = stringResource(R.string.av_no_infected_files),
            textAlign = TextAlign.Center
        )

        Button(modifier = Modifier.constrainAs(btnRef) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }, onClick = onStartBrowsingClick, text = stringResource(R.string.btn_start_browsing).uppercase())
    }
}

/**
 * Owns the selection for the infected-file list and passes it, with the ConstraintLayout scope, to
 * InfectedFilesLayout. Because the list is a SnapshotStateList, changes made by ActionBar or the
 * list trigger recomposition of every reader.
 */
@Composable
fun infectedFilesContent(
    view: View,
    infectedFiles: List<FileInfo>,
    onDeleteFilesClick: (List<FileInfo>, Boolean) -> Unit
) {
    // Called with no elements, so the selection starts empty and is restored from saved state
    // after recreation.
    val selectedFiles: SnapshotStateList<FileInfo> = rememberMutableStateListOf<FileInfo>()
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // InfectedFilesLayout returns a composable lambda, which is invoked immediately with the
        // trailing parentheses.
        InfectedFilesLayout(
            this, {},
            view,
            infectedFiles,
            selectedFiles,
            onDeleteFilesClick
        )()
    }
}

/**
 * Wraps the empty-state screens in a Scaffold whose top bar carries the back action. The
 * Scaffold's innerPadding is passed down so content is laid out below the top bar.
 */
@Composable
fun AvNoInfectedFilesScreen(
    filesDeleted: Boolean,
    onBack: () -> Unit,
    onStartBrowsingClick: () -> Unit
) {
    Scaffold(
        topBar = {
            NoInfectedFilesTopBarLambda(
                onBackPressed = onBack
            )()
        }
    ) { innerPadding ->
        if (filesDeleted) {
            InfectedFilesDeleted(innerPadding = innerPadding, onStartBrowsingClick = onStartBrowsingClick)
        } else {
            InfectedFilesEmpty(innerPadding = innerPadding, onStartBrowsingClick = onStartBrowsingClick)
        }
    }
}

@Composable
fun <T : Any> rememberMutableStateListOf(vararg elements: T): SnapshotStateList<T> {
    // On save the snapshot list is copied into a plain List, and on restore it is rebuilt as a
    // SnapshotStateList. init runs only when nothing was restored, so the elements argument is
    // used only on first composition.
    return rememberSaveable(
        saver = listSaver(
            save = { stateList ->
            	stateList.toList()
            },
            restore = { it.toMutableStateList() }
        ),
        init = { elements.toList().toMutableStateList() }
    )
}
