package com.torbelix.android.composables.myaccount.auth

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.Logo
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.fragments.main.settings.myaccount.auth.AuthViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Sign-in screen: the e-mail form of [SignInLazyColumnContent] under the my-account app bar, laid
 * out as the confirm-account screen is.
 */
@ExperimentalFoundationApi
@ExperimentalComposeUiApi
@Composable
fun SignInScreen(
    view: View,
    authViewModel: AuthViewModel,
    requestSignIn: () -> Unit,
    navigateToConfirmAccount: () -> Unit,
    setupLinks: (String) -> Unit
) {
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(R.string.settings_my_account),
        appBarWithIcon = true,
    ) {
        val landscapeOrientation = checkLandscapeOrientation(LocalConfiguration.current)
        val sidePadding = if (landscapeOrientation) dimensionResource(id = R.dimen.auth_padding_landscape)
        else dimensionResource(id = R.dimen.auth_padding)
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            LazyColumn(
                modifier = Modifier
                    .background(ASBTheme.colors.background)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(start = sidePadding, end = sidePadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = SignInLazyColumnContent(
                    authViewModel, requestSignIn, navigateToConfirmAccount, setupLinks
                )
            )
        }
    }
}

/** The logo with the sign-in title under it. */
@Composable
internal fun LogoWithText() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Logo(
            Modifier,
            dimensionResource(R.dimen.icon_size_med),
            dimensionResource(R.dimen.icon_size_med),
            dimensionResource(R.dimen.auth_side_v)
        )
        AuthTitle(titleId = R.string.myaccount_native_auth_signin_title)
    }
}
