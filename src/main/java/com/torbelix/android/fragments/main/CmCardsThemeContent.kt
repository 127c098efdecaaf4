/*
 * Shows the current cm card inside the app theme, as a composable lambda. It reads the card's
 * image and text resources from base.cmCard, and wires its two buttons back to that card and to
 * the notifiable view model. Dark styling follows either the system setting or the selected preset
 * collected from the mode-aware view model. Each button runs its card callback and then hides the
 * card.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.cm.CmCard
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

internal class CmCardsThemeContent(
    private val base: BrowserFragmentBase0,
) : @Composable() () -> Unit {

    @Composable
    override fun invoke() {
        val presetViewModeDataSource = base.modeAwareViewModel.selectedPresetFlow.collectAsStateLifecycleAware()
        // Dark when the system is dark or the collected preset equals 2; either condition alone is
        // enough.
        val isDark = isSystemInDarkTheme() || presetViewModeDataSource.value == 2

        ASBTheme(isDark) {
            // base.cmCard and its cardData must be non-null whenever this composes, or the !!
            // throws.
            val cmCard = base.cmCard?.cardData!!
            // The leading modifier parameter keeps its default
            CmCard(
                illustrationResource = painterResource(cmCard.headerImage),
                titleResource = stringResource(cmCard.title),
                bodyResource = stringResource(cmCard.body),
                positiveActResource = stringResource(cmCard.positiveText),
                negativeActResource = stringResource(cmCard.negativeText),
                onPositiveAction = {
                    base.cmCard?.onPositive(base)
                    base.notifiableViewModel.showCmCard = false
                },
                onNegativeAction = {
                    base.cmCard?.onNegative()
                    base.notifiableViewModel.showCmCard = false
                }
            )
        }
    }
}
