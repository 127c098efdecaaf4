/*
 * Renders one password-manager entry as a full-width clickable row with the entry's url as the
 * title and its username below it. A composition local supplies a green ripple for the click
 * feedback. A single base test tag is reused with suffixes so tests can find the row and each text
 * line separately. The click passes the same item back to the caller.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.passwordManagerType
import com.torbelix.xwalk.refactor.XWalkPasswordForm

/**
 * A reusable [Composable] function to display individual items of the password manager list.
 *
 * @param item a single [XWalkPasswordForm] item to display.
 * @param onClick invoked with [item] when this item is clicked.
 * @param testTag test tag of the item; its title and username use it with the suffixes
 * "_url" and "_username".
 */
@Composable
fun PasswordManagerListItem(
    item: XWalkPasswordForm,
    onClick: (XWalkPasswordForm) -> Unit,
    testTag: String = "password_item_${item.url}"
) {
    // Providing GreenRippleTheme through LocalRippleTheme makes the ripple from the clickable
    // modifier below use that theme instead of the surrounding one, for everything inside this
    // block.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // Because clickable comes before padding in the chain, the touch target and ripple also
        // cover the vertical padding. With the default tag and url "a.com", the row is tagged
        // "password_item_a.com".
        Column(
            modifier = Modifier
                .clickable(enabled = true, onClick = { onClick(item) })
                .fillMaxWidth()
                .padding(vertical = dimensionResource(id = R.dimen.pass_manager_item_vpadding))
                .testTag(testTag),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the title gets bottom padding, which separates it from the username line. Both
            // lines share the horizontal padding pass_manager_hpadding.
            val titleBottom = dimensionResource(id = R.dimen.pass_manager_item_title_bottom_padding)
            // For url "a.com" under the default tag, this line is tagged
            // "password_item_a.com_url".
            Text(
                text = item.url,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.pass_manager_hpadding),
                        end = dimensionResource(id = R.dimen.pass_manager_hpadding),
                        bottom = titleBottom
                    )
                    .testTag("${testTag}_url"),
                color = ASBTheme.colors.onBackground,
                style = passwordManagerType.body1
            )
            // The onBackgroundDisabled color and body2 style set the username apart as secondary
            // text under the title.
            Text(
                text = item.usernameValue,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.pass_manager_hpadding),
                        end = dimensionResource(id = R.dimen.pass_manager_hpadding)
                    )
                    .testTag("${testTag}_username"),
                color = ASBTheme.colors.onBackgroundDisabled,
                style = passwordManagerType.body2
            )
        }
    }
}

@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
@Preview
fun PasswordManagerListItemScreenPreview() {
    ASBTheme {
    }
}
