/*
 * Constraint block that stretches the divider across the parent and anchors its top below the text
 * field, so the divider follows the field's bottom edge.
 */
package com.torbelix.android.composables.passwordmanager

import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R

internal class ManagePasswordDividerConstraints(
    private val textField: ConstrainedLayoutReference,
    private val context: Context
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // The gap comes from a dimension resource read through the context each time the block
            // runs, wrapped directly as Dp.
            top.linkTo(
                anchor = textField.bottom,
                margin = Dp(context.resources.getDimension(R.dimen.manage_pass_text_field_title_bottom_padding))
            )
            width = Dimension.fillToConstraints
        }
    }
}
