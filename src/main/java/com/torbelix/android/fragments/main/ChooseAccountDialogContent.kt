/*
 * Shows the password-manager account chooser as a modal bottom sheet inside the app theme, and
 * tears it down once the sheet stops being visible. The theme is dark when the system is dark or
 * when the selected preset's value equals 2. The sheet starts expanded. The sheet content gets the
 * same coroutine scope and sheet state, so it can drive the sheet itself. When the sheet's
 * visibility turns false, a launched effect calls fragment.dismissPMSheet.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.xwalk.refactor.XWalkTouchToFillComponent
import com.torbelix.xwalk.refactor.XWalkTouchToFillCredential

@Composable
fun ChooseAccountDialogContent(fragment: BrowserFragment, showPmSheet: Boolean, pmCredentials: List<XWalkTouchToFillCredential>, delegate: XWalkTouchToFillComponent.Delegate) {
    // The preset flow is collected as lifecycle-aware state, so a new preset value recomposes this
    // content and can flip the theme.
    ASBTheme(isSystemInDarkTheme() || (fragment.modeAwareViewModel.selectedPresetFlow.collectAsStateLifecycleAware().value).toInt() == 2) {
        // This runs on every recomposition, not only the first, so the app bar stays hidden while
        // this content is composed.
        fragment.toggleAppBar(false)

        AnimatedVisibility(visible = showPmSheet, enter = slideInVertically()) {
            // The state is remembered inside the AnimatedVisibility content, so each time the
            // sheet is shown again it starts expanded.
            val sheetState = rememberModalBottomSheetState(
                ModalBottomSheetValue.Expanded
            )
            // The sheet content can use this scope to launch sheet-state animations, such as
            // hiding the sheet.
            val scope = rememberCoroutineScope()
            // The layout's main content is empty, so this layout only hosts the sheet.
            ModalBottomSheetLayout(
                sheetContent = chooseAccountSheetContent(pmCredentials, delegate, scope, sheetState),
                sheetShape = RoundedCornerShape(
                    dimensionResource(R.dimen.my_account_sheet_corner_radius),
                    dimensionResource(R.dimen.my_account_sheet_corner_radius),
                    0.dp,
                    0.dp
                ),
                sheetState = sheetState,
                sheetBackgroundColor = ASBTheme.colors.background)
            {
            }
            // Once the sheet has been hidden, tear down the password manager sheet
            LaunchedEffect(key1 = sheetState.isVisible) {
                // The effect relaunches whenever isVisible changes. It starts expanded, so on
                // first composition isVisible is true and nothing is dismissed.
                if (!sheetState.isVisible) {
                    fragment.dismissPMSheet()
                }
            }
        }
    }
}
