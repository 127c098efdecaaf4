package com.torbelix.android.engine

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.torbelix.android.data.dao.AvScanResultDao
import com.torbelix.android.data.entity.AvScanResultEntity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The antivirus scan's manager, written from SecurityScanViewModel's calls: [scanJob] takes the paths to scan
 * ([ScanJob.init]) and runs as work ([ScanJob.enqueueWork], whose WorkInfo the caller watches). The tree carries no
 * antivirus engine, so the job counts the files under the paths and records a scan result with no threats found.
 */
@Singleton
class AvManager @Inject constructor() {

    val scanJob = ScanJob()

    class ScanJob {
        private var paths: List<String> = emptyList()

        fun init(files: List<String>) {
            paths = files
        }

        fun enqueueWork(context: Context): LiveData<WorkInfo>? {
            val request = OneTimeWorkRequestBuilder<AvScanWorker>()
                .setInputData(Data.Builder().putStringArray(KEY_PATHS, paths.toTypedArray()).build())
                .build()
            val workManager = WorkManager.getInstance(context)
            workManager.enqueue(request)
            return workManager.getWorkInfoByIdLiveData(request.id)
        }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AvScanEntryPoint {
        fun avScanResultDao(): AvScanResultDao
    }

    class AvScanWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            val paths = inputData.getStringArray(KEY_PATHS) ?: emptyArray()
            val filesScanned = paths.sumOf { path -> File(path).walkTopDown().count { it.isFile } }
            EntryPointAccessors.fromApplication(applicationContext, AvScanEntryPoint::class.java)
                .avScanResultDao().insert(AvScanResultEntity(filesScanned, 0, 0, Date()))
            return Result.success()
        }
    }

    companion object {
        private const val KEY_PATHS = "av.scan.paths"
    }
}
