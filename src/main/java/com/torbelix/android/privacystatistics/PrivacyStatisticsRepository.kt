/*
 * Records privacy statistics (blocked ads, blocked malware, VPN data size, real-IP domain counts)
 * through their DAOs, and reads them back for a time window chosen by a stored duration
 * preference. It also keeps the order and enabled state of each statistic in the preference store.
 * Each stat has one string entry: "0" means disabled and a positive number is its position.
 * Methods that change orders write to the store directly and then empty cachedStats, so the next
 * getStats call reloads fresh values.
 */
package com.torbelix.android.privacystatistics

import androidx.annotation.VisibleForTesting
import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsDao
import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsEntity
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsDao
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsEntity
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsDao
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsEntity
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsDao
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsEntity
import com.torbelix.android.repo.props.dao.PrefPropsDao
import com.torbelix.android.repo.props.entities.APropsEntity
import com.torbelix.android.utils.Logger
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrivacyStatisticsRepository
@Inject constructor(
  private val adBlockDao: AdBlockStatisticsDao,
  private val webShieldDao: WebShieldStatisticsDao,
  private val vpnDataStatisticsDao: VpnDataStatisticsDao,
  private val realIpStatisticsDao: RealIpStatisticsDao,
  private val prefPropsDao: PrefPropsDao
) {

  // Holds the id returned by the last insertOrUpdate call and passes it back on the next one. It
  // is null until the first call made by this instance.
  private var realIpEntryId: Long? = null
  // Computed once when the repository is built, from the StatType entries marked available.
  val availableStats = StatType.values().filter { it.available }

  enum class Duration {
    UNINITIALISED,
    PAST_DAY,
    PAST_WEEK,
    PAST_MONTH;
  }

  // UNINITIALISED and PAST_MONTH both reach the else branch, so both query the month window.
  fun getAdBlockStatistics(duration: Duration = getProposedDuration()) = when (duration) {
    Duration.PAST_DAY -> adBlockDao.getCountLastDay()
    Duration.PAST_WEEK -> adBlockDao.getCountLastWeek()
    else -> adBlockDao.getCountLastMonth()
  }

  // Truncates the current time to the start of the hour
  private fun getDateWithoutTimeUsingCalendar(): Date {
    // Only minute, second and millisecond are zeroed in the default time zone, so 14:37:12.500
    // becomes 14:00:00.000. That hour value is the row key used by persistDataSize.
    val calendar: Calendar = Calendar.getInstance()
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
  }

  fun getMalwareBlockedStatistics(duration: Duration = getProposedDuration()) = when (duration) {
    Duration.PAST_DAY -> webShieldDao.getCountLastDay()
    Duration.PAST_WEEK -> webShieldDao.getCountLastWeek()
    else -> webShieldDao.getCountLastMonth()
  }

  fun getPrivateBrowsingStatistics(duration: Duration = getProposedDuration()) = when (duration) {
    Duration.PAST_DAY -> vpnDataStatisticsDao.getDataSizeLastDay()
    Duration.PAST_WEEK -> vpnDataStatisticsDao.getDataSizeLastWeek()
    else -> vpnDataStatisticsDao.getDataSizeLastMonth()
  }

  fun getRealIpStatistics(duration: Duration = getProposedDuration()) = when (duration) {
    Duration.PAST_DAY -> realIpStatisticsDao.getRealIpCountLastDay()
    Duration.PAST_WEEK -> realIpStatisticsDao.getRealIpCountLastWeek()
    else -> realIpStatisticsDao.getRealIpCountLastMonth()
  }

  // Seeds the default order of every available stat when nothing is stored yet
  private fun getStats(): List<APropsEntity> {
    // The first reload reads stored values. Defaults are written only if none of the stat entries
    // exists, then the cache is read again.
    return if (cachedStats.isEmpty()) {
      reloadStatsCache()
      if (cachedStats.isEmpty()) {
        for (s in availableStats) {
          prefPropsDao.setString(s.statName(), s.order.toString())
        }
        reloadStatsCache()
      }
      cachedStats
    } else cachedStats
  }

  fun reloadStatsCache() {
    val statNames = availableStats.map { it.statName() }
    cachedStats = prefPropsDao.getAll(*statNames.toTypedArray()).toMutableList()
  }

  fun getStatOrder(statType: StatType): Int? {
    // The stat's entry must be present, otherwise get(0) on the empty filter result throws
    // IndexOutOfBoundsException. A null value gives null.
    return getStats().filter { it.name == statType.statName() }.get(0).value?.toInt()
  }

  fun isStatEnabled(statType: StatType): Boolean {
    // Only a stored value that parses to 0 counts as disabled, so a null value reports enabled.
    return getStats().filter { it.name == statType.statName() }.get(0).value?.toInt() != 0
  }

  fun decrementOrdersInRange(init: Int, bound: Int) {
    // Shifts every order in [init, bound) down by one. For example, init 3 and bound 6 turns 3, 4,
    // 5 into 2, 3, 4. The cache is then emptied because these writes bypass it.
    getStats().filter { it.value?.toInt() != null }.filter { it.value?.toInt()?.let { order -> order in init until bound } == true }.forEach {
      prefPropsDao.setString(it.name, (it.value!!.toInt()-1).toString())
    }
    cachedStats = mutableListOf()
  }

  fun enableStat(statType: StatType, newPosition: Int?) {
    var initPosition: Int? = null
    if (!isStatEnabled(statType)) {
      // A disabled stat is appended after the highest stored order. With orders 0, 1, 2, 3 it gets
      // 4. sortedBy places nulls first, so last() is null only when every value is null.
      getStats().map { it.value?.toInt() }.sortedBy { it }.last().let {
        if (it != null) {
          prefPropsDao.setString(statType.statName(), (it+1).toString())
          cachedStats = mutableListOf()
        }
      }
    }
    // Moving up, from 4 to 2: the stat is set to 2 and the old orders 2 and 3 become 3 and 4. The
    // cache still holds the stat's old order, which keeps it outside the shifted range.
    if (newPosition != null) {
      initPosition = getStatOrder(statType)
      if(initPosition != null){
        if(initPosition > newPosition) {
          prefPropsDao.setString(statType.statName(), newPosition.toString())
          getStats().filter { it.value?.toInt() != null }
            .filter { it.value?.toInt()?.let { order -> order in newPosition until initPosition } == true }
            .forEach {
              prefPropsDao.setString(it.name, (it.value!!.toInt() + 1).toString())
            }
          cachedStats = mutableListOf()
        } else {
          // Moving down, from 2 to 4: the old orders 3 and 4 become 2 and 3. When the old and new
          // positions are equal, the range is empty.
          prefPropsDao.setString(statType.statName(), newPosition.toString())
          decrementOrdersInRange(initPosition+1, newPosition+1)
        }
        // Also updates the in-memory order field on the enum entry.
        statType.order = newPosition
        cachedStats = mutableListOf()
      }
      else Logger.PSTAT.v { "Invalid stat type! not moving tile" }
    }
  }

  // Closes the gap above the stat before storing "0". With five stats, disabling order 2 turns
  // 3..5 into 2..4. Returns false only when the order is null, and true when the stat was already
  // disabled.
  fun disableStat(statType: StatType) : Boolean {
    if(isStatEnabled(statType)) {
      getStatOrder(statType)?.let { initOrder ->
        decrementOrdersInRange(initOrder+1, availableStats.size+1)
        prefPropsDao.setString(statType.statName(), "0")
        cachedStats = mutableListOf()
      } ?: run {
        Logger.PSTAT.v { "Invalid stat type! not moving tile" }
        return false
      }
    }
    return true
  }

  fun disableAllStats() {
    for (s in availableStats) {
      s.order = 0
      prefPropsDao.setString(s.statName(), s.order.toString())
    }
    cachedStats = mutableListOf()
  }

  // Orders are compared as numbers, so "10" sorts after "9".
  fun getActiveStatisticsInOrder(): List<StatType> = getStats().filter { it.value != "0" }.sortedBy { it.value?.toInt() }.map { StatType.getFromFullName(it.name) }

  fun getInactiveStatistics(): List<StatType> = getStats().filter { it.value == "0" }.map { StatType.getFromFullName(it.name) }

  // Falls back to PAST_MONTH when nothing is stored. valueOf throws for an unrecognised stored
  // name.
  fun getProposedDuration(): Duration = Duration.valueOf(prefPropsDao.getValue(STATS_DURATION) ?: Duration.PAST_MONTH.name)

  // Zero sizes are skipped. The row for the current hour is updated first, and a new row is
  // inserted only when the update reports zero affected rows.
  fun persistDataSize(dataSize: Long) {
    val date = getDateWithoutTimeUsingCalendar()
    if (dataSize != 0L) {
      Logger.PSTAT.v { "Trying to update the last entry. Adding data size $dataSize" }
      if (vpnDataStatisticsDao.update(date, dataSize) == 0) {
        Logger.PSTAT.v { "Update failed. inserting $dataSize." }
        vpnDataStatisticsDao.insert(VpnDataStatisticsEntity(date, dataSize))
      }
    }
  }

  fun persistDomainCount(domainsVisited: List<String>) {
    // Counts list entries, so a repeated domain is counted again.
    val totalCount = domainsVisited.size.toLong()
    val realIpStatEntry = RealIpStatisticsEntity(Date(), totalCount)
    realIpEntryId = realIpStatisticsDao.insertOrUpdate(realIpEntryId, realIpStatEntry)
  }

  // Null and zero counts write nothing. Each other call inserts a new row stamped with the current
  // time.
  fun registerAdBlockStatistic(adCount: Int?) {
    if (adCount != null) {
      if (adCount != 0) {
        Logger.PSTAT.v { "$adCount ads blocked by Adblock!" }
        val adsBlockedEntry = AdBlockStatisticsEntity(Date(), adCount)
        adBlockDao.insert(adsBlockedEntry)
      }
    }
  }

  fun registerMalwareBlockedStatistic(malwareCount: Int?) {
    if (malwareCount != null) {
      if (malwareCount != 0) {
        Logger.PSTAT.v { "$malwareCount malwares blocked by Webshield!" }
        val malwaresBlockedEntry = WebShieldStatisticsEntity(Date(), malwareCount)
        webShieldDao.insert(malwaresBlockedEntry)
      }
    }
  }

  fun setProposedDuration(duration: Duration) {
    prefPropsDao.setString(STATS_DURATION, duration.name)
  }

  // Clears only the ad block, web shield and VPN tables. Real-IP rows and stat orders are kept.
  internal fun deleteAllStatistics() {
    adBlockDao.delete()
    webShieldDao.delete()
    vpnDataStatisticsDao.delete()
  }

  internal fun deleteOldStatistics() {
    adBlockDao.deleteOldStatistics()
    webShieldDao.deleteOldStatistics()
    vpnDataStatisticsDao.deleteOldStatistics()
  }

  fun toggleStatistics(on: Boolean) {
    prefPropsDao.set(SHOW_STATS, on)
  }

  // Statistics are shown by default when the flag has never been stored.
  fun shouldShowStatistics() = prefPropsDao.getBool(SHOW_STATS, null) ?: true

  // An empty list means "not loaded" for getStats, and every write path resets it to empty.
  @VisibleForTesting
  var cachedStats: MutableList<APropsEntity> = mutableListOf<APropsEntity>()

  companion object {
    const val SHOW_STATS = "SHOW_STATS"
    const val STATS_DURATION = "STAT_DURATION"
    const val MAX_DURATION_MS = 3600000L //1 hour
    const val CACHE_THRESHOLD_BYTES = 10000000L
  }
}
