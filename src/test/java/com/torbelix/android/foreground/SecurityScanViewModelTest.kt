/*
 * Checks how SecurityScanViewModel counts infected files. It seeds an in-memory main database with
 * two antivirus scan rows and builds the view model with a real AvScanRepository and empty scan
 * managers. Dependencies this count does not read are filled with bare instances or proxies. The
 * count comes from the newest row only.
 */
package com.torbelix.android.foreground

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.data.entity.AvScanResultEntity
import com.torbelix.android.data.repository.AvScanRepository
import com.torbelix.android.engine.AvManagerEmpty
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.android.securityscanner.SecurityScanManagerEmpty
import com.torbelix.android.securityscanner.SecurityScanRepositoryEmpty
import java.lang.reflect.Proxy
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scan screen's antivirus count is the newest scan's threats less the files already deleted. */
@RunWith(RobolectricTestRunner::class)
class SecurityScanViewModelTest {

    /**
     * Proxy whose boolean methods return false and all other methods null, so the view model can
     * call them at start-up without a real implementation.
     */
    private inline fun <reified T> idle(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> if (m.returnType == java.lang.Boolean.TYPE) false else null } as T

    /** The VPN repositories and the client are not read by this rule: instances without their own set-up. */
    private inline fun <reified T> unused(): T {
        // allocateInstance creates the object without running any constructor, so every field
        // keeps its default value.
        val field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as sun.misc.Unsafe).allocateInstance(T::class.java) as T
    }

    @Test
    fun infectedCountLeavesOutDeletedFiles() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val main = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).allowMainThreadQueries().build()
        val props = Room.inMemoryDatabaseBuilder(context, PropsDatabase::class.java).allowMainThreadQueries().build()
        val scans = main.avScanResultDao()
        // An older row whose values must not reach the count.
        scans.insert(AvScanResultEntity(40, 1, 0, Date()))
        val newest = scans.insert(AvScanResultEntity(50, 5, 2, Date()))

        val model = SecurityScanViewModel(SavedStateHandle(), unused<MimicVpnRepository>(),
            AvScanRepository(scans, main.avInfectedFileDao(), props.pref()), AvManagerEmpty(),
            SecurityScanRepositoryEmpty(), SecurityScanManagerEmpty(), unused<VpnCenterRepositoryImpl>(),
            unused<ClientVM>(), idle(), idle(), idle(), idle())

        // The newest scan is the one whose id insert returned.
        assertEquals(newest, model.lastAvScanId)
        // From the newest row, 5 threats minus 2 deleted gives 3. The older row's 1 and 0 are not
        // counted.
        assertEquals(3, model.getInfectedMvFilesCountStateFlow().value)
        main.close()
        props.close()
    }
}
