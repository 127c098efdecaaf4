/*
 * Wires app-wide singleton bindings for Hilt. It builds a security-scan repository from
 * preference, DNS, VPN, ad-block and PIN state. It also provides preference-backed state objects
 * for ad blocking, web shield and browser VPN, and binds one VPN center implementation to several
 * repository interfaces. Every provider is singleton-scoped, so all dependents share one instance
 * per graph. Qualifier annotations keep the plain Long, Flow and String bindings apart.
 */
package com.torbelix.android.repo.main

import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.adblock.AdBlockState
import com.torbelix.android.adblock.DefaultAdBlockProfile
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.dns.Dns
import com.torbelix.android.dns.DnsRepository
import com.torbelix.android.favicons.FaviconCache
import com.torbelix.android.jobs.NotificationProvider
import com.torbelix.android.jobs.NotificationProviderImpl
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.firebase.RC
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.pincode.PinManager
import com.torbelix.android.repo.RepoLatchImpl
import com.torbelix.android.repo.RepoTransactionImpl
import com.torbelix.android.repo.main.dao.SecurityScanDao
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity
import com.torbelix.android.repo.main.models.ScanResult
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.VpnPropsRepository
import com.torbelix.android.request.AccessToken
import com.torbelix.android.request.AccessTokenFlow
import com.torbelix.android.securityscanner.SecurityScanRepository
import com.torbelix.android.utils.bitmap.FaviconUtils
import com.torbelix.android.vpn.BrowserVpnRepository
import com.torbelix.android.vpn.BrowserVpnState
import com.torbelix.android.vpn.DeviceWideRepository
import com.torbelix.android.vpn.FastestVpnRepository
import com.torbelix.android.vpn.VpnFeatureManager
import com.torbelix.android.webshield.WebShieldState

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

import org.apache.commons.lang3.StringUtils

@Module
@InstallIn(SingletonComponent::class)
object SecurityPresetDefaultsModule {

    /**
     * The anonymous repository's getters re-read preferences and managers on every access, so
     * callers see current values rather than ones captured when the singleton was built.
     */
    @Singleton
    @Provides
    fun provideSecurityScanRepository(
        prefRepo: PrefPropsRepository,
        dnsRepo: DnsRepository,
        dao: SecurityScanDao,
        vpn: VpnFeatureManager,
        adblock: AdBlockManager,
        pin: PinManager,
    ): SecurityScanRepository = object : SecurityScanRepository {
        // Built once when the repository is created; null rows from the DAO are dropped, so
        // collectors only receive loaded scans.
        private val internalScans = dao.loadScanResults().filterNotNull()
        // With replay of 1, a new collector immediately receives the most recent scan. Nothing in
        // this object emits to it; callers emit through scanFlow.
        private val scanEvents = MutableSharedFlow<SecurityScan>(replay = 1)

        override val internalScanFlow: Flow<SecurityScan>
            get() = internalScans

        override val scanFlow: MutableSharedFlow<SecurityScan>
            get() = scanEvents

        // A null remote value is replaced by the fallback, so this property is never null.
        override val configString: String
            get() = StringUtils.defaultString(RC.CENSORSHIP.getString(), "")

        // The fallback of 6 matches provideDefaultDnsId; keep the two in step if either changes.
        override val dnsIdFlow: Flow<Long>
            get() = prefRepo.loadLong(PrefLiterals.DNS_ID, 6L)

        override fun getDns(dnsId: Long): Dns? {
            return dnsRepo.getDns(dnsId)
        }

        // The default string is parsed with toBoolean, which gives true only for "true" in any
        // case. When the key is unset, this read can differ from WebShieldState.isOn, which falls
        // back to false.
        override val wsOn: Boolean
            get() = prefRepo.getBool(PrefLiterals.WS_ON, PrefLiterals.WS_DEFAULT.toBoolean()) ?: false


        override val ourDwOn: Boolean
            get() = prefRepo.getBool(PrefLiterals.DW_ON, PrefLiterals.DW_ON_DEFAULT.toBoolean()) ?: false

        // Reports any VPN network on the device, while ourDwOn only reflects the app's own stored
        // switch.
        override val anyDwOn: Boolean
            get() = NetworkInfoVM.hasVpnNetwork()

        override val browserVpnOnFlow: Flow<Boolean>
            get() = vpn.browserVpnManager.state.flow

        // Ad blocking counts as off only when the stored ordinal equals the OFF profile's ordinal.
        override val isAdblockOff: Boolean
            get() = adblock.state.profileOrdinal == AdBlockProfile.OFF.ordinal

        // A PIN counts as set whenever the PIN manager is not in its default state.
        override val pinSet: Boolean
            get() = !pin.isDefault

        override fun addScanResult(scanType: ScanType, scanResult: ScanResult) {
            // Inside run, this is the new entity, so the template below refers to the stored
            // entity and the DAO's return value.
            SecurityScanEntity(scanType, scanResult).run {
                val res = dao.addScanResult(this);
                // log message builder; it is never invoked
                { "added security scan: $res | $this" }
            }
        }

        override fun startScan(scan: SecurityScan) {
            dao.startScan(scan)
        }

        override fun updateScanHeader(header: SecurityScanHeaderEntity) {
            dao.updateScanHeader(header)
        }

    }

