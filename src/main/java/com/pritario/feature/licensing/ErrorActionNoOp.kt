/*
 * Error-dialog action callback that ignores every action it receives.
 */
package com.pritario.feature.licensing

import com.pritario.feature.licensing.paywall.ErrorDialogFragment

internal object ErrorActionNoOp : (ErrorDialogFragment.Action) -> Unit {
    override fun invoke(action: ErrorDialogFragment.Action) {

    }
}
