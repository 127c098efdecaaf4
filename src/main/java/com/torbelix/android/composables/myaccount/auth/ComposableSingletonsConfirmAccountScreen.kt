package com.torbelix.android.composables.myaccount.auth

import androidx.compose.foundation.layout.RowScope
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
 * Holds the static composable lambdas of the confirm account screen,
 * so they are not recreated on every composition.
 */
internal object ComposableSingletonsConfirmAccountScreen {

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
                titleId = R.string.auth_confirm_title_email,
                modifier = Modifier
            )
        }

    /**
     * Text composable.
     */
    val activationCodeHint: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.auth_input_activationcode_hint),
                color = ASBTheme.colors.onBackgroundSecondary
            )
        }

    /**
     * Button label composable.
     */
    val confirmButtonLabel: @Composable (RowScope.() -> Unit) =
        {
            Text(
                text = stringResource(id = R.string.auth_btn_confirm_email).uppercase(),
                style = authType.h4,
                color = ASBTheme.colors.onAccent
            )
        }
}
