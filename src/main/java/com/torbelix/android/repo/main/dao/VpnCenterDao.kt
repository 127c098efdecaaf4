/*
 * Room queries for DNS servers, locations, mimic setups and search engines. DNS reads are declared
 * against DnsImpl and exposed as Dns, with Flow versions for observing and plain versions for
 * one-shot reads. The mimic reads join a mimic row to its location and to a DNS row chosen by the
 * caller, so one query yields a complete MimicSetup. Activation lives in the active columns: DNS
 * list reads skip inactive rows, and location activation is changed through deactivateAllLocations
 * and activateLocation.
 */
package com.torbelix.android.repo.main.dao

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert

import com.torbelix.android.dns.Dns
import com.torbelix.android.dns.DnsImpl
import com.torbelix.android.repo.entities.zone.DnsEntity
import com.torbelix.android.repo.entities.zone.LocationEntity
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.MimicSetup
import com.torbelix.android.vpn.entities.MimicEntity

import java.util.Date

import kotlinx.coroutines.flow.Flow

@Dao
abstract class VpnCenterDao {

    //region DNS
    @Transaction
    @Query("INSERT INTO dnses(_id, name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, cr_time) VALUES (:id, :name, :ipv4_1, :ipv4_2, :ipv4_3, :ipv6_1, :ipv6_2, :ipv6_3, :hostname_1, :hostname_2, :hostname_3, :tlsEnabled, :creationTime)")
    abstract fun insertDns(
        id: Long, name: String?, ipv4_1: String?, ipv4_2: String?, ipv4_3: String?,
        ipv6_1: String?, ipv6_2: String?, ipv6_3: String?, hostname_1: String?, hostname_2: String?,
        hostname_3: String?, tlsEnabled: Boolean, creationTime: Date?
    )

    /**
     * Matches by primary key; when no row has that _id nothing is written.
     */
    @Transaction
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateDns(entity: DnsEntity)

    @Transaction
    @Upsert
    abstract fun insertDnsList(dnsEntities: List<DnsEntity>): List<Long?>
    /**
     * Only active rows with _id above idLimit, e.g. idLimit 5 returns active rows 6, 7 and up; the
     * selected columns fill DnsImpl, so active itself is not read.
     */
    @Query("SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE active = 1 AND _id > :idLimit")
    internal abstract fun getCustomDnsListInternal(idLimit: Long): Flow<List<DnsImpl>>
    /**
     * The cast only changes the element type callers see: DnsImpl is a Dns, as getDns shows, and
     * generic types are erased at runtime, so nothing is copied.
     */
    fun getCustomDnsList(idLimit: Long) = getCustomDnsListInternal(idLimit) as Flow<List<Dns>>

    @Query("SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE active = 1")
    internal abstract fun getDnsListInternal(): List<DnsImpl>

    fun getDnsList(): List<Dns> = getDnsListInternal() as List<Dns>

    @Query("DELETE FROM dnses WHERE _id = :dnsId")
    @Transaction
    abstract fun deleteDns(dnsId: Long)

    @Query("SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE active = 1")
    internal abstract fun loadDnsListInternal(): Flow<List<DnsImpl>>

    fun loadDnsList() = loadDnsListInternal() as Flow<List<Dns>>
    @Query("SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE _id = :id")
    internal abstract fun getDnsInternal(id: Long): DnsImpl?

    fun getDns(id: Long): Dns? = getDnsInternal(id)

    @Query("SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE _id = :id")
    internal abstract fun loadDnsInternal(id: Long): Flow<DnsImpl>

    fun loadDns(id: Long) = loadDnsInternal(id) as Flow<Dns>

    /**
     * COALESCE turns the NULL that MAX gives on an empty table into 0; with rows 3 and 7 the
     * result is 7.
     */
    @Query("SELECT COALESCE(MAX(_id),0) FROM dnses")
    abstract fun getMaxDnsId(): Long
    //endregion

    @Transaction
    @Upsert
    abstract fun insertLocations(locations: List<LocationEntity>): List<Long?>

    /**
     * Every location except the one whose _id equals local, active or not.
     */
    @Query("SELECT _id, country, country_short, city, flag, active FROM locations WHERE _id <> :local")
    abstract fun loadAllRemotes(local: Long): Flow<List<Location>>

    @Query("SELECT _id, country, country_short, city, flag, active FROM locations WHERE _id <> :local")
    abstract fun getAllRemotes(local: Long): List<Location?>

    /**
     * NULL, and so null, when the table is empty.
     */
    @Query("SELECT MIN(_id) FROM locations")
    abstract fun getFirstLocationId(): Long?

    @Query("SELECT _id, country, country_short, city, flag, active FROM locations WHERE _id = :id")
    abstract fun loadLocation(id: Long): Flow<Location?>

    @Query("SELECT _id, country, country_short, city, flag, active FROM locations WHERE _id = :id")
    abstract fun getLocation(id: Long): Location?


