/*
 * Suspending step that returns the promo card deck's notification check result.
 */
package com.torbelix.android

import com.torbelix.android.foreground.cards.PromoCardDeck

internal suspend fun checkPromoNotificationsStep() = PromoCardDeck.checkForNotifications()
