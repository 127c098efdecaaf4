/*
 * Builds one in-memory Client object describing the user from stored preference strings (session,
 * profile, pro feature), the account state and the reward status, and publishes it through
 * clientFlow. Each source is collected in init on its own coroutine scope. Each update mutates the
 * shared client object and pushes it into clientFlow only once client.isInited() holds. The
 * setters only write JSON strings to globalPropsRepository, so client changes only when the
 * matching loaded flow emits. The session pipeline also refreshes expired sessions and tells
 * rewards and messaging when the access token changes.
 */
package com.torbelix.android.client.model

import android.app.Application
import androidx.preference.PreferenceManager
import com.avast.android.core.account.AccountState
import com.avast.android.core.account.BrowserAccount
import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.mycomm.account.AccountManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.jobs.AuthOpRequest
import com.torbelix.android.messaging.MessageCenter
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.DefaultDispatcher
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.reward.RewardManager
import com.torbelix.android.sync.repo.SyncRepository
import com.torbelix.android.utils.AuthOp
import SevenZip.StringFormatter
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

@Singleton
class ClientVM @Inject constructor(
    val application: Application,
    val globalPropsRepository: GlobalPropsRepository,
    val syncRepository: SyncRepository,
    messageCenter: MessageCenter,
    val accountManager: AccountManager,
    private val rewardManager: RewardManager,
    @DefaultDispatcher val defaultDispatcher: CoroutineDispatcher
) {

    /**
     * account is the live holder from accountManager, while currentAccount is a snapshot read at
     * call time.
     */
    val account get() = accountManager.account
    val currentAccount get() = accountManager.account.value

    /**
     * Has no replay, so a collector that starts after an emission misses it; it is fed from
     * account in init.
     */
    val state =
        MutableSharedFlow<AccountState>()
    /**
     * Starts as a separate Client instance; after the first inited update it holds the same client
     * object that init keeps mutating.
     */
    val clientFlow =
        MutableStateFlow(Client())
    val client = Client()

    /**
     * Parses each stored session string; an inactive session triggers a refresh or a clear as a
     * side effect before the value is passed on.
     */
    val session = globalPropsRepository
        .loadString(PrefLiterals.AUTH_SESSION, null)
        .map {
            val session = Session.load(it)
            val account = storedAccount
            lWarn { "ensuring session validity; \nsession: $session \naccount: $account" }

            // An expired session is refreshed with the account ticket, otherwise it is dropped
            if (session != null && !session.isActive) {
                val tokenTimestampJwt = account?.ticket
                val refreshToken = session.refreshToken

                // A refresh is attempted only when a stored account with a ticket exists; any
                // other case clears the stored session.
                if (account != null && tokenTimestampJwt != null && (refreshToken ?: tokenTimestampJwt) != null) {
                    AuthOp.REFRESH_CLIENT
                        ?.let { AuthOpRequest.of(it, 0L).load(tokenTimestampJwt) }
                        ?.onFirst {
                            lWarn { "loaded token: $it" }
                            if (it != null && it.success() && it.result != null) {
                                val sessionJsonObject = JSONObject(it.result!!.toString())
                                // Keeps the previous refresh token when the refresh response did
                                // not include one.
                                if (!sessionJsonObject.has("refresh_token"))
                                sessionJsonObject.put("refresh_token", session.refreshToken)
                                setSession(sessionJsonObject.toString())
                                ProfileUtils.loadProfileRemote()
                            } else {
                                setSession(null)
                                lWarn { "TODO NOT signed in anymore; \nsession: $session \naccount: $account" }
                            }
                        }
                } else {
                    setSession(null)
                    lWarn { "TODO NOT signed in anymore; \nsession: $session \naccount: $account" }
                }
            }
            lWarn { "session is $session" }
            // The value emitted is the session as loaded, even after a refresh or clear started
            // above; the replacement reaches collectors only if the stored string emits again.
            session
        }.distinctUntilChanged()

    @Deprecated("Deprecated in favor of account")
    val profile = globalPropsRepository
        .loadString(PrefLiterals.PROFILE_SUMMARY, null)
        .map(Profile.Companion::load).distinctUntilChanged()

    /**
     * Shared with WhileSubscribed(5000), starting from null; the collector in init keeps it
     * subscribed.
     */
    val proFeature = globalPropsRepository
        .loadString(PrefLiterals.BILLING_PRO_FEATURE, null)
        .map(ProFeature.Companion::fromJson)
        .stateIn(CoroutineScope(defaultDispatcher), SharingStarted.WhileSubscribed(5000), null)

    private val hasRewards = rewardManager.hasRewards.distinctUntilChanged()

    /**
     * Every collector below runs on a new CoroutineScope that is never cancelled, so it lasts as
     * long as this singleton.
     */
    init {
        account
            .onEach { browserAccount ->
                state.emit(browserAccount?.state ?: AccountState.SIGNED_OUT)
            }
            .launchIn(CoroutineScope(defaultDispatcher))


        proFeature
            .onEach {
                client.proFeature = it
                if (client.isInited()) {
                    clientFlow.value = client
                }
            }
            .launchIn(CoroutineScope(defaultDispatcher))
        profile
            .onEach {
                client.profile = it
                if (client.isInited()) {
                    clientFlow.value = client
                }
            }
            .launchIn(CoroutineScope(defaultDispatcher))
        session
            .onEach {
                // StringUtils.equals treats two nulls as equal, so repeated sign-outs do not
                // notify again, while a change from a token to null calls refresh(null).
                val prevToken = if (client.session != null) client.session!!.accessToken else null
                client.session = it
                val token = if (client.session != null) client.session!!.accessToken else null

                if (!StringUtils.equals(prevToken, token)) {
                    rewardManager.refresh(token)
                    messageCenter.onAccessTokenChanged(token)
                }

                if (client.isInited()) {
                    clientFlow.value = client
                }
            }
            .launchIn(CoroutineScope(Dispatchers.Main))
        hasRewards
            .onEach {
                client.hasActiveReward = it
                if (client.isInited()) {
                    clientFlow.value = client
                }
            }
            .launchIn(CoroutineScope(defaultDispatcher))
        state
            .onEach {
                // Maps a null state to SIGNED_OUT.
                client.state = it ?: AccountState.SIGNED_OUT
                if (client.isInited()) {
                    clientFlow.value = client
                }
            }
            .launchIn(CoroutineScope(defaultDispatcher))
        // Refreshes rewards once the repositories are ready, using the token from the stored
        // session rather than from client.
        AppVM.onReposReady {
            rewardManager.refresh(accessToken)
        }
    }

    val accessToken
        get() = storedSession?.accessToken

    val clientState
        get() = client.state

    /**
     * Each call builds a new StateFlow that caches the latest pro value in default shared
     * preferences under "tenta.client.pro" and uses that cached value as its initial value.
     * Without a cache, a user counts as pro exactly when UpgradeManager reports upgrades
     * unavailable.
     */
    fun getProFlow(): StateFlow<Boolean> {
        return clientFlow.map { client ->
            lWarn { "client proFlow alive: $client"}
            val pro = client?.isPro ?: !UpgradeManager.available
            PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean("tenta.client.pro", pro)
                .apply()
            pro
        }.stateIn(CoroutineScope(defaultDispatcher),
            SharingStarted.WhileSubscribed(5000),
            PreferenceManager.getDefaultSharedPreferences(application)
                .getBoolean("tenta.client.pro", !UpgradeManager.available))
    }

    val isConfirmedPro get() = clientFlow.map { client ->
        if (client?.isInited() == true) client.isPro
        false
    }.distinctUntilChanged()

    /**
     * Reads the account JSON synchronously from the repository and rebuilds it with
     * accountManager; the session refresh path relies on this.
     */
    val storedAccount
        get() = PrefLiterals.BROWSER_ACCOUNT.let { key ->
            globalPropsRepository.getString(key, null)
        }.let { accountJson ->
            accountManager.restoreAccount(accountJson)
        }

    /**
     * Synchronous read, bypassing the proFeature flow.
     */
    val storedProFeature get() = PrefLiterals.BILLING_PRO_FEATURE.let { key ->
        ProFeature.fromJson(globalPropsRepository.getString(key, null))
    }

    val storedSession get() = PrefLiterals.AUTH_SESSION.let { key ->
        Session.load(globalPropsRepository.getString(key, null))
    }

    /**
     * Clears profile, account and session in storage, then cancels sync jobs for the default zone
     * if one is set and turns sync off.
     */
    fun reset() {
        setProfile(null)
        setAccount(null)
        setSession(null)
        syncRepository.apply {
            defaultSyncTargetZoneId?.let {
                cancelSyncJobs(it)
            }
            turnSyncOff(true)
        }
    }

    /**
     * Returns the Job so a caller can wait for or cancel the clearing.
     */
    fun clearSyncedBrowsingData(): Job {
        return CoroutineScope(defaultDispatcher).launch {
            syncRepository.clearSyncedBrowsingData()
        }
    }

    /**
     * Stores the raw account JSON; storedAccount turns it back into an account on read.
     */
    fun setAccount(accountJson: String?) {
        lError { StringFormatter.join("Setting browser account:\n", accountJson) }
        PrefLiterals.BROWSER_ACCOUNT.let { key ->
            globalPropsRepository[key] = accountJson
        }
    }

    fun setProFeature(proFeature: ProFeature?) {
        // A null feature logs the epoch date, because its expiration falls back to 0.
        lWarn { "Storing feature $proFeature - ${Date(proFeature?.expiration ?: 0)}" }
        PrefLiterals.BILLING_PRO_FEATURE.let { key ->
            globalPropsRepository[key] = proFeature?.toJson()
        }
    }

    fun setProfile(profileJson: String?) {
        PrefLiterals.PROFILE_SUMMARY.let { key ->
            globalPropsRepository[key] = profileJson
        }
    }

    /**
     * Stores the raw JSON; the session flow parses it with Session.load.
     */
    fun setSession(sessionJson: String?) {
        PrefLiterals.AUTH_SESSION.let { key ->
            globalPropsRepository[key] = sessionJson
        }
    }
}
