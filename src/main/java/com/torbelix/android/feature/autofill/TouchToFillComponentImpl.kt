/*
 * Adapts the xwalk touch-to-fill component to two caller-supplied callbacks. One receives the
 * credentials to display, and the other opens password management when that option is chosen.
 */
package com.torbelix.android.feature.autofill

import com.torbelix.xwalk.refactor.XWalkTouchToFillComponent
import com.torbelix.xwalk.refactor.XWalkTouchToFillCredential
import org.chromium.url.GURL

class TouchToFillComponentImpl(
    handlerShowCredentials: (List<XWalkTouchToFillCredential>, XWalkTouchToFillComponent.Delegate)
    -> Unit,
    navigateToPasswordManager: () -> Unit
) : XWalkTouchToFillComponent() {

    private val showCredentialsHandler = handlerShowCredentials
    private val navigateToPasswordManagerHandler = navigateToPasswordManager

    override fun showCredentials(
        url: GURL,
        isOriginSecure: Boolean,
        credentials: List<XWalkTouchToFillCredential>
    ) {
        // The url and origin-security flag are dropped. The handler gets only the credentials plus
        // the inherited delegate, through which it can report the user's choice.
        showCredentialsHandler(credentials, delegate)
    }

    override fun onManagePasswordsSelected() {
        navigateToPasswordManagerHandler()
    }

    override fun shouldDeleteSuggestion(title: String, body: String) =
        super.shouldDeleteSuggestion(title, body)
}
