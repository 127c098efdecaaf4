/*
 * Supplies a semantics block that stores a constraint layout Measurer as a node's design info
 * provider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.torbelix.android.composables.onboarding.v3

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Component semantics provider.
 *
 * @param measurer Composition measurer object.
 */
class OnboardingV3LandscapeDesignInfo(private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Each invocation assigns the same measurer instance.
        semantics.designInfoProvider = measurer
    }
}
