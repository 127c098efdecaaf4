/*
 * A predicate over sheet values: true for every ModalBottomSheetValue except HalfExpanded, false
 * only for that one.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.material.ModalBottomSheetValue

internal object AdBlockSheetNotHalfExpanded :
    Function1<ModalBottomSheetValue, Boolean> {

    override fun invoke(it: ModalBottomSheetValue): Boolean {
        return it != ModalBottomSheetValue.HalfExpanded
    }
}
