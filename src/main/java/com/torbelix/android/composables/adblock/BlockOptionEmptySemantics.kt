package com.torbelix.android.composables.adblock

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Shared instance, so every caller reuses one empty semantics block.
 */
internal object BlockOptionEmptySemantics :
    Function1<SemanticsPropertyReceiver, Unit> {
    // Sets no semantics, so the cleared node stays empty.
    override fun invoke(semantics: SemanticsPropertyReceiver) {}
}
