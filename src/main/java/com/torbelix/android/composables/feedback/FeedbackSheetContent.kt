/*
 * Wraps the feedback form in a Material ModalBottomSheetLayout and passes every text state, focus
 * requester and callback through unchanged to FeedbackFormContent. The caller-supplied sheetState
 * drives the layout, the corner radius comes from a dimension resource, and the sheet background
 * comes from the theme.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.UiComposable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The parameters match FeedbackFormContent one for one, plus sheetState, which the caller keeps
 * and can use to show or hide the sheet.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
internal class FeedbackSheetContent(
    private val sheetState: ModalBottomSheetState,
    private val firstNameState: MutableState<TextFieldValue>,
    private val firstNameRequester: FocusRequester,
    private val lastNameState: MutableState<TextFieldValue>,
    private val lastNameRequester: FocusRequester,
    private val emailState: MutableState<TextFieldValue>,
    private val emailRequester: FocusRequester,
    private val helpState: MutableState<TextFieldValue>,
    private val helpRequester: FocusRequester,
    private val onSendClick: (
        firstName: String,
        lastName: String,
        email: String,
        help: String
    ) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager
) {
    /**
     * Must run inside composable code; it only configures the layout and delegates the form.
     */
    @Composable
    @UiComposable
    fun invoke() {
        // The form goes in the layout's content slot, while sheetContent is an empty lambda. The
        // form object is rebuilt whenever that content recomposes, and no input is lost because it
        // holds only references to the caller's states.
        ModalBottomSheetLayout(
            sheetContent = {},
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(dimensionResource(R.dimen.feedback_bottom_sheet_radius)),
            sheetBackgroundColor = ASBTheme.colors.background,
            content = {
                FeedbackFormContent(
                    firstNameState, firstNameRequester,
                    lastNameState, lastNameRequester,
                    emailState, emailRequester,
                    helpState, helpRequester,
                    onSendClick, keyboardController, focusManager
                ).invoke()
            }
        )
    }
}
