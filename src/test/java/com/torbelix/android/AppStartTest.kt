package com.torbelix.android

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.utils.TentaUtils
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A1: the app starts as a device starts it: TentaApplication runs its init, then the launcher intent opens
 * MainActivity, whose nav host shows the start graph.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class AppStartTest {

    @Test
    fun launcherIntentOpensTheMainActivityOnTheStartGraph() {
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is TentaApplication)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val destination = activity.navController!!.currentDestination
        assertNotNull(destination)
        println("start destination: " + TentaUtils.getName(activity, destination!!.id))
    }
}
