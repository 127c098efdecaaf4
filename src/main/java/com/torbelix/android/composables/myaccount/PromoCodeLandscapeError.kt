/*
 * Error text for the promo code field, shaped as AnimatedVisibility content though the scope goes
 * unused: it draws the stored string resource in the theme's critical color, indented by
 * auth_helper_margin.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.textFieldError

class PromoCodeLandscapeError(
    private val errorText: Int?
) {

    @Composable
    operator fun invoke(animatedVisibility: AnimatedVisibilityScope) {
        // errorText must be non-null by the time this runs, because the !! throws on null.
        Text(
            text = stringResource(id = errorText!!),
            modifier = Modifier.padding(start = dimensionResource(id = R.dimen.auth_helper_margin)),
            color = ASBTheme.colors.critical,
            style = textFieldError.body1
        )
    }

}
