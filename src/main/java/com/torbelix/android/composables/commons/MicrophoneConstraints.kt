/*
 * Places an element between the address bar editor and either the microphone or the parent end,
 * stretched vertically to the parent.
 */
package com.torbelix.android.composables.commons

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.Unit

/**
 * @property editor [ConstrainedLayoutReference] of the address bar editor.
 * @property isSpeechRecognitionSupported [Boolean].
 * @property microphone The [ConstrainedLayoutReference].
 */
internal class MicrophoneConstraints(
    private val editor: ConstrainedLayoutReference,
    private val isSpeechRecognitionSupported: Boolean,
    private val microphone: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(editor.end)
        // Without speech recognition support the microphone reference is not linked, and a 4 dp
        // margin to the parent end is used instead.
        if (isSpeechRecognitionSupported)
            end.linkTo(microphone.start)
        else end.linkTo(parent.end, margin = 4.dp)
    }
}
