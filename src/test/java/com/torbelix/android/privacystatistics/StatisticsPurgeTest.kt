/*
 * Tests the privacy statistics repository built by its module against hand-written DAOs that log
 * each insert, VPN update and purge into one shared list, so each test can compare the exact
 * sequence of calls the repository made. Preferences come from an in-memory Room props database
 * that is closed after each test. The last test swaps in the VPN DAO of a real in-memory main
 * database to check that a large monthly total is summed in full.
 */
package com.torbelix.android.privacystatistics

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsDao
import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsEntity
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsDao
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsEntity
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsDao
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsEntity
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsDao
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsEntity
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.props.PropsDatabase
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsPurgeTest {

    /**
     * Call log shared by all four fakes, in call order; JUnit builds a new test object per test
     * method, so each test starts with an empty log.
     */
    private val calls = mutableListOf<String>()

    private val adBlockDao = object : AdBlockStatisticsDao() {
        override fun update(adBlockStatisticsEntity: AdBlockStatisticsEntity) {}
        // Logs "ads+" followed by the inserted count, so the log shows which value reached the
        // DAO, e.g. "ads+3".
        override fun insert(adBlockStatisticsEntity: AdBlockStatisticsEntity) { calls.add("ads+${adBlockStatisticsEntity!!.adCount}") }
        override fun getCountLastDay() = 0
        override fun getCountLastWeek() = 0
        override fun getCountLastMonth() = 0
        override fun delete() {}
        // Reports zero rows deleted; the tests only check that the purge was called and in what
        // position.
        override fun deleteOldStatistics(): Int { calls.add("ads purged"); return 0 }
    }
    private val webShieldDao = object : WebShieldStatisticsDao() {
        override fun update(statisticsEntity: WebShieldStatisticsEntity) {}
        override fun insert(statisticsEntity: WebShieldStatisticsEntity) {}
        override fun getCountLastDay() = 0
        override fun getCountLastWeek() = 0
        override fun getCountLastMonth() = 0
        override fun delete() {}
        override fun deleteOldStatistics(): Int { calls.add("malware purged"); return 0 }
    }
    private val vpnDao = object : VpnDataStatisticsDao() {
        // Returning 0 reports that no row for the hour was updated; the expected log in the second
        // test shows the repository then inserting a row with the same size.
        override fun update(hourStamp: Date, dataSize: Long): Int { calls.add("vpn update $dataSize"); return 0 }
        override fun update(entity: VpnDataStatisticsEntity) {}
        override fun insert(entity: VpnDataStatisticsEntity): Long { calls.add("vpn+${entity!!.dataSize}"); return 1L }
        override fun getDataSizeLastDay() = 0L
        override fun getDataSizeLastWeek() = 0L
        override fun getDataSizeLastMonth() = 0L
        override fun delete() {}
        override fun deleteOldStatistics() { calls.add("vpn purged") }
    }
    /**
     * The real-IP fake logs nothing, so its calls never appear in the log and cannot be checked
     * here.
     */
    private val realIpDao = object : RealIpStatisticsDao() {
        override fun insert(entity: RealIpStatisticsEntity) = 1L
        override fun update(id: Long, domainCount: Long) {}
        override fun getRealIpCountLastDay() = 0
        override fun getRealIpCountLastWeek() = 0
        override fun getRealIpCountLastMonth() = 0
        override fun delete() {}
        override fun deleteOldStatistics() {}
    }

    /**
     * Main-thread queries are allowed because the tests call the repository synchronously on the
     * test thread.
     */
    private val props = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Context>(), PropsDatabase::class.java
    ).allowMainThreadQueries().build()

    private val repository = PrivacyStatisticsRepositoryModule.providePrivacyStatisticsRepository(
        adBlockDao, webShieldDao, vpnDao, realIpDao, props.pref()
    )

    @After
    fun tearDown() = props.close()

    @Test
    fun purgeDeletesOldAdMalwareAndVpnStatistics() {
        // A single call is expected to reach three purges in a fixed order: ads, then malware,
        // then VPN.
        repository.deleteOldStatistics()
        assertEquals(listOf("ads purged", "malware purged", "vpn purged"), calls)
    }

    @Test
    fun emptyCountsRecordNothingAndANewHourInsertsItsRow() {
        // A null count and a zero count must record nothing; only the count of 3 appears in the
        // expected log.
        repository.registerAdBlockStatistic(null)
        repository.registerAdBlockStatistic(0)
        repository.registerAdBlockStatistic(3)
        // A zero data size leaves no trace, while 2048 first tries the hourly update and, finding
        // no row, inserts one.
        repository.persistDataSize(0L)
        repository.persistDataSize(2048L)
        assertEquals(listOf("ads+3", "vpn update 2048", "vpn+2048"), calls)
        // Every fake count is zero here, and for that case the proposed duration is PAST_MONTH.
        assertEquals(PrivacyStatisticsRepository.Duration.PAST_MONTH, repository.getProposedDuration())
    }

    @Test
    fun aMonthOfVpnDataPastTwoGigabytesIsSummedWhole() {
        val main = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), MainDatabase::class.java)
            .allowMainThreadQueries().build()
        val statistics = PrivacyStatisticsRepositoryModule.providePrivacyStatisticsRepository(
            adBlockDao, webShieldDao, main.vpnDataStatisticsDao(), realIpDao, props.pref()
        )
        // The row is dated two days back (2 × 86,400,000 ms) and holds 3,000,000,000 bytes, above
        // the 32-bit limit of 2,147,483,647, so the exact result shows the month sum is kept as a
        // full Long.
        main.vpnDataStatisticsDao().insert(VpnDataStatisticsEntity(Date(System.currentTimeMillis() - 2 * 86_400_000L), 3_000_000_000L))
        assertEquals(3_000_000_000L, statistics.getPrivateBrowsingStatistics(PrivacyStatisticsRepository.Duration.PAST_MONTH))
        main.close()
    }
}
