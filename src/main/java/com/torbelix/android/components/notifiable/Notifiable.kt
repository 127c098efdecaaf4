/*
 * Lets an implementer show or hide a card through its view model; the flag is set before the card,
 * so collectors of the combined flow may briefly pair the new flag with the old card.
 */
package com.torbelix.android.components.notifiable

import androidx.compose.material.ExperimentalMaterialApi
import com.torbelix.android.components.cm.cards.CmCard

@ExperimentalMaterialApi
interface Notifiable {

    val notifiableViewModel: NotifiableViewModel

    fun displayCmCard(displayed: Boolean, cmCardToDisplay: CmCard) {
        notifiableViewModel.showCmCard = displayed
        notifiableViewModel.setCmCard(cmCardToDisplay)
    }
}
