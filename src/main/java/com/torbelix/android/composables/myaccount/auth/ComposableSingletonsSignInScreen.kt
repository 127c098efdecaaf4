package com.torbelix.android.composables.myaccount.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.Logo
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.authType

/**
 * Holds the static composable lambdas of the sign in screen,
 * so they are not recreated on every composition.
 */
internal object ComposableSingletonsSignInScreen {

    /**
     * Logo composable.
     */
    val logo: @Composable (LazyItemScope.() -> Unit) =
        {
            Logo(
                Modifier,
                dimensionResource(R.dimen.icon_size_med),
                dimensionResource(R.dimen.icon_size_med),
                dimensionResource(R.dimen.auth_side_v)
            )
        }

    /**
     * Title composable.
     */
    val title: @Composable (LazyItemScope.() -> Unit) =
        {
            AuthTitle(
                titleId = R.string.myaccount_native_auth_signin_title,
                modifier = Modifier
            )
        }

    /**
     * Text composable.
     */
    val emailHint: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.myaccount_native_auth_email),
                color = ASBTheme.colors.onBackgroundSecondary
            )
        }

    /**
     * Button label composable.
     */
    val signInButtonLabel: @Composable (RowScope.() -> Unit) =
        {
            Text(
                text = stringResource(id = R.string.auth_btn_reg_login).uppercase(),
                style = authType.h4,
                color = ASBTheme.colors.onAccent
            )
        }

    /**
     * Passwordless auth text composable.
     */
    val passwordlessNotice: @Composable (LazyItemScope.() -> Unit) =
        {
            Text(
                text = stringResource(R.string.auth_passwordless_notice),
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.auth_passwordless_text_padding)),
                color = ASBTheme.colors.onBackground,
                style = authType.h3
            )
        }
}
