package com.torbelix.android.components

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.avast.android.core.account.AccountState
import com.avast.android.core.account.BrowserAccount
import com.torbelix.android.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the my-account header says for a signed-in or signed-out user, with and without sync. */
@RunWith(RobolectricTestRunner::class)
class MyAccountHeaderTextTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun account(accountState: AccountState, accountName: String?) = object : BrowserAccount {
        override val uuid = "u1"
        override val email = "jane@example.org"
        override val ticket: String? = null
        override val name = accountName
        override val state = accountState
        override fun toJson() = "{}"
    }

    private fun header(account: BrowserAccount?, settings: Boolean, confirmation: Int, syncOn: Boolean, sync: Boolean) =
        MyAccountUtils.getAccountHeaderResources(context, settings, account, confirmation, syncOn, sync)

    @Test
    fun headerFollowsAccountAndSync() {
        val signedIn = account(AccountState.SIGNED_IN, null)
        assertEquals("jane@example.org" to context.getString(R.string.sync_is_on), header(signedIn, false, 1, true, true))
        assertEquals(context.getString(R.string.sync_is_off), header(signedIn, false, -1, true, true).second)
        // without sync: the name, else the e-mail's user part, over the e-mail
        assertEquals("jane" to "jane@example.org", header(signedIn, false, 1, false, false))
        assertEquals("Jane D", header(account(AccountState.SIGNED_IN, "Jane D"), false, 1, false, false).first)
        // signed out on the settings screen: a sign-in line and nothing under it
        assertEquals(context.getString(R.string.dlg_action_sign_in) to null, header(null, true, 0, false, true))
    }
}
