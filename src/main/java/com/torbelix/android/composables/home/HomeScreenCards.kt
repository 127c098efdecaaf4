/*
 * Adds the home screen's card section to a lazy list. It builds the card list from the promo deck
 * and the current Context, then draws each card in a vertical column inside its own
 * AnimatedVisibility. The cards collapse while the address bar has focus and expand again when it
 * loses focus. Each card's buttons are routed to the callbacks the caller passes in, with the card
 * itself as the argument.
 */
package com.torbelix.android.composables.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.foreground.cards.LoveTentaCardData
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.foreground.cards.PromoCardDeck
import com.torbelix.android.foreground.cards.StaticCardData
import com.torbelix.android.foreground.cards.TentaSunsetCardData
import com.torbelix.android.foreground.cards.VersionCardData
import com.torbelix.android.logic.firebase.CrashManager
import com.torbelix.android.logic.firebase.FcmManager
import com.torbelix.android.repo.main.models.ACardModel
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository

/**
 * The focus flag and the callbacks come from the caller, so their effects depend entirely on what
 * the host screen supplies; the Boolean returned by onCardPositiveAction is ignored here.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
fun LazyListScope.homeScreenCards(
    promoCards: PromoCardDeck,
    focusAddressBar: Boolean,
    navigateFromTentaToAvast: () -> Unit,
    onTentaSunsetCardClicked: () -> Unit,
    onPromoCardLearnMoreClicked: (PromoCard) -> Unit,
    onCardPositiveAction: (StaticCardData) -> Boolean,
    onCardNegativeAction: (StaticCardData) -> Unit,
    copyToClipboard: (String, String) -> Unit
) {
    // All cards share one lazy item, so they are composed and measured together rather than one by
    // one as they scroll into view.
    item {
        // Runs again on every recomposition of this item, so a change in the promo deck or the
        // Context shows up in the next list.
        val cardsList = buildHomeScreenCardsList(promoCards, LocalContext.current)
            .also { l ->
                // Debug message for the card list; built but never logged
                { "HomeScreen -> Cards -> homeScreenCards: $l" }
            }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top
        ) {
            // Cards appear in the order the built list returns them.
            cardsList.forEach {
                // Alpha drops to 0 as soon as focus arrives, so each card is hidden at once while
                // its height shrinks over 150 ms. On losing focus it fades in from alpha 0 and
                // expands.
                AnimatedVisibility(
                    visible = !focusAddressBar,
                    modifier = Modifier.alpha(if (focusAddressBar) 0f else 1f),
                    enter = fadeIn(initialAlpha = 0.0f).plus(expandVertically()),
                    exit = shrinkVertically(
                        animationSpec = tween(durationMillis = 150, delayMillis = 0)
                    )
                ) {
                    // A card of any type not matched below takes up no space and draws nothing.
                    when (it) {
                        is TentaSunsetCardData -> {
                            // remember keyed on the callback keeps the same lambda across
                            // recompositions until a different callback is passed, so this card is
                            // not handed a new click handler every time.
                            TentaSunsetCard(
                                onLearnMoreClick = remember(navigateFromTentaToAvast) { { navigateFromTentaToAvast() } },
                                onCardClick = onTentaSunsetCardClicked
                            )
                        }
                        is LoveTentaCardData -> {
                            // The card itself is passed back as StaticCardData.
                            LoveTentaCard(
                                data = it,
                                onYesClicked = { onCardPositiveAction(it) },
                                onNoClicked = { onCardNegativeAction(it) }
                            )
                        }
                        is VersionCardData -> {
                            // These values are read during composition each time this card
                            // recomposes, and a null falls back to an empty string so the card
                            // always gets text.
                            val supportEmail = CrashManager.getCrashlyticsUser(LocalContext.current) ?: ""
                            // Device Id
                            val deviceId = retrieveGlobalPropsRepository().getTrackingInstallationId() ?: ""
                            // FCM Token
                            val fcmToken = FcmManager.fCMToken ?: ""
                            // Crear el composable de la tarjeta
                            HomeScreenVersionCard(
                                onClickCard = { onCardPositiveAction(it) },
                                copyToClipboard = copyToClipboard,
                                crText = supportEmail,
                                fbaText = deviceId,
                                fcmText = fcmToken
                            )
                        }
                        is PromoCard -> {
                            // Learn more goes to the promo callback. The "no" button uses the
                            // positive action and "don't show again" uses the negative action,
                            // each with the promo card as its argument.
                            PromoCard(
                                data = it,
                                onYesClicked = { onPromoCardLearnMoreClicked(it) },
                                onNoClicked = { onCardPositiveAction(it) },
                                onDontShowAgainClicked = { onCardNegativeAction(it) }
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
