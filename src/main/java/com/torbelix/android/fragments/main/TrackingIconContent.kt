/*
 * Draws the tracking-protection icon as a composable function object that reads three State values
 * from the caller. It picks a disabled or normal icon from the two flags and adds a fading count
 * badge. Because the States are read during composition, the icon and badge recompose whenever
 * those values change. Tapping the box opens the fragment's tracking card for the current page.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackTrackingCard

private class TrackingIconContent(private val fragment: BrowserFragmentBase0, private val isDisabledOnce: State<Boolean>, private val isExcluded: State<Boolean>, private val trackersAndFingerprinting: State<Long>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            Modifier.clickable {
                // The tap does nothing unless the fragment has a web view with a non-null url. The
                // card flag is set on the view model before showTrackingCard is called.
                fragment.web?.url?.let {
                    fragment.browserStateVM.showTrackingCard = true
                    fragment.showTrackingCard(fragment.web!!.url)
                }
            }
        ) {
            // If either flag is true, only the disabled icon is drawn and no count badge is shown,
            // even when trackers were counted.
            if (isDisabledOnce.value ||
                isExcluded.value) {
                Image(
                    painter = painterResource(id = R.drawable.ic_stats_disabled),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_stats),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )

                // The badge is shown only for a non-zero count, so a count of 0 hides it with a
                // fade-out and a count of 3 fades it in at the bottom-end corner.
                AnimatedVisibility(
                    visible = trackersAndFingerprinting.value != 0L,
                    modifier = Modifier.align(Alignment.BottomEnd),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // The badge is a rounded card in the attention colour with a border in the
                    // surface colour, using the theme's badge dimensions.
                    Card(
                        shape = RoundedCornerShape(
                            dimensionResource(id = R.dimen.at_settings_btn_badge_corners)
                        ),
                        backgroundColor = ASBTheme.colors.attention,
                        border = BorderStroke(
                            dimensionResource(id = R.dimen.at_settings_btn_badge_stroke),
                            ASBTheme.colors.surface
                        )
                    ) {
                        // The count is shown as its plain decimal form, so 12 reads "12" and large
                        // values are not shortened or capped.
                        Text(
                            text = trackersAndFingerprinting.value.toString(),
                            modifier = Modifier.padding(
                                horizontal = dimensionResource(
                                    id = R.dimen.at_settings_btn_badge_txt_padding
                                )
                            ),
                            color = ASBTheme.colors.onAttention,
                            style = antiTrackTrackingCard.h6
                        )
                    }
                }
            }
        }
    }
}
