/*
 * Lazily builds an import log line from a file's name and path when invoked.
 */
package com.torbelix.android.fragments.main.bookmark

import com.torbelix.android.vault.fileinfo.FileInfo

internal class ImportBookmarksLogMessage(private val info: FileInfo) : Function0<String?> {
    override fun invoke(): String? {
        return "importing ${info.name} -- ${info.path}"
    }
}