    /**
     * Each of these two providers creates one fresh implementation, shared for the life of the
     * singleton graph.
     */
    @Provides
    @Singleton
    fun provideRepoTransaction(): RepoTransaction = RepoTransactionImpl()

    @Provides
    @Singleton
    fun provideRepoLatch(): RepoLatch = RepoLatchImpl()

    /**
     * The fastest-server repository is built only from the injected VPN properties repository.
     */
    @Singleton
    @Provides
    fun provideFastestVpnRepository(
        vpnPropsRepository: VpnPropsRepository): FastestVpnRepository =
        FastestVpnRepositoryImpl(vpnPropsRepository)

    @DefaultDnsId
    @Singleton
    @Provides
    fun provideDefaultDnsId(): Long = 6L

    /**
     * The flow follows the stored "zone.last.active" value in global properties.
     */
    @ActiveZoneIdFlow
    @Provides
    @Singleton
    fun provideActiveZoneIdFlow(
        globalPropsRepository: GlobalPropsRepository): Flow<Long> =
        globalPropsRepository.loadLong("zone.last.active")

    /**
     * When the preference is missing, both the getter and the flow fall back to ordinal 2, the
     * same value provideDefaultAdBlockProfile uses.
     */
    @Provides
    @Singleton
    fun provideAdBlockState(
        prefPropsRepository: PrefPropsRepository
    ): AdBlockState = object : AdBlockState {
        override var profileOrdinal
            get() = prefPropsRepository.getInt(PrefLiterals.ADBLOCK_PROFILE, 2) ?: 2
            set(profileOrdinal) = prefPropsRepository.set(PrefLiterals.ADBLOCK_PROFILE, profileOrdinal)

        // Nulls are filtered and repeated ordinals suppressed, so collectors react only to real
        // profile changes.
        override val profileOrdinalFlow: Flow<Int>
            get() = prefPropsRepository.loadInt(PrefLiterals.ADBLOCK_PROFILE, 2)
                .filterNotNull()
                .distinctUntilChanged()
    }

    @DefaultAdBlockProfile
    @Provides
    @Singleton
    fun provideDefaultAdBlockProfile(): AdBlockProfile =
        AdBlockProfile.forOrdinal(2)

    @Provides
    @Singleton
    fun provideWebShieldState(prefPropsRepository: PrefPropsRepository): WebShieldState =
        object : WebShieldState {
            // The setter writes straight to preferences, so the flow below emits the new value to
            // any observers.
            override var isOn
                get() = prefPropsRepository.getBool(PrefLiterals.WS_ON, false) ?: false
                set(value) {
                    prefPropsRepository.set(PrefLiterals.WS_ON, value)
                }

            override val flow: Flow<Boolean>
                get() = prefPropsRepository.loadBool(PrefLiterals.WS_ON)
                    .filterNotNull()
                    .distinctUntilChanged()
        }

    @Provides
    @Singleton
    fun provideBrowserVpnState(prefPropsRepository: PrefPropsRepository): BrowserVpnState =
        object : BrowserVpnState {
            // This reads and writes the same preference as the browser VPN flow, with false when
            // the key is unset.
            override var isOn
                get() = prefPropsRepository.getBool(PrefLiterals.BROWSER_VPN, false) ?: false
                set(value) {
                    prefPropsRepository.set(PrefLiterals.BROWSER_VPN, value)
                }

            override val flow: Flow<Boolean>
                get() = prefPropsRepository.loadBool(PrefLiterals.BROWSER_VPN)
                    .filterNotNull()
                    .distinctUntilChanged()
        }

    /**
     * The injected VpnCenterRepositoryImpl is returned unchanged and exposed as
     * BrowserVpnRepository. The next two providers expose it as DeviceWideRepository and
     * DnsRepository.
     */
    @Provides
    @Singleton
    fun provideBrowserVpnRepository(
        vpnRepo: VpnCenterRepositoryImpl
    ): BrowserVpnRepository = vpnRepo

    @Provides
    @Singleton
    fun provideDeviceWideRepository(
        vpnRepo: VpnCenterRepositoryImpl
    ): DeviceWideRepository = vpnRepo

    @Singleton
    @Provides
    fun provideDnsRepository(vpnRepo: VpnCenterRepositoryImpl): DnsRepository = vpnRepo

    @Provides
    @Singleton
    fun provideNotificationProvider(): NotificationProvider =
        NotificationProviderImpl()

    /**
     * The client's pro-status StateFlow is forwarded unchanged under the ProFlow qualifier.
     */
    @Singleton
    @Provides
    @ProFlow
    fun provideProFlow(clientVM: ClientVM): StateFlow<Boolean?> = clientVM.getProFlow()

    /**
     * Because the binding is singleton-scoped, the token is read once when first injected and
     * later changes are not seen. Use the AccessTokenFlow binding to follow updates.
     */
    @Singleton
    @Provides
    @AccessToken
    fun provideAccessToken(clientVM: ClientVM): String? = clientVM.accessToken

    @Singleton
    @Provides
    @AccessTokenFlow
    fun provideAccessTokenFlow(
        clientVM: ClientVM
    ): Flow<String?> = clientVM.session.map {
        it?.accessToken
    }

    /**
     * The FaviconUtils object itself serves as the favicon cache.
     */
    @Provides
    @Singleton
    fun provideFaviconCache(): FaviconCache = FaviconUtils
}
