package com.pritario.appsdk

import androidx.annotation.MainThread

import kotlinx.coroutines.flow.Flow

interface Scannable {
    /**
     * The description is a function, so its text is built when read, not when the progress is
     * emitted.
     */
    sealed class ScanProgress(
        /** A human-centric description of the scan activity that is running **/
        val description: () -> String
    ) {
        class Indeterminate(description: () -> String) : ScanProgress(description)
        /**
         * Defaults to progress 0 with an empty description.
         */
        class Determinate(val progress: Float = 0f, description: () -> String = { "" }) : ScanProgress(description)
    }

    /**
     * Launch a scan for issues in the data managed by this feature
     */
    @MainThread
    fun scanForIssues(): Flow<ScanProgress>
    /**
     * Clear any recorded issues with this feature
     */
    @MainThread
    suspend fun clearOpenIssues()
}
