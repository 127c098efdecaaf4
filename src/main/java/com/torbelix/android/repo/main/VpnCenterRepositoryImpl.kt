/*
 * Stores and serves VPN-center data (DNS servers, locations and mimics) through one DAO, and keeps
 * an "initialized" flag in the default shared preferences. The device-wide and browser VPN
 * location ids are kept in the preference repository. setInitialized and markInitialized drive the
 * flag, which is exposed as a state flow. The DNS methods treat ids above 99 as custom entries.
 * The location flows turn stored ids into live location rows by switching to a new DAO query
 * whenever the id changes.
 */
package com.torbelix.android.repo.main

import android.content.Context
import androidx.preference.PreferenceManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.dns.Dns
import com.torbelix.android.dns.DnsRepository
import com.torbelix.android.dns.DnsType
import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.repo.entities.zone.DnsEntity
import com.torbelix.android.repo.main.dao.VpnCenterDao
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.utils.HashUtils
import com.torbelix.android.vpn.BrowserVpnRepository
import com.torbelix.android.vpn.DeviceWideRepository
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.VpnFeatureManager
import com.torbelix.android.vpn.vpncenter.VpnCenterRepository
import com.torbelix.android.vpn.vpncenter.VpnCenterResponse
import com.torbelix.android.vpn.vpncenter.retrieveFastestManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

/**
 * One singleton backs four repository interfaces, so every caller shares the same initialized flow
 * and preference keys.
 */
