/*
 * Shows the account-confirmation screen in Compose and signs the user in with a confirmation code.
 * The code comes either from the navigation arguments, when the screen is opened by a link, or
 * from the view model, when the user taps confirm. Both paths call accountManager.signInAsync on
 * the IO dispatcher with an empty first argument and pass the result to onSignedIn. onSignedIn
 * stores the account in clientVM and posts a numeric result to the main thread. authViewModel must
 * be non-null once content is composed, since it is dereferenced with !!.
 */
package com.torbelix.android.fragments.main.settings.myaccount.auth

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.avast.android.core.account.BrowserAccount
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.myaccount.auth.ConfirmAccountScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.utils.Logger.ACCOUNT as TLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

@ExperimentalComposeUiApi
@ExperimentalFoundationApi
class ConfirmAccountFragment : AuthBaseFragment() {

    override val screen: TrackedScreen = TrackedScreen.ConfirmAccount
    override val layoutResource = R.layout.fr_account_confirm
    override val currentDestinationId = R.id.nav_confirm_account
    override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar

    /**
     * Inflates through the base class, then fills its ComposeView; the view returned is the one
     * the base class inflated.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        val compose = view.findViewById<ComposeView>(R.id.compose_view_accountconfirm)

        compose.setContent {
            ASBTheme {
                // Uses the fragment's attached view, not the one inflated above
                this@ConfirmAccountFragment.view?.let {
                    // A missing arguments bundle is replaced by an empty one so fromBundle still
                    // runs, in which case confirmationCode may be null.
                    val args = arguments ?: Bundle()
                    val navArgs = ConfirmAccountFragmentArgs.fromBundle( args )
                    val deepLinkCode = navArgs.confirmationCode
                    // Copies the link code into the view model's password field, using "" when
                    // there is none, so the screen starts from that value.
                    authViewModel!!.onPasswordChange(deepLinkCode.orEmpty())

                    // Only a non-blank code starts automatic sign-in; because this launch sits
                    // inside composable content, it runs each time this block is composed.
                    if( !deepLinkCode.isNullOrBlank() ) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            val account = accountManager.signInAsync( "", deepLinkCode )
                            TLog.d { "account is $account" }
                            onSignedIn( account )
                        }
                    }

                    ASBTheme {
                        ConfirmAccountScreen(
                            view = it,
                            authViewModel = authViewModel!!,
                            onClickConfirmEmail = {
                                authViewModel!!.loginCode?.let {
                                    // For a single string, isNoneBlank is false for null, empty or
                                    // whitespace-only input, and that case only logs.
                                    if( StringUtils.isNoneBlank(it) ) {
                                        lifecycleScope.launch(Dispatchers.IO) {
                                            val account = accountManager.signInAsync( "", it )
                                            TLog.d { "account is $account" }
                                            onSignedIn( account )
                                        }
                                    } else {
                                        TLog.d { "can't sign ${authViewModel?.email} in with $it" }
                                    }
                                }
                            },
                            onClickOpenEmail = {
                                ActivityUtils.openEmailApp(
                                    requireContext(),
                                    getString(com.torbelix.android.ui.R.string.auth_chooser_title_email)
                                )
                            },
                            instantLink = !deepLinkCode.isNullOrBlank(),
                        )
                    }
                }
            }
        }

        return view
    }

    private fun onSignedIn( account: BrowserAccount? ) {
        TLog.d { "account is $account" }
        // The account's JSON, or null, is stored before the branch, so clientVM is updated on
        // every result.
        clientVM.setAccount(account?.toJson())
        if( account == null ) {
            // A null account also clears the session.
            clientVM.setSession(null)
            TLog.d { "TODO NOT signed in: $account" }
            // Posting through a main-looper Handler moves the result callback from the IO
            // coroutine thread to the UI thread; a null account reports -2 and a signed-in one
            // reports 0.
            Handler( Looper.getMainLooper() ).post { onSignInResult( -2 ) }
        } else {
            Handler( Looper.getMainLooper() ).post { onSignInResult( 0 ) }
        }
    }
}
