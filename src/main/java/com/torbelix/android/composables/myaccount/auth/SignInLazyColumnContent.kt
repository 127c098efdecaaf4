/*
 * Builds the sign-in screen as a run of lazy list items in a fixed order: logo, headline, email
 * field with its sign-in button, confirm-email link, spacer and disclaimer. The class is itself a
 * function over LazyListScope, so an instance can be passed where LazyColumn content is expected,
 * and each call adds these items to that scope. The email text and its error flag come from
 * AuthViewModel state flows, and each edit goes back through onEmailChanged, so the view model
 * owns the field's value while the composables only render it. Button and link clicks are handed
 * to the constructor's callbacks.
 */
package com.torbelix.android.composables.myaccount.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.torbelix.android.composables.commons.ClickableText
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.fragments.main.settings.myaccount.auth.AuthViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.authType
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * The stored callbacks run only from click or link handlers, never while the items are being
 * composed.
 */
internal class SignInLazyColumnContent(
    private val authViewModel: AuthViewModel,
    private val onClickSignIn: () -> Unit,
    private val onClickConfirmEmail: () -> Unit,
    private val onClickUrl: (String) -> Unit
) : (LazyListScope) -> Unit {

    /**
     * with(lazyColumn) makes every item call below add to the given scope, and the order of the
     * calls is the order of the rows on screen.
     */
    override fun invoke(lazyColumn: LazyListScope) = with(lazyColumn) {
        item {
            LogoWithText()
        }
        item {
            // The empty onLinkPressed means a tap on a link inside the headline does nothing.
            LinkifyString(
                modifier = Modifier.fillMaxWidth(),
                text = R.string.headline_auth_subtext,
                textSize = 20f,
                stringColor = ASBTheme.colors.onBackground,
                onLinkPressed = {}
            )
        }
        item {
            // Both flows are read as State inside this one item, so a new email value or error
            // flag recomposes this item's content.
            val email = authViewModel.emailStateFlow.collectAsStateLifecycleAware()
            val emailError = authViewModel.emailErrorStateFlow.collectAsStateLifecycleAware(
            )
            val keyboardController = LocalSoftwareKeyboardController.current
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                TextField(
                    modifier = Modifier
                        .background(color = ASBTheme.colors.background)
                        .fillMaxWidth()
                        .padding(
                            top = dimensionResource(id = R.dimen.auth_spacing),
                            bottom = dimensionResource(id = R.dimen.auth_margin)
                        ),
                    value = email.value,
                    onValueChange = { authViewModel.onEmailChanged(it) },
                    label = { Text(text = stringResource(id = R.string.auth_hint_email)) },
                    isError = emailError.value,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = remember<KeyboardActionScope.() -> Unit>(keyboardController) {
                            { keyboardController?.hide() }
                        }
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = ASBTheme.colors.onBackground,
                        backgroundColor = ASBTheme.colors.background,
                        cursorColor = ASBTheme.colors.accent,
                        focusedLabelColor = ASBTheme.colors.onBackground,
                        unfocusedLabelColor = ASBTheme.colors.onBackground,
                        focusedIndicatorColor = ASBTheme.colors.accent,
                        unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled,
                        trailingIconColor = Color.Red
                    )
                )
                // When emailError turns false, the inner check drops the message at once. So the
                // text shows during the enter animation but is already gone during the exit.
                AnimatedVisibility(visible = emailError.value) {
                    if (emailError.value) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = "Invalid email format",
                            style = MaterialTheme.typography.h1.copy(
                                fontSize = 12.sp
                            ),
                            color = MaterialTheme.colors.error
                        )
                    }
                }
                // The remembered value is overwritten on every recomposition before the button
                // reads it, so the initial true never reaches the button.
                val signInDisabled = remember { mutableStateOf(true) }
                signInDisabled.value = (emailError.value || email.value.isEmpty())
                // onClickSignIn takes no arguments, so the button passes on no email value; only
                // the enabled check above looks at the field here.
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen.auth_side_v)),
                    onClick = onClickSignIn,
                    enabled = !signInDisabled.value,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ASBTheme.colors.brand,
                        disabledBackgroundColor = ASBTheme.colors.onBackgroundDisabled
                    ),
                    content = { Text(text = stringResource(id = R.string.auth_btn_sign_in)) }
                )
            }
        }
        // The confirm-email action is always shown and clickable, whatever the email field holds,
        // and its text is drawn uppercase.
        item {
            ClickableText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = dimensionResource(id = R.dimen.auth_padding)
                    ),
                clickableTextResourceId = R.string.auth_btn_confirm_email,
                style = authType.h1,
                color = ASBTheme.colors.onBackground,
                horizontalAlignment = Alignment.CenterHorizontally,
                textDecoration = TextDecoration.None,
                uppercase = true,
                onClick = onClickConfirmEmail,
                textButtonModifier = Modifier.fillMaxWidth()
            )
        }
        // The Spacer has no size of its own, so its height is just the auth_padding bottom
        // padding, which sets the gap before the disclaimer.
        item {
            Spacer(
                modifier = Modifier
                    .padding(bottom = dimensionResource(id = R.dimen.auth_padding))
            )
        }
        // Unlike the headline, the disclaimer hands each pressed link's string to onClickUrl, so
        // the owner of that callback decides how the link opens.
        item {
            LinkifyString(
                text = R.string.pro_disclaimer,
                textSize = 12f,
                stringColor = ASBTheme.colors.onBackground,
                onLinkPressed = onClickUrl
            )
        }
    }
}
