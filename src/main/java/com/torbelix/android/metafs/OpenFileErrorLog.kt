/*
 * Builds, only when invoked, an open-failure log message with the error code and absolute file
 * path.
 */
package com.torbelix.android.metafs

import java.io.File

internal class OpenFileErrorLog(
    private val errorCode: Int,
    private val path: File
) : () -> String? {

    override fun invoke(): String? {
        return "open error=$errorCode file=${path.absolutePath}"
    }
}
