/*
 * Adapts LegacyRepository calls to the BrowserAccountApi operations, turning repository sessions
 * and authenticator accounts into AtAccountImpl values. Signed-in accounts get a uuid from
 * UUID.nameUUIDFromBytes over the email, so one address always yields one uuid. Sign-up returns an
 * account with an empty uuid, which AtAccountImpl reports as NOT_VERIFIED.
 */
package com.avast.android.secure.browser.mycomm.account

import com.avast.android.core.account.AccountState
import com.avast.android.core.account.AtAccount
import com.evtevo.authenticator.account.Account
import com.torbelix.android.legacy.data.Profile
import com.torbelix.android.legacy.repo.LegacyRepository
import com.torbelix.android.utils.LinkManager
import java.util.Date
import java.util.UUID
import javax.inject.Inject

class AtAccountApiImpl @Inject constructor(val legacyRepository: LegacyRepository): BrowserAccountApi {
    override suspend fun login(email: String, password: String): AtAccount? {
        // Returns null when confirmLogin gives no session, and also below when the profile or its
        // email is missing or the session is not valid.
        val session=legacyRepository.confirmLogin(password) ?: return null
        val profile=session.profile
        profile?.let {
            val profileEmail = profile.email
            if (profileEmail != null && session.valid)
            {
                return AtAccountImpl(
                    UUID.nameUUIDFromBytes(profileEmail.toByteArray()).toString(),
                    profileEmail,
                    session.accessToken
                )
            }
        }
        return null
    }
    internal fun login(account: Account,idToken : String?, refreshToken : String?):AtAccount
    {
        var profile = Profile(
            session = 1,
            email = account.userName,
            brand = LinkManager.current().brand,
            badgeIndex = 1,
            lastLogin = account.lastLoginDate,
            recentRegistered = Date(),
        );
        // The profile is stored before the account is built; recentRegistered holds the current
        // time.
        legacyRepository.setProfile(profile)

        return AtAccountImpl(
            UUID.nameUUIDFromBytes(account.userName.toByteArray()).toString(),
            account.userName,
            idToken,
            if (account.firstName.isBlank() && account.lastName.isBlank()) account.userName.substringBefore('@') else "${account.firstName} ${account.lastName}".trim())
    }
    override suspend fun signUp(email: String, password: String): AtAccount? {
        if (legacyRepository.requestLogin(email)) {
            return AtAccountImpl("", email)
        }
        return null
    }

    override suspend fun login(ticket: String): AtAccount? {
        return null
    }

    /**
     * Logs out of the repository and reports SIGNED_OUT whatever ticket is passed.
     */
    override suspend fun disconnect(ticket: String?): AccountState {
        legacyRepository.logout()
        return AccountState.SIGNED_OUT
    }

}
