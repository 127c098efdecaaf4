/*
 * Base for the account sign-in screens: it injects the account and billing managers and lazily
 * gets a screen-scoped AuthViewModel and an activity-scoped MainContentViewModel. When the view is
 * created, it clears the auth view model for a signed-in client and then sets up the network
 * warning. Subclasses call setupLinks to open a legal link in the main content, and onSignInResult
 * to pass the outcome back.
 */
package com.torbelix.android.fragments.main.settings.myaccount.auth

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.avast.android.core.account.AccountState
import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.mycomm.account.AccountManager
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.apache.commons.lang3.StringUtils

@AndroidEntryPoint(AMainFragment::class)
abstract class AuthBaseFragment : Hilt_AuthBaseFragment() {

    @Inject
    lateinit var accountManager: AccountManager
    @Inject
    lateinit var billingManager: BillingManager

    /**
     * Scoped to this fragment, so its state lasts only as long as this screen.
     */
    private val authViewModelDelegate = viewModels<AuthViewModel>()

    override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar

    /**
     * Scoped to the hosting activity, so every fragment in that activity gets the same instance.
     */
    private val mainContentViewModelDelegate = activityViewModels<MainContentViewModel>()
    private val mainContentViewModel: MainContentViewModel
        get() = mainContentViewModelDelegate.value

    val authViewModel: AuthViewModel
        get() = authViewModelDelegate.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (clientVM.clientState == AccountState.SIGNED_IN) {
            authViewModel?.clear()
        }
        setupNetworkWarning()
    }

    fun setupLinks(url : String) {
        if (StringUtils.isNotBlank(url)) {
            analyticsManager.recordInteraction(screen!!,
                if (url.contains("eula")) "eula" else "privacy_policy")
            if (mainContentViewModel != null) {
                mainContentViewModel.proposeContent(0, url);
                // Pops back to nav_main without removing it, so the content proposed above shows
                // there.
                popBackStack(com.torbelix.android.core.R.id.nav_main, false);
            }
        }
    }

    /**
     * Hands the sign-in outcome (0 signed in, -2 no account) with the stored session to the screen
     * that asked for sign-in, then leaves.
     */
    fun onSignInResult(resultCode: Int) {
        // The bundle is null when there is no stored session.
        setNavigationResult(resultCode, clientVM.storedSession?.let { Bundle().apply { putParcelable("result", it) } })
        popBackStack()
    }
}
