package com.avast.android.core.app

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Facts about this run of the app: [update] is true when the app was updated since its last run
 * (a first run after install is no update).
 */
@Singleton
class AppInfo @Inject constructor(@ApplicationContext context: Context) {

    val versionCode: Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    val update: Boolean

    init {
        val prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE)
        val last = prefs.getLong("version_code", -1L)
        update = last != -1L && last != versionCode
        prefs.edit().putLong("version_code", versionCode).apply()
    }

    override fun toString(): String = "AppInfo[version $versionCode, update $update]"
}
