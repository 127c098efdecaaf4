/*
 * Reports the current process name through Chromium's ContextUtils and tells the main process
 * apart from the others; it also holds a shared, mutable list of library paths.
 */
package com.torbelix.android.process

import com.avast.android.utils.app.IsAppProcess
import com.avast.android.utils.app.ProcessName

import org.chromium.base.ContextUtils

internal object ProcessUtils {

    @IsAppProcess
    fun isBrowserProcess(): Boolean {
        val processName = ContextUtils.getProcessName()
        // Process name for main process is equals to package name
        val isMain = !processName.contains(":")
        return isMain
    }

    @ProcessName
    fun getProcessName(): String {
        return ContextUtils.getProcessName()
    }

    /**
     * Null until some caller assigns it.
     */
    var sharedLibraryFiles: Array<String>? = null
}
