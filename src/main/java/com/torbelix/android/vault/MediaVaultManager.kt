package com.torbelix.android.vault

import android.content.Context

/**
 * The media vault: whether it is available (and a paid feature), its downloads, its cleanup.
 */
interface MediaVaultManager {
    val available: Boolean
    val paidFeature: Boolean

    fun cleanup(context: Context)

    fun download(context: Context, url: String, fileName: String, destPath: String?, zoneId: Long,
                 cookie: String?, originUrl: String?)
}
