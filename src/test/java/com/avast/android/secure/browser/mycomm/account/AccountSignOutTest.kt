/*
 * Runs AtAccountApiImpl over a LegacyRepositoryImpl backed by MemoryLegacyDao. The dao field is
 * shared by the repository and the assertions, so the test can read stored keys such as
 * Legacy.profile directly. This is how it checks what login stores and what disconnect clears.
 */
package com.avast.android.secure.browser.mycomm.account

import androidx.test.core.app.ApplicationProvider
import com.avast.android.core.account.AccountState
import com.avast.android.core.app.AppSetup
import com.evtevo.authenticator.account.Account
import com.torbelix.android.legacy.MemoryLegacyDao
import com.torbelix.android.legacy.NoRequests
import com.torbelix.android.legacy.api.LegacyBillingApiImpl
import com.torbelix.android.legacy.data.Profile
import com.torbelix.android.legacy.repo.LegacyRepositoryImpl
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Sign-in from an authenticator account and sign-out through the account API over the legacy
 * repository.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSignOutTest {

    private val dao = MemoryLegacyDao()
    private val repository = LegacyRepositoryImpl(
        dao, AppSetup(),
        LegacyBillingApiImpl.getInstance(ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.Unconfined), null),
        NoRequests)
    private val api = AtAccountApiImpl(repository)

    /**
     * Polls every 10 ms, for up to 5 s, until the key's presence matches present. On timeout it
     * returns quietly, and the assertion that follows fails instead.
     */
    private fun awaitStored(name: String, present: Boolean) {
        val until = System.currentTimeMillis() + 5000
        while ((dao.getValue(name) != null) != present && System.currentTimeMillis() < until) Thread.sleep(10)
    }

    @Test
    fun signOutClearsTheAccount() = runBlocking {
        val account = api.login(
            Account("jane@mail.example", "guid-1", "Jane", "Doe", "", Date(0)), "id-token", "refresh-token")
        assertEquals(AccountState.SIGNED_IN, account.state)
        // The display name is the account's first and last names joined by a space.
        assertEquals("Jane Doe", account.name)
        awaitStored("Legacy.profile", true)
        assertEquals("jane@mail.example", Profile.fromJson(dao.getValue("Legacy.profile"))?.email)

        // disconnect takes the ticket from login and returns the new state. The profile and access
        // token are already gone when it returns, so no polling is needed.
        assertEquals(AccountState.SIGNED_OUT, api.disconnect(account.ticket))
        assertNull(dao.getValue("Legacy.profile"))
        assertNull(dao.getValue("Legacy.access_token"))
    }

    @Test
    fun accountStateFollowsUuidAndEmailAndSurvivesJson() {
        // An account with neither an id nor an e-mail is signed out; one with only an e-mail is
        // not verified.
        assertEquals(AccountState.SIGNED_OUT, AtAccountImpl("", "").state)
        assertEquals(AccountState.NOT_VERIFIED, AtAccountImpl("", "jane@mail.example").state)
        // no name: the display name falls back to the e-mail's local part
        val account = api.login(Account("joe@mail.example", "guid-2", "", "", "", Date(0)), null, null)
        assertEquals("joe", account.name)
        // toJson and fromJson round-trip to an equal account, and fromJson of null gives null.
        assertEquals(account, AtAccountImpl.fromJson(account.toJson()))
        assertNull(AtAccountImpl.fromJson(null))
    }

    @Test(expected = UnsupportedOperationException::class)
    fun signUpIsRefusedByTheAccountServerOfThisBuild() {
        // runBlocking rethrows the exception from signUp, which is what the expected attribute
        // checks for.
        runBlocking { api.signUp("new@mail.example", "secret") }
    }
}
