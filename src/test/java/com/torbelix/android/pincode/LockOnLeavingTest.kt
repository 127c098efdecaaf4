@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.animation.ExperimentalAnimationApi::class
)

package com.torbelix.android.pincode

import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.fragments.main.MainFragment
import com.torbelix.android.fragments.main.mainControllerOnMainGraph
import com.torbelix.android.fragments.main.settings.pin.PinCodeFragment
import com.torbelix.android.fragments.main.top
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.logic.system.CloseDetectorService
import com.torbelix.android.pincode.util.LockTimer
import com.torbelix.android.repo.ShadowDatabaseAccessorImpl
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The browser lock through the start: the manifest's App Startup entry makes the process lifecycle follow the activities, so with the
 * lock set to "Immediately" leaving the app and coming back asks for the PIN (the close detector starts); the
 * manifest's ML Kit and CameraX entries give the QR scanner its barcode client and camera provider. The pincode.leave
 * package (none such) is instrumented only to give this class a sandbox of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.pincode.leave"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class,
        ShadowDatabaseAccessorImpl::class]
)
class LockOnLeavingTest {

    private fun PinManager.enter(vararg digits: Int) = runBlocking {
        digits.forEach { addByteToCurrent(it.toByte()) }
        submitPin()
    }

    @Test
    fun leavingWithTheLockSetToImmediatelyAsksForThePinOnReturn() {
        val controller = mainControllerOnMainGraph()
        val activity = controller.get()
        assertTrue(shadowOf(activity.application).allStartedServices.any { it.component?.className == CloseDetectorService::class.java.name })
        assertNotNull(BarcodeScanning.getClient())
        assertNotNull(ProcessCameraProvider.getInstance(activity.application).get())

        val pinManager = retrievePinManager(activity)
        pinManager.setTarget("SET")
        pinManager.enter(2, 5, 8, 0)
        pinManager.enter(2, 5, 8, 0)
        runBlocking {
            withTimeout(5_000) { pinManager.isDefaultFlow.first { !it } }
            pinManager.setLockTimeout(LockTimer.IMMEDIATELY.lockId)
            pinManager.setIsPinChecked(true)
        }

        // the process lifecycle reports the stop after its delay (700 ms); the lock notes the leaving on the IO dispatcher
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleMainLooperUntil { runBlocking { pinManager.shouldAskForPin.first() } }
        controller.restart().resume()
        idleMainLooperUntil { (top(activity) as? PinCodeFragment)?.view != null }
        assertEquals(R.id.nav_pincode_page, activity.navController!!.currentDestination?.id)

        (top(activity) as PinCodeFragment).pinManager.enter(2, 5, 8, 0)
        idleMainLooperUntil { top(activity) is MainFragment }
        assertEquals(R.id.nav_main, activity.navController!!.currentDestination?.id)
    }
}
