/*
 * Builds the sign-in screen as one scrollable Compose column. The values passed to the constructor
 * are read each time the composable runs, and click events are handed back to the caller through
 * the given lambdas.
 */
package com.torbelix.android.composables.myaccount.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.torbelix.android.fragments.main.settings.myaccount.auth.AuthViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal class SignInScreenContent(
    private val landscapeOrientation: Boolean,
    private val authViewModel: AuthViewModel,
    private val onClickSignIn: () -> Unit,
    private val dirty: Int,
    private val onClickConfirmEmail: () -> Unit,
    private val onClickUrl: (String) -> Unit
) {

    /**
     * The invoke operator lets an instance be called like a composable function, for example
     * SignInScreenContent(...)().
     */
    @Composable
    operator fun invoke() {
        // The column fills 90% of the parent's height, so an 800dp parent gives 720dp. Start and
        // end padding both use the landscape dimension when landscapeOrientation is true.
        LazyColumn(
            modifier = Modifier
                .background(ASBTheme.colors.background)
                .fillMaxWidth()
                .fillMaxHeight(0.9f)
                .padding(
                    start = if (landscapeOrientation) dimensionResource(R.dimen.auth_padding_landscape)
                    else dimensionResource(R.dimen.auth_padding),
                    end = if (landscapeOrientation) dimensionResource(R.dimen.auth_padding_landscape)
                    else dimensionResource(R.dimen.auth_padding)
                ),
            verticalArrangement = remember {
                // With no keys, remember keeps the same SignInArrangement instance across
                // recompositions at this call site.
                SignInArrangement()
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // All children sit in a single lazy item, so they are composed and scrolled as one
            // block rather than one by one.
            item {
                SignInNeeList(authViewModel)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.auth_bottom_spacing)))
                SignInOutlinedBtn(authViewModel, onClickSignIn)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.auth_bottom_spacing)))
                // Both buttons receive the same onClickSignIn callback.
                SignInWorkingBtn(authViewModel, onClickSignIn)
                ConfirmEmailTGLink(dirty, onClickConfirmEmail)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_small)))
                // Each link passes a fixed TAConsts value to onClickUrl, so the caller decides how
                // to open it.
                Terms(
                    onClickTerms = { onClickUrl(TAConsts.SIGN_IN_TERMS) },
                    onClickPricing = { onClickUrl(TAConsts.SIGN_IN_PRICING_TERMS) },
                    efforce = true
                )
            }
        }
    }


}
