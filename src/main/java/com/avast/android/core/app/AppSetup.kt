package com.avast.android.core.app

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * What the app is set up with at first start: its name, the device id it reports to its services,
 * and the rows (favicons, bookmarks, speed dials) the database is seeded with. The empty setup
 * (no context) seeds nothing: isValid() is false.
 */
class AppSetup() {

    var deviceId: String = ""
        private set
    var appName: String = ""
        private set
    var firstBookmarkUrl: String = ""
        private set
    var appsFlyerApiKey: String = ""
        private set

    /** SQL value rows "(id, 'icon url', 'file name')", comma separated. */
    var faviconSetups: String = ""
        private set
    /** SQL value rows for the first bookmarks, comma separated. */
    var bookmarkSetups: String = ""
        private set
    /** SQL value rows for the first speed dials, comma separated. */
    var speedDialSetups: String = ""
        private set

    @SuppressLint("HardwareIds")
    constructor(context: Context) : this() {
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        appName = context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /**
     * The seed rows are only written when every one of them is present.
     */
    fun isValid(): Boolean = faviconSetups.isNotBlank() && bookmarkSetups.isNotBlank() &&
            speedDialSetups.isNotBlank() && firstBookmarkUrl.isNotBlank()

    override fun toString(): String = "AppSetup[$appName, device $deviceId, valid ${isValid()}]"
}
