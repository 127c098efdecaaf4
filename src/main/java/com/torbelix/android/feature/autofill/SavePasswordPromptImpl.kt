/*
 * Hands each save or update password prompt from the engine to the host callback of the same kind,
 * given at construction; no state is kept between calls.
 */
package com.torbelix.android.feature.autofill

import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate
import com.torbelix.xwalk.refactor.XWalkSavePasswordPrompt

/**
 * Forwards the engine's save and update prompts to the host's dialogs.
 */
class SavePasswordPromptImpl(
    private val saveDialogInstructions: (XWalkSavePasswordMessageDelegate) -> Unit,
    private val updateDialogInstructions: (XWalkSavePasswordMessageDelegate) -> Unit
) : XWalkSavePasswordPrompt {

    override fun showSavePasswordPrompt(delegate: XWalkSavePasswordMessageDelegate) {
        // The delegate is passed on as received, with no handling added here.
        saveDialogInstructions(delegate)
    }

    override fun showUpdatePasswordPrompt(delegate: XWalkSavePasswordMessageDelegate) {
        updateDialogInstructions(delegate)
    }
}
