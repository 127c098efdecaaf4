/*
 * Shows the sign-in screen and turns a submitted email into an account request. createView
 * inflates the layout from AuthBaseFragment and puts a themed Compose SignInScreen into it, with
 * callbacks for signing in, confirming the account and setting up links. requestSignIn reads the
 * email from authViewModel, calls accountManager.signUpAsync in a coroutine and passes the result
 * to onSignInRequested. That method saves the account as JSON in clientVM and then picks where to
 * go next.
 */
package com.torbelix.android.fragments.main.settings.myaccount.auth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import com.avast.android.core.account.AccountState
import com.avast.android.core.account.BrowserAccount
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.myaccount.auth.SignInScreen
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.Logger.ACCOUNT as LOG
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

@ExperimentalFoundationApi
@ExperimentalAnimationApi
@ExperimentalComposeUiApi
class SignInFragment : AuthBaseFragment() {
    override val screen = TrackedScreen.SignIn

    override val layoutResource = R.layout.fr_account_signin

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        val root = super.createView(inflater, group)
        // The `!!` makes a layout without this ComposeView fail with a NullPointerException when
        // the view is created.
        val composeView = root?.findViewById<ComposeView>(R.id.compose_view_signin)!!
        composeView.setContent {
            ASBTheme {
                view?.let { view ->
                    if (authViewModel!!.emailError == true) {
                        authViewModel!!.clear()
                    }
                    ASBTheme {
                        SignInScreen(view = view,
                            authViewModel = authViewModel!!,
                            requestSignIn = { requestSignIn() },
                            navigateToConfirmAccount = { navigateToConfirmAccount() },
                            setupLinks = {
                                setupLinks(it)
                            })

                    }
                }
            }


        }
        return root
    }

    private fun onSignInRequested(account: BrowserAccount?) {
        LOG.trace { "account is $account" }
        // The account is stored before the branch, so a null account is also passed on to
        // clientVM.
        clientVM.setAccount(account?.toJson())

        // A null account or blank email goes back, an unverified account goes to confirmation, and
        // any other state leaves this screen showing.
        when {
            (account == null || StringUtils.isBlank(account.email)) -> {
                LOG.trace { "TODO NOT signed up: $account" }
                popBackStack()
            }

            account.state == AccountState.NOT_VERIFIED -> navigateToConfirmAccount()
        }
    }

    private fun requestSignIn() {
        val email = authViewModel!!.getEmail() ?: ""
        when {
            // A blank or missing email is only logged, and no request is sent.
            StringUtils.isNotBlank(email) -> {
                lifecycleScope.launch {
                    val account = accountManager.signUpAsync(email, "")
                    onSignInRequested(account)
                }
            }

            else -> {
                LOG.trace { "can't sign in with $email" }
            }
        }
    }

    private fun navigateToConfirmAccount() {
        // This pops nav_signin inclusively, so Back from the confirmation screen skips this one.
        navigate(MainNavigationDirections.actionGlobalToConfirmAccount(),
            NavOptions.Builder()
                .setPopUpTo(currentDestinationId, true)
                .build()
        )
    }

    override val currentDestinationId: Int
        get() = R.id.nav_signin
}
