package com.torbelix.android.engine

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.WorkInfo

/** The antivirus engine (written from the security scan's calls): scans files in a background job. */
interface AvManager {
    val scanJob: AvScanJob
}

/** One antivirus scan of the given files, run as work. */
interface AvScanJob {
    fun init(files: List<String>)

    /** Enqueues the scan and gives its work's state, or null when no work was enqueued. */
    fun enqueueWork(context: Context): LiveData<WorkInfo?>?
}

/**
 * No antivirus engine in this build (the empty choice, as the security scan's `SecurityScanManagerEmpty`):
 * the job keeps its files and enqueues no work.
 */
class AvManagerEmpty : AvManager {
    override val scanJob: AvScanJob = object : AvScanJob {
        private var files: List<String> = emptyList()

        override fun init(files: List<String>) {
            this.files = files
        }

        override fun enqueueWork(context: Context): LiveData<WorkInfo?>? = null
    }
}
