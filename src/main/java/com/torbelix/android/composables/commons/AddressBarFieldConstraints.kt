/*
 * Supplies the ConstraintLayout rules for the address bar text field, stretching it over the full
 * parent height and choosing its horizontal neighbours from the flags passed in. On the new tab
 * page the field sits between a leading icon and the scan button; elsewhere its ends depend on
 * whether the field is focused.
 */
package com.torbelix.android.composables.commons

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.feature.SearchEngineFeature
import kotlin.Unit

/**
 * @property usedOnNtp [Boolean].
 * @property zoneId [Long].
 * @property privateModeIc The [ConstrainedLayoutReference].
 * @property searchEngine The [ConstrainedLayoutReference].
 * @property scan The [ConstrainedLayoutReference].
 * @property securityIndicator The [ConstrainedLayoutReference].
 * @property downloader The [ConstrainedLayoutReference].
 */
internal class AddressBarFieldConstraints(
    private val usedOnNtp: Boolean,
    private val zoneId: Long,
    private val privateModeIc: ConstrainedLayoutReference,
    private val searchEngine: ConstrainedLayoutReference,
    private val scan: ConstrainedLayoutReference,
    private val focusAddressBar: Boolean,
    private val securityIndicator: ConstrainedLayoutReference,
    private val showDownloader: Boolean,
    private val downloader: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        if (usedOnNtp) {
            // Zone 2 anchors the field after the private mode icon; otherwise it follows the
            // search engine icon when the feature is available, else the parent start.
            start.linkTo(
                when {
                    zoneId == 2L ->
                        privateModeIc.end
                    SearchEngineFeature.available && zoneId != 2L ->
                        searchEngine.end
                    else -> parent.start
                }
            )
            end.linkTo(scan.start)
        } else {
            // Unfocused, the field starts after the security indicator and runs to the parent end;
            // focused, it spans from the parent start to the scan button.
            if (!focusAddressBar) {
                start.linkTo(securityIndicator.end)
                end.linkTo(parent.end)
            } else if (showDownloader && !focusAddressBar){
                start.linkTo(securityIndicator.end)
                end.linkTo(downloader.start)
            } else if (focusAddressBar) {
                start.linkTo(parent.start)
                end.linkTo(scan.start)
            }
        }
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
