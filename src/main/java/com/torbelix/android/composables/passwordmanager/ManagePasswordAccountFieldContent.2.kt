package com.torbelix.android.composables.passwordmanager

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy

internal class ManagePasswordAccountFieldContent(
    private val passwordVisibility: MutableState<Boolean>,
    private val isPasswordField: Boolean,
    private val error: Boolean,
    private val copyField: (String) -> Unit,
    private val input: TextFieldValue,
    private val dirty: Int,
    private val context: Context,
    private val isFocused: MutableState<Boolean>
) : Function3<@Composable () -> Unit, Composer, Int, Unit> {

    @Composable
    override fun invoke(
        innerTextField: @Composable () -> Unit,
        composer: Composer,
        i: Int
    ) {
        // When bits 0xe are clear the caller supplied no change info for innerTextField. The
        // composer is then asked: 0x4 marks it changed, 0x2 unchanged.
        var dirty = i
        if (i and 0xe == 0) {
            dirty = i or if (composer.changed(innerTextField)) 0x4 else 0x2
        }
        // With 0x2 set and no other bits under the 0x5b mask, the body is skipped if the composer
        // allows it.
        if (dirty and 0x5b == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // The trace start here and the end below use the same check, so events stay
                // paired.
                traceEventStart(1332985406, dirty, -1, "com.torbelix.android.composables.passwordmanager.ManagePasswordAccountField.<anonymous>.<anonymous> (ManagePasswordScreen.kt:299)")
            }
            // The icon names the action: VisibilityOff while the password is shown, Visibility
            // while hidden.
            val visibilityIcon = if (passwordVisibility.value) {
                Icons.Filled.VisibilityOff
            } else {
                Icons.Filled.Visibility
            }
            // Measurer, scope and the remeasure flag are remembered so the solver state survives
            // recompositions.
            val measurer = remember { Measurer() }
            val scope = remember { ConstraintLayoutScope() }
            val remeasureRequesterState = remember { mutableStateOf(false) }
            // 257 is the constraint layout optimization level
            val (measurePolicy, onHelpersChanged) = rememberConstraintLayoutMeasurePolicy(
                257,
                scope,
                remeasureRequesterState,
                measurer
            )
            // The constraint measure policy may measure children more than once while solving.
            MultiMeasureLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics(properties = ManagePasswordConstraintSemantics(measurer)),
                content = {
                    ManagePasswordConstraintContent(
                        scope = scope,
                        changed = 6,
                        onHelpersChanged = onHelpersChanged,
                        isPasswordField = isPasswordField,
                        error = error,
                        innerTextField = innerTextField,
                        dirty = dirty,
                        copyField = copyField,
                        input = input,
                        dirty1 = this.dirty,
                        passwordVisibility = passwordVisibility,
                        visibilityIcon = visibilityIcon,
                        context = context,
                        isFocused = isFocused
                    ).invoke(composer, 0)
                },
                measurePolicy = measurePolicy
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
