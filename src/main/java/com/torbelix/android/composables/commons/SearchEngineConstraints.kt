/*
 * Constrains an element horizontally so it ends at the editor start, spanning the full parent
 * height.
 */
package com.torbelix.android.composables.commons

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.torbelix.android.feature.SearchEngineFeature
import kotlin.Unit

/**
 * @property searchEngine [ConstrainedLayoutReference] of the search engine icon.
 * @property editor [ConstrainedLayoutReference] of the address bar editor.
 */
internal class SearchEngineConstraints(
    private val searchEngine: ConstrainedLayoutReference,
    private val editor: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) =
        with(constrainAs) {
            // When SearchEngineFeature.available is true the start follows the searchEngine
            // reference end; otherwise it starts at the parent start.
            start.linkTo(if (SearchEngineFeature.available) searchEngine.end else parent.start)
            end.linkTo(editor.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
}
