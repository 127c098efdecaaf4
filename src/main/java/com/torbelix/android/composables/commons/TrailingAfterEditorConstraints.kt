/*
 * Places an element from the editor end to the parent end, stretched across the parent height.
 */
package com.torbelix.android.composables.commons

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.Unit

/**
 * @property editor [ConstrainedLayoutReference] of the address bar editor.
 */
internal class TrailingAfterEditorConstraints(val editor: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        // Linking the start to the editor end keeps the element after the field whatever the
        // editor width.
        start.linkTo(editor.end)
        end.linkTo(parent.end)
    }
}
