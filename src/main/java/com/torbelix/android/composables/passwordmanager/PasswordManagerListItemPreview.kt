/*
 * Builds an XWalkPasswordForm from sample strings, with its last three arguments empty, and
 * renders PasswordManagerListItem for it on a theme-background Surface, passing an empty lambda.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.xwalk.refactor.XWalkPasswordForm

@Composable
fun PasswordManagerListItemPreview() {
    val form = XWalkPasswordForm(
        "site",
        "email@.com",
        "password",
        "",
        "",
        ""
    )
    Surface(color = ASBTheme.colors.background) {
        PasswordManagerListItem(form, {})
    }
}
