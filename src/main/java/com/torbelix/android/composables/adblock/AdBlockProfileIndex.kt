/*
 * Supplies each profile's uiIndex as its lazy-list item key.
 */
package com.torbelix.android.composables.adblock

import com.torbelix.android.adblock.AdBlockProfile

object AdBlockProfileIndex: (AdBlockProfile) -> Any {

    override fun invoke(profile: AdBlockProfile): Any {
        return profile.uiIndex
    }
}
