package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PortraitUpgradeConstraints(
    private val isPro: Boolean,
    private val btnUpgrade: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * btnUpgrade is read only when isPro is false; with no top link, the bottom edge alone sets
     * the vertical position.
     */
    override fun invoke(counter: ConstrainScope) {
        counter.start.linkTo(counter.parent.start)
        counter.end.linkTo(counter.parent.end)
        // Pro anchors to the parent's bottom, others to the top of the upgrade button.
        counter.bottom.linkTo(if (isPro) counter.parent.bottom else btnUpgrade.top)
    }
}
