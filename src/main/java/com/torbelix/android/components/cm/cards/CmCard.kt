package com.torbelix.android.components.cm.cards

import androidx.compose.material.ExperimentalMaterialApi
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.data.CmCardData
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.logic.firebase.retrieveAnalyticsManager
import com.torbelix.android.repo.AppVM

/**
 * The base class defining the basic contract for CM cards
 */
@ExperimentalMaterialApi
abstract class CmCard {

    /**
     * Passed to every analytics interaction that the buttons record.
     */
    abstract val screen: TrackedScreen
    open val cardData: CmCardData?
        get() = null

    /**
     * An action to be executed when the [negative button][CmCardData.neg] is clicked
     */
    open fun onNegative() {
        // Records the dismissal as "ignored"; the key stays null unless a subclass overrides
        // getNegativeKey.
        retrieveAnalyticsManager(AppVM.app)
                .recordInteraction(screen, "ignored", getNegativeKey())
    }

    /**
     * An action to be executed when the [positive button][CmCardData.pos] is clicked
     */
    open fun onPositive(fragment: AMainFragment?) {
        // Records the click as "cta"; subclasses call super first, so this runs before their own
        // action.
        retrieveAnalyticsManager(AppVM.app)
                .recordInteraction(screen, "cta", getPositiveKey())
    }

    /**
     * Hook for providing an analytics key for the negative button
     */
    open fun getNegativeKey(): String? = null

    /**
     * Hook for providing an analytics key for the positive button
     */
    open fun getPositiveKey(): String? = null
}
