/*
 * Places one address bar element inside a ConstraintLayout, choosing its horizontal anchors from
 * the bar's mode. The element always spans the parent vertically and fills whatever width its
 * anchors leave. As a function object, an instance can be passed wherever a ConstrainScope block
 * is expected.
 */
package com.torbelix.android.composables.commons

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AddressBarItemsConstraint(
    private val usedOnNtp: Boolean,
    private val searchEngine: ConstrainedLayoutReference,
    private val scan: ConstrainedLayoutReference,
    private val focusAddressBar: Boolean,
    private val securityIndicator: ConstrainedLayoutReference,
    private val showDownloader: Boolean,
    private val downloader: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)

        // On the new tab page the element sits between the search engine control and the scan
        // control.
        if (usedOnNtp) {
            constrainAs.start.linkTo(searchEngine.end)
            constrainAs.end.linkTo(scan.start)
        } else {
            if (!focusAddressBar) {
                constrainAs.start.linkTo(securityIndicator.end)
                constrainAs.end.linkTo(constrainAs.parent.end)
            } else if (showDownloader && !focusAddressBar) {
                constrainAs.start.linkTo(securityIndicator.end)
                constrainAs.end.linkTo(downloader.start)
            } else if (focusAddressBar) {
                constrainAs.start.linkTo(constrainAs.parent.start)
                constrainAs.end.linkTo(scan.start)
            }
        }

        // fillToConstraints sizes the element to the gap between its linked anchors instead of to
        // its content.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
    }

}
