/*
 * Holds the display data for one CardAdapter card.
 */
package com.pritario.widgets.card.recycler

import android.graphics.drawable.Drawable
import com.pritario.widgets.CardType

/**
 * Null text and icon fields are skipped when binding. badgeIcon defaults to 0, not null, so it is
 * passed to setBadgeIcon unless it is set to null.
 */
@Deprecated("The usage of this class is replaced with CardListSpec2 which provides much finer control over list adapter")
data class CardItem(
    val title: String?,
    val icon: Drawable?,
    val appStatusIcon: Drawable?,
    val appActionTitle: String?,
    var type: CardType,
    val extraData: String = "",
    val badgeIcon: Int? = 0
)