@Singleton
class VpnCenterRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    val dao: VpnCenterDao,
    private val prefPropsRepository: PrefPropsRepository,
    private val vpnFeatureManager: VpnFeatureManager,
    @DefaultDnsId private val defaultDnsId: Long,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
): VpnCenterRepository, DnsRepository, DeviceWideRepository, BrowserVpnRepository {
    /**
     * The starting value is read once, at construction; after that it changes only through
     * setInitialized.
     */
    override val initialized = MutableStateFlow(
        isInitialized(context)
    )

    /**
     * The flow is updated first, then remote modes are checked when the flag is true, and the
     * preference is written last with apply(), which persists asynchronously.
     */
    fun setInitialized(context: Context, inited: Boolean) {
        // trace message, built but not logged
        val traceMsg = { "marking vpncenter inited: $inited" }
        initialized.value = inited
        if (inited) {
            ensureRemoteModes()
        }
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("vpncenter-inited", inited)
            .apply()
    }

    /**
     * When the VPN feature is unavailable this always reports true, so no remote data is needed to
     * count as initialized.
     */
    override fun isInitialized(context: Context): Boolean
        = if (!vpnFeatureManager.hasVpnFeatureAvailable) true
        else PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("vpncenter-inited", false)

    override fun reset(context: Context) = setInitialized(context, false)
    /**
     * Without the VPN feature the flag is set to true at once. Otherwise the DAO is queried on the
     * calling thread, and the flag is true only if it returns at least one remote entry for
     * Location.DEFAULT_LOCATION_ID.
     */
    override fun markInitialized(context: Context) {
        if (!vpnFeatureManager.hasVpnFeatureAvailable) setInitialized(context, true)
        else {
            val remotes = dao.getAllRemotes(Location.DEFAULT_LOCATION_ID)
            val traceMsg = {"vpncenter should be inited: $remotes"}
            setInitialized(context, remotes.isNotEmpty())
        }
    }

    //region Dns

    val dnsListFlow: Flow<List<Dns>> get() = dao.loadDnsList()
    /**
     * This is evaluated once when the repository is built and is not refreshed by later inserts.
     */
    override val maxDnsId = dao.getMaxDnsId()

    override fun getDnsList() = dao.getDnsList()

    override fun getDns(id: Long) = dao.getDns(id)

    fun activateLocation(id: Long, activate: Boolean) {
        // The DAO stores activation as a byte: 1 for active, 0 for inactive.
        val byteActivate = if (activate) 1.toByte() else 0.toByte()
        dao.activateLocation(id, byteActivate)
    }

    /**
     * Only ids above 99 are deleted; for example, id 42 is a silent no-op while id 150 is removed.
     * The call runs on the IO dispatcher.
     */
    suspend fun deleteDns(dnsId: Long) = withContext(ioDispatcher) {
        if (dnsId > 99L) {
            dao.deleteDns(dnsId)
        }
    }

    override fun getCustomDnsList(idLimit: Long) = dao.getCustomDnsList(idLimit)

    override fun loadDnsList() = dao.loadDnsList()

    override fun loadDns(id: Long) = dao.loadDns(id)

    override suspend fun insertCustomDns(dns: Dns): Unit = withContext(ioDispatcher) {
        // An id above 99 means an existing custom entry, so the row is overwritten with an active
        // flag of 1 and the current date.
        if (dns.id > 99L) {
            val dnsEntity = DnsEntity(
                dns.id,
                1.toByte(),
                Date(),
                dns.name,
                dns.ipv4_1,
                dns.ipv4_2,
                dns.ipv4_3,
                dns.ipv6_1,
                dns.ipv6_2,
                dns.ipv6_3,
                dns.hostname_1,
                dns.hostname_2,
                dns.hostname_3,
                dns.isTlsEnabled
            )
            dao.updateDns(dnsEntity)
        } else {
            // New ids are assigned above the reserved range. With a current max id of 57 the new
            // id is max(57, 99) + 1 = 100; with a max of 104 it is 105.
            val maxDnsId = max(dao.getMaxDnsId(), 99L)
            val limit = maxDnsId + 1
            val id = if (dns.id > 99L) dns.id else limit
            val traceMsg = { "dns id: ${dns.id}, limit: 99 --> $id" }

            dao.insertDns(
                id,
                dns.name,
                dns.ipv4_1,
                dns.ipv4_2,
                dns.ipv4_3,
                dns.ipv6_1,
                dns.ipv6_2,
                dns.ipv6_3,
                dns.hostname_1,
                dns.hostname_2,
                dns.hostname_3,
                dns.isTlsEnabled,
                Date()
            )
        }
    }

    // endregion

    //region Location

    override fun insertVpnCenterResponse(centerResponse: VpnCenterResponse): IntArray {
        // The slots hold counts of inserted DNS entries, locations and mimics, in that order; any
        // section the response lacks stays 0.
        val counts = IntArray(3) { 0 }

        if (centerResponse.hasDnses()) {
            // The entry whose id matches DnsType.TENTA_DNS is dropped before insertion, so it is
            // never included in the stored list or the count.
            val centerDnsList = centerResponse.dnses?.filter {
                it.id.toLong() != DnsType.TENTA_DNS.id
            }
            val dnses = dao.insertDnsList(centerDnsList!!)
            counts[0] = dnses.size
        }

        if (centerResponse.hasLocations()) {
            val locIds = dao.insertLocations(centerResponse.locations!!)
            counts[1] = locIds.size
        }
        if (centerResponse.hasMimics()) {
            val mimIds = dao.insertMimic(centerResponse.mimics!!)
            counts[2] = mimIds.size
        }
        return counts
    }

    override fun getLocation(id: Long) = dao.getLocation(id)

    fun loadLocation(id: Long) = dao.loadLocation(id)

    val remoteLocationsFlow: Flow<List<Location>>
        get() = dao.loadAllRemotes(Location.DEFAULT_LOCATION_ID)

    override val firstLocationId get() = dao.getFirstLocationId()

    val activeLocationCount get() = dao.countActiveLocations()

    /**
     * When the preference is unset, the getter falls back to 0L.
     */
    override var dwLocationId: Long?
        get() = prefPropsRepository
            .getLong(PrefLiterals.DW_LOCATION_ID, 0L)
        set(value) = prefPropsRepository
            .set(PrefLiterals.DW_LOCATION_ID, value)
    override val dwLocationIdFlow: Flow<Long?>
        get() = prefPropsRepository
            .loadLong(PrefLiterals.DW_LOCATION_ID)

    fun loadDWLocation() =
        dwLocationIdFlow.flatMapLatest {
            if (it != null) loadLocation(it) else flow { emit(null) }
        }

    override val browserVpnLocationIdFlow: Flow<Long?>
        get() = prefPropsRepository
            .loadLong(PrefLiterals.BROWSER_VPN_LOCATION_ID)

    fun loadBrowserVpnLocation() =
        browserVpnLocationIdFlow.flatMapLatest {
            if (it != null) loadLocation(it) else flow { emit(null) }
        }

    override var browserVpnLocationId: Long?
        get() {
            // An unset preference reads as 0L and so falls into the lookup below.
            var browserLocationId: Long? = prefPropsRepository
                .getLong(PrefLiterals.BROWSER_VPN_LOCATION_ID, 0L)
            // A non-positive stored id triggers a lookup of the fastest-or-first location. Only a
            // positive result is saved, so a failed lookup is returned but retried on the next
            // read.
            if (browserLocationId != null && browserLocationId <= 0L) {
                val manager = retrieveFastestManager(context)
                browserLocationId = manager.fastestOrFirstLocationId
                if (browserLocationId > 0) {
                    prefPropsRepository.set(PrefLiterals.BROWSER_VPN_LOCATION_ID, browserLocationId)
                }
            }
            return browserLocationId
        }
        set(value) {
            prefPropsRepository.set(PrefLiterals.BROWSER_VPN_LOCATION_ID, value)
        }

    /**
     * This overload uses the injected default DNS id.
     */
    override fun getMimic(id: Long) = dao.getMimic(id, defaultDnsId)
    override fun getMimic(id: Long, dnsId: Long) = dao.getMimic(id, dnsId)

    override fun getFittingMimicId(ip: ByteArray): Long? {
        // The raw address bytes are converted to a hex string, with encodeHex's flag set to false,
        // because the DAO matches mimics by that string form.
        val ipHex = HashUtils.encodeHex(ip, false)
        return dao.getFittingMimicId(ipHex)
    }

    override fun getFirstMimic(locationId: Long, dnsId: Long) =
        dao.getFirstMimic(locationId, dnsId)

    fun ensureRemoteModes() {
        val manager = retrieveFastestManager(context)
        // The manager is built from the application context on each call, so the id reflects its
        // current state.
        val fastestOrFirstId = manager.fastestOrFirstLocationId
        val traceMsg = {"fastest or first location id: $fastestOrFirstId :: ${manager.locationId}"}
        // Only an id that is neither 0 nor Location.DEFAULT_LOCATION_ID counts as a usable remote
        // location here.
        if (fastestOrFirstId != 0L && fastestOrFirstId != Location.DEFAULT_LOCATION_ID) {
            val updateMsg = { "updating LOCAL zones' location to $fastestOrFirstId" }
            if (fastestOrFirstId == Location.DEFAULT_LOCATION_ID) {
                CoroutineScope(ioDispatcher).launch {
                    val initMsg = {"initializing the browser VPN with fastest: $fastestOrFirstId"}
                    browserVpnLocationId = fastestOrFirstId
                }
            }
        } else {
            val failMsg = {"can't ensure remote modes with location id $fastestOrFirstId"}
        }
    }

    // endregion

    fun getSearchEngine(id: Long?) = dao.getSearchEngine(id)
}
