/*
 * Keeps one current browser account and publishes it, with its sign-in state, through two state
 * flows that callers can collect. Two collectors started at construction on the IO dispatcher
 * update it when the stored legacy profile changes or when the authenticator's account appears or
 * disappears. The sign-in, sign-up and restore methods set the same field and then emit the
 * account before its state. Sign-out clears the authenticator account, tries to disconnect the
 * current ticket, and resets to null and SIGNED_OUT even if disconnect throws.
 */
package com.avast.android.secure.browser.mycomm.account

import com.avast.android.core.account.AccountState
import com.avast.android.core.account.BrowserAccount
import com.avast.android.core.app.AppSetup
import com.evtevo.authenticator.account.Account
import com.torbelix.android.legacy.repo.LegacyRepository
import com.torbelix.android.utils.Logger
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Construction starts both listeners at once, so the legacy repository and the authenticator
 * instance must be usable by then.
 */
class AccountManagerImpl @Inject constructor(
    override val appSetup: AppSetup,
    private val legacyRepository: LegacyRepository
): AccountManager {


    /**
     * Shared by both listeners and all public methods, so it always holds whichever path wrote
     * last.
     */
    private var currentAccount: BrowserAccount? = null
    private val mutableAccount = MutableStateFlow<BrowserAccount?>(null)
    /**
     * Starts as null so that, through filterNotNull below, collectors of accountState receive
     * nothing until a real state is emitted.
     */
    private val mutableAccountState = MutableStateFlow<AccountState?>(null)
    private val accountFlow: StateFlow<BrowserAccount?> = mutableAccount.asStateFlow()
    private val accountStateFlow: Flow<AccountState> = mutableAccountState.filterNotNull()

    override val account: StateFlow<BrowserAccount?>
        get() = accountFlow

    override val accountState: Flow<AccountState>
        get() = accountStateFlow

    /**
     * Built on first use, so nothing touches the API until a login, sign-up or disconnect happens.
     */
    private val accountApi by lazy { AtAccountApiImpl(legacyRepository) }

    init {
        // legacy account profile change listener
        CoroutineScope(Dispatchers.IO).launch {
            legacyRepository.loadProfileFlow().collect{ profile ->
                Logger.ACCOUNT.d { "profile changed: $profile" }
                currentAccount = profile?.let {
                    // A name-based UUID from the email bytes, so the same email yields the same
                    // uuid on every profile change.
                    val uuid = UUID.nameUUIDFromBytes(it.email.toByteArray()).toString()
                    AtAccountImpl(
                        uuid = uuid,
                        email = it.email,
                        name = currentAccount?.name
                    )
                }
                mutableAccount.emit(currentAccount)
                mutableAccountState.emit(AccountState.SIGNED_IN)
            }
        }

        // Authenticator account change listener
        CoroutineScope(Dispatchers.IO).launch {
            com.evtevo.authenticator.account.AccountManager.instance.accountFlow.collect { avastAccount: Account? ->
                if(avastAccount == null)
                    // A missing authenticator account runs the full sign-out path rather than only
                    // clearing local state.
                    signOutAsync()
                else {
                    currentAccount = accountApi.login(
                        avastAccount,
                        com.evtevo.authenticator.account.AccountManager.instance.idToken,
                        com.evtevo.authenticator.account.AccountManager.instance.refreshToken
                    )
                    mutableAccount.emit(currentAccount)
                    // A null login result is published as SIGNED_OUT.
                    mutableAccountState.emit(currentAccount?.state ?: AccountState.SIGNED_OUT)
                }
            }
        }
    }


    override suspend fun signInAsync(email: String, password: String): BrowserAccount? {
        currentAccount = accountApi.login(email, password)
        mutableAccount.emit(currentAccount)
        mutableAccountState.emit(currentAccount?.state ?: AccountState.SIGNED_OUT)
        return currentAccount
    }

    override suspend fun signInAsync(ticket: String): BrowserAccount? {
        currentAccount = accountApi.login(ticket)
        mutableAccount.emit(currentAccount)
        mutableAccountState.emit(currentAccount?.state ?: AccountState.SIGNED_OUT)
        return currentAccount
    }

    override fun isConnected(): Boolean {
        // Both SIGNED_IN and NOT_VERIFIED count as connected; a null account gives false.
        return currentAccount?.state == AccountState.SIGNED_IN ||
                currentAccount?.state == AccountState.NOT_VERIFIED
    }

    override fun restoreAccount(json: String?): BrowserAccount? {
        currentAccount = AtAccountImpl.fromJson(json)
        // tryEmit is used because this method does not suspend; on a MutableStateFlow it sets the
        // value and returns true.
        val emitValue = mutableAccount.tryEmit(currentAccount)
        val emitState = mutableAccountState.tryEmit(currentAccount?.state ?: AccountState.SIGNED_OUT)
        Logger.ACCOUNT.d { "account emitted: $emitValue: ${currentAccount?.email}, " +
                "state emitted: $emitState: ${currentAccount?.state} from json $json" }
        return currentAccount
    }

    override suspend fun signOutAsync() {
        com.evtevo.authenticator.account.AccountManager.instance.clearAccount()
        try {
            // The ticket is null when no account is held, and it is passed through as is.
            val result = accountApi.disconnect(currentAccount?.ticket)
            Logger.ACCOUNT.i { "account sign out --> $result" }
        } catch (error: Throwable) {
            Logger.ACCOUNT.e { error.toString() }
        }
        // State is reset only after the disconnect attempt, whether it succeeded or threw.
        currentAccount = null
        mutableAccount.emit(null)
        mutableAccountState.emit(AccountState.SIGNED_OUT)
    }

    override suspend fun signUpAsync(email: String, password: String): BrowserAccount? {
        currentAccount = accountApi.signUp(email, password)
        mutableAccount.emit(currentAccount)
        mutableAccountState.emit(currentAccount?.state ?: AccountState.SIGNED_OUT)
        return currentAccount
    }
}
