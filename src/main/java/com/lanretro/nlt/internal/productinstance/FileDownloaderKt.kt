@file:JvmName("FileDownloaderKt")

package com.lanretro.nlt.internal.productinstance

import java.net.HttpURLConnection

/**
 * Kotlin extension function for HttpURLConnection that disconnects the connection after
 * the completion of the given [block].
 */
internal fun HttpURLConnection.use(block: (HttpURLConnection) -> Unit) {
    // disconnect runs even when block throws, so error paths also release the connection.
    try {
        block(this)
    } finally {
        disconnect()
    }
}
