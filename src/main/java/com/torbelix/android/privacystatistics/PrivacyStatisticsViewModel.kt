/*
 * Backs the privacy statistics screen. It turns the repository's active and inactive stat types
 * into StatData items, passes widget enable and disable requests and the show-statistics switch to
 * the repository, and records each change with analytics. Ad-block and malware counts build up in
 * memory until the matching persist method writes them and resets them to zero. Domains visited
 * with the VPN collect in a list that is written on every tenth add or when forceUpdateDomainCount
 * is called. The proposed duration is always read from the repository rather than cached.
 */
package com.torbelix.android.privacystatistics

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.utils.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class PrivacyStatisticsViewModel @Inject constructor(
  private val savedStateHandle: SavedStateHandle,
  private val repository: PrivacyStatisticsRepository,
  private val analyticsManager: AnalyticsManager
) : ViewModel() {

  companion object {
    /**
     * The domain list is never cleared after a write, so every write passes everything gathered
     * since the last clearDomainsVisited.
     */
    const val DOMAINS_CACHE_THRESHOLD = 10
  }

  /**
   * Pending counts held only in memory; the persist methods hand them to the repository and reset
   * them.
   */
  private var adBlockCount = 0
  private var malwareBlockedCount = 0

  var zoneId: Long = -1

  /**
   * Filled only through setDurationToHoursList and exposed read-only as durationToHoursList.
   */
  private val mutableDurationToHours = MutableStateFlow<List<Int>>(listOf())
  val durationToHoursList: StateFlow<List<Int>> = mutableDurationToHours

  val availableStats: List<StatType> = repository.availableStats

  fun getProposedDuration() = repository.getProposedDuration()

  /** The screens read the proposed duration as a property. */
  @get:JvmName("proposedDurationValue")
  val proposedDuration get() = getProposedDuration()

  /**
   * Kept in SavedStateHandle under a fixed key so the value survives the recreation of the
   * ViewModel.
   */
  private var showingStatistics: Boolean?
    get() = savedStateHandle.get<Boolean>("Key.PrivacyStatisticsViewModel.ShowStatistics")
    set(showStats: Boolean?) {
      savedStateHandle.set("Key.PrivacyStatisticsViewModel.ShowStatistics", showStats)
    }

  private val domainsVisitedWithVpn = arrayListOf<String>()

  fun clearDomainsVisited() = domainsVisitedWithVpn.clear()

  fun addDomainVisitedWithVPN(domain: String) {
    domainsVisitedWithVpn.add(domain)
    // The list is never empty right after an add, so only the modulo test matters: adds 10 and 20
    // trigger a write, while adds 11 to 19 do not.
    if (domainsVisitedWithVpn.isNotEmpty() && domainsVisitedWithVpn.count() % DOMAINS_CACHE_THRESHOLD == 0) {
      repository.persistDomainCount(domainsVisitedWithVpn)
    }
  }

  /**
   * Each item pairs the current proposed duration with the repository's value for that type; any
   * other StatType yields null.
   */
  fun getStatDataFromStatType(statType: StatType): StatData? {
    return when (statType) {
      StatType.ADS_BLOCKED -> {
        StatData.AdsBlocked(getProposedDuration(), repository.getAdBlockStatistics().toLong())
      }
      StatType.MALWARE_BLOCKED -> {
        StatData.MalwareBlocked(getProposedDuration(), repository.getMalwareBlockedStatistics().toLong())
      }
      StatType.PRIVATE_DATA -> {
        StatData.PrivateData(getProposedDuration(), repository.getPrivateBrowsingStatistics())
      }
      StatType.REAL_IP -> {
        StatData.RealIpHidden(getProposedDuration(), repository.getRealIpStatistics().toLong())
      }
      else -> {
        null
      }
    }
  }

  fun buildStatDataList(): List<StatData> {
    // mapNotNull drops the types that have no StatData mapping.
    return getActiveStatisticsInOrder().mapNotNull { getStatDataFromStatType(it) }
  }

  fun proposeDuration(duration: PrivacyStatisticsRepository.Duration) = repository.setProposedDuration(duration)

  fun getActiveStatisticsInOrder(): List<StatType> {
    return repository.getActiveStatisticsInOrder()
  }

  fun setDurationToHoursList(durationToHoursList: List<Int>) {
    mutableDurationToHours.value = durationToHoursList
  }

  fun registerAdBlockStatistic() {
    adBlockCount++
  }

  /**
   * The repository is written first and the counter reset afterwards; a count of 3 registers 3 and
   * leaves 0.
   */
  fun persistAdBlockStats() {
    repository.registerAdBlockStatistic(adBlockCount)
    adBlockCount = 0
  }

  fun registerMalwareBlockedStatistic() {
    malwareBlockedCount++
  }

  /**
   * The list has a fixed layout: the upper controls marker, the active stats in order, the
   * available header, then the inactive stats. The list is typed Any because markers and StatData
   * items are mixed.
   */
  fun getStatisticsForScreen(): List<Any> {
    return mutableListOf<Any>().apply {
      add(StatData.UPPER_UI_CONTROLS)
      for (type in repository.getActiveStatisticsInOrder()) {
        getStatDataFromStatType(type)?.let { add(it) }
      }
      add(StatData.AVAILABLE_UI_HEADER)
      for (type in repository.getInactiveStatistics()) {
        getStatDataFromStatType(type)?.let { add(it) }
      }
    }
  }

  fun persistMalwareBlockedStatistic() {
    repository.registerMalwareBlockedStatistic(malwareBlockedCount)
    malwareBlockedCount = 0
  }

  /**
   * Writes regardless of the threshold but does not clear the list, so later adds keep counting
   * from its current size.
   */
  fun forceUpdateDomainCount() {
    Logger.PSTAT.d { "forcing update" }

    if (domainsVisitedWithVpn.isNotEmpty()) {
      repository.persistDomainCount(domainsVisitedWithVpn)
    }
  }

  fun onStatWidget(statData: StatData?, enable: Boolean, position: Int) {
    if (statData == null) return

    // This `when` has no else branch, so every new StatData subtype must be added here before the
    // code compiles.
    val type = when(statData) {
      is StatData.MalwareBlocked -> StatType.MALWARE_BLOCKED
      is StatData.AdsBlocked -> StatType.ADS_BLOCKED
      is StatData.PrivateData -> StatType.PRIVATE_DATA
      is StatData.RealIpHidden -> StatType.REAL_IP
    }
    // The position is used only when a stat is enabled; disabling identifies the stat by type
    // alone.
    if (enable) repository.enableStat(type, position) else repository.disableStat(type)

    // Types without an analytics label map to null, and no event is recorded for them.
    val typeStr = when (type) {
      StatType.PRIVATE_DATA -> "private_browsing_data"
      StatType.ADS_BLOCKED -> "ads_blocked"
      StatType.REAL_IP -> "real_ip_hidden"
      StatType.MALWARE_BLOCKED -> "malware_blocked"
      else -> null
    }

    if (typeStr != null) {
      analyticsManager.recordInteraction(TrackedScreen.PrivacyStatistics, typeStr, if (enable) "1" else "0")
    }
  }

  fun shouldShowStatistics(): Boolean = repository.shouldShowStatistics()

  /**
   * The choice is stored both in the saved state and in the repository, then logged and recorded
   * as ON or OFF.
   */
  fun toggleStatistics(showStats: Boolean) {
    showingStatistics = showStats
    if (showStats) {
      repository.toggleStatistics(true)
    } else {
      repository.toggleStatistics(false)
    }

    Logger.PSTAT.i { "Show statistics: $showStats" }
    analyticsManager.recordInteraction(TrackedScreen.PrivacyStatistics, "switch_show_statistics", if (showStats) "ON" else "OFF")
  }
}
