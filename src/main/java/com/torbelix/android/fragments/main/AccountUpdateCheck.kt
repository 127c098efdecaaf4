/*
 * Decides whether to show the account-updated dialog for a profile. A login counts as deprecated
 * when there is no stored session but there is a profile. The check stops early if the fragment
 * has no context or its state is saved. Otherwise it records in default shared preferences that
 * the dialog was shown. Then, only when the login is deprecated or an auth state remains, it shows
 * the dialog, deletes the stored auth state and resets the client view model.
 */
package com.torbelix.android.fragments.main

import androidx.preference.PreferenceManager
import com.torbelix.android.client.model.Profile
import com.torbelix.android.data.PrefLiterals

class AccountUpdateCheck(
    private val fragment: MainFragment,
    private val stillHasAuthState: Boolean,
    private val alreadyShown: Boolean,
) {
    suspend operator fun invoke(profile: Profile?) {
        try {
            val session = fragment.clientVM.storedSession
            // Example: a null session with a non-null profile gives true, while a stored session
            // or a null profile gives false.
            val isLoginDeprecated = session == null && profile != null
            SessionStateLog(isLoginDeprecated || stillHasAuthState, session, alreadyShown, 
                            profile)
            // Returning here happens before the preference write, so the shown flag stays unset
            // and a later call can try again.
            if (fragment.context == null || fragment.isStateSaved || 
                fragment.childFragmentManager.isStateSaved) {
                CircleBackLog
                return
            }
            // The flag is written even when the next check skips the dialog.
            PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
                .edit().putBoolean("Tenta.Key.AccountUpdated.shown", true).apply()
            if (!isLoginDeprecated && !stillHasAuthState) return
            EnsureAccountDialogLog
            try {
                // The steps run in this order, so if the dialog call throws, the auth state is
                // kept and the client is not reset.
                with(fragment) {
                    showAccountUpdatedDialog(childFragmentManager)
                    globalPropsViewModel.delete(PrefLiterals.AUTH_STATE)
                    clientVM.reset()
                }
            } catch(e: Exception) { DialogFailure(e) }
        } catch(e: IllegalStateException) { FragmentDetachedLog(e) }
    }
}