    @Query("UPDATE locations SET active = 0")
    @Transaction
    abstract fun deactivateAllLocations(): Int

    /**
     * 1 marks the row active, as countActiveLocations counts, and 0 matches what
     * deactivateAllLocations writes; other rows keep their state.
     */
    @Query("UPDATE locations SET active = :state WHERE _id = :id")
    @Transaction
    abstract fun activateLocation(id: Long, state: Byte)


    /**
     * Location and DNS columns are aliased with l_ and d_ prefixes because both tables share names
     * such as _id and active with mimics. The DNS join does not depend on the mimic row: every
     * result gets the DNS with _id dnsId, with NULL d_ columns when none exists, and a mimic
     * without a location likewise yields NULL l_ columns.
     */
    @Query("SELECT M._id, M.ipversion, M.ipaddress, M.port, M.active, L._id as l__id, L.country as l_country, L.country_short as l_country_short, L.city as l_city, L.flag as l_flag, L.active as l_active,D._id as d__id, D.name as d_name, D.tls_enabled as d_tls_enabled, ipv4_1 as d_ipv4_1, ipv4_2 as d_ipv4_2, ipv4_3 as d_ipv4_3, ipv6_1 as d_ipv6_1, ipv6_2 as d_ipv6_2, ipv6_3 as d_ipv6_3, hostname_1 as d_hostname_1, hostname_2 as d_hostname_2, hostname_3 as d_hostname_3 " +
            "FROM mimics M LEFT OUTER JOIN locations L ON (M.location_id = L._id) " +
            "LEFT OUTER JOIN dnses D ON (D._id = :dnsId) " +
            "WHERE M._id = :id")
    /**
     * Emits again whenever Room sees a change to the queried tables; null when no mimic has this
     * id.
     */
    abstract fun loadMimic(id: Long, dnsId: Long): Flow<MimicSetup?>

    @Query("SELECT M._id, M.ipversion, M.ipaddress, M.port, M.active, L._id as l__id, L.country as l_country, L.country_short as l_country_short, L.city as l_city, L.flag as l_flag, L.active as l_active,D._id as d__id, D.name as d_name, D.tls_enabled as d_tls_enabled, ipv4_1 as d_ipv4_1, ipv4_2 as d_ipv4_2, ipv4_3 as d_ipv4_3, ipv6_1 as d_ipv6_1, ipv6_2 as d_ipv6_2, ipv6_3 as d_ipv6_3, hostname_1 as d_hostname_1, hostname_2 as d_hostname_2, hostname_3 as d_hostname_3 " +
            "FROM mimics M LEFT OUTER JOIN locations L ON (M.location_id = L._id) " +
            "LEFT OUTER JOIN dnses D ON (D._id = :dnsId) " +
            "WHERE M._id = :id")
    abstract fun getMimic(id: Long, dnsId: Long): MimicSetup?

    @Query("SELECT M._id, M.ipversion, M.ipaddress, M.port, M.active, L._id as l__id, L.country as l_country, L.country_short as l_country_short, L.city as l_city, L.flag as l_flag, L.active as l_active,D._id as d__id, D.name as d_name, D.tls_enabled as d_tls_enabled, ipv4_1 as d_ipv4_1, ipv4_2 as d_ipv4_2, ipv4_3 as d_ipv4_3, ipv6_1 as d_ipv6_1, ipv6_2 as d_ipv6_2, ipv6_3 as d_ipv6_3, hostname_1 as d_hostname_1, hostname_2 as d_hostname_2, hostname_3 as d_hostname_3 " +
            "FROM mimics M LEFT OUTER JOIN locations L ON (M.location_id = L._id) " +
            "LEFT OUTER JOIN dnses D ON (D._id = :dnsId) " +
            "WHERE L._id = :locationId AND M.ipversion = 4 LIMIT 1")
    /**
     * The WHERE on L._id drops mimics with no matching location, so only a mimic tied to
     * locationId with ipversion 4 qualifies; with several, which one LIMIT 1 keeps is not fixed by
     * the query.
     */
    abstract fun getFirstMimic(locationId: Long, dnsId: Long): MimicSetup?

    @Query("SELECT _id FROM mimics WHERE hex(ipaddress) = :ipAddress")
    abstract fun getFittingMimicId(ipAddress: String?): Long?


    @Query("SELECT name, search_url, icon_url, secure, active, cr_time, _id FROM search_engines WHERE _id = :id")
    abstract fun getSearchEngine(id: Long?): SearchEngine?

    @Transaction
    @Upsert
    abstract fun insertMimic(mimics: List<MimicEntity>): List<Long?>

    /**
     * DISTINCT on the key counts each row once, as countActiveLocations does for rows with active
     * = 1.
     */
    @Query("SELECT COUNT(DISTINCT _id) FROM locations")
    abstract fun countLocations(): Int

    @Query("SELECT COUNT(DISTINCT _id) FROM locations WHERE active = 1")
    abstract fun countActiveLocations(): Int

}
