/*
 * Renders the portrait onboarding card as a padded, rounded, elevated Material Card placed inside
 * a ConstraintLayout, with its body delegated to OnboardingV3PortraitContent. Every input arrives
 * through the constructor, so the caller builds an instance with the current page state and then
 * calls Content from inside the ConstraintLayout that owns scope and onboardingCard.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Contains the content of the onboarding card to be displayed when the screen is in portrait mode.
 */
internal class OnboardingV3PortraitDefaultCardContent(
    private val scope: ConstraintLayoutScope,
    private val onboardingCard: ConstrainedLayoutReference,
    private val lastPage: Boolean,
    private val onSkipOnboarding: () -> Unit,
    @DrawableRes private val image: Int,
    private val loopAnimation: Boolean,
    private val titleText: String,
    private val animationProgress: Float,
    private val progressStatus: Int,
    private val issuesFound: Int,
    private val progressLog: String,
    private val onStartBrowsingPressed: () -> Unit
) {
    @Composable
    fun Content() {
        // constrainAs is only callable on ConstraintLayoutScope, hence the with(scope); the
        // onboardingCard reference has to come from that same layout.
        val onboardingCardModifier = with(scope) {
            Modifier
                .padding(dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(onboardingCard, OnboardingV3PortraitFillConstraints)
        }

        // The corner radius, elevation and margin all come from dimension resources, so each can
        // vary by device configuration.
        val shape = RoundedCornerShape(dimensionResource(id = R.dimen.onboarding_card_corner_radius))
        val elevation = dimensionResource(id = R.dimen.onboarding_card_elevation)

        Card(modifier = onboardingCardModifier, shape = shape, backgroundColor = ASBTheme.colors.surface, elevation = elevation) {
            // Every constructor value except scope and onboardingCard is forwarded unchanged to
            // the card body.
            OnboardingV3PortraitContent(lastPage, onSkipOnboarding, image, loopAnimation, titleText, animationProgress = animationProgress, progressStatus = progressStatus, issuesFound = issuesFound, progressLog = progressLog, onStartBrowsingPressed = onStartBrowsingPressed)
        }
    }
}
