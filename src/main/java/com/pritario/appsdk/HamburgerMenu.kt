package com.pritario.appsdk

/**
 * The hamburger menu, whose dot overlays are set through [HamburgerMenuViewModel].
 */
interface HamburgerMenu {

    val hamburgerMenuViewModel: HamburgerMenuViewModel

    /**
     * Ordering by value puts HIGH before MEDIUM.
     */
    enum class DotOverlayPriority(val value: Int) {
        NONE(0),
        HIGH(1),
        MEDIUM(2)
    }

    /**
     * The default forwards to the view model, keyed by feature id.
     */
    fun setHamburgerDotOverlay(featureId: String, priority: DotOverlayPriority) {
        hamburgerMenuViewModel.updateDotOverlayPriority(featureId, priority)
    }
}
