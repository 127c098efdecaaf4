/*
 * Background work that downloads two binary asset files through AssetRestClient, writes them into
 * app storage and records each file's downloaded version in the "binaryAssets" shared preferences.
 * doWork runs updateBinaryAsset for both files. updateBinaryAsset skips the download when the
 * stored version is already at the hardcoded target, and otherwise tries the external files
 * directory first, falling back to the internal files directory. The combined result decides
 * whether WorkManager retries, fails or marks the update as done in the same preferences file.
 */
package com.torbelix.android.updater

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.torbelix.android.utils.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@HiltWorker
class UpdateAssetsWorker @AssistedInject constructor(
    @Assisted val appContext: Context,
    @Assisted val workerParams: WorkerParameters,
    private val assetRestClient: AssetRestClient,
) : Worker(appContext, workerParams) {
    companion object {
        const val TAG = "update-assets"
        const val UPDATE_SUCCESSFUL = "New version available"
        const val UBLOCK_ESSENTIAL = "ublock-android-essential.bin"
        const val UBLOCK_STRICT = "ublock-android-strict.bin"
    }

    /**
     * Only IOException becomes failure here; any other exception propagates to updateBinaryAsset's
     * catch, which turns it into retry.
     */
    private fun saveBinaryToAppExternalStorage(binaryFileName: String, byteArray: ByteArray): Result {
        Logger.WORK.d { "saving binary $binaryFileName" }
        return try {
            val file = File(appContext.getExternalFilesDir(null), binaryFileName)
            val fos = FileOutputStream(file)
            fos.write(byteArray)
            Logger.WORK.d { "successfully saved binary file ${file.absolutePath}" }
            Result.success()
        } catch (e: IOException) {
            e.printStackTrace()
            Logger.WORK.e { "failed to save binary file $binaryFileName" }
            Result.failure()
        }
    }

    private fun saveBinaryToFilesDir(binaryFileName: String, byteArray: ByteArray): Result {
        Logger.WORK.d { "saving binary $binaryFileName" }
        return try {
            val dirPath = appContext.filesDir
            try {
                // mkdirs returns false when the directory already exists, so false is only logged
                // and writing still proceeds.
                val mkdirsResult = dirPath.mkdirs()
                Logger.WORK.e { "mkdirs worked? result =  $mkdirsResult, creating file" }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.WORK.e { "mkdir failed, moving on, creating file" }
            }
            val file = File(dirPath, binaryFileName)
            val fos = FileOutputStream(file)
            fos.write(byteArray)
            Logger.WORK.d { "successfully saved binary file ${file.absolutePath}" }
            Result.success()
        } catch (e: IOException) {
            e.printStackTrace()
            Logger.WORK.e { "failed to save binary file $binaryFileName" }
            Result.failure()
        }
    }

    private fun updateBinaryAsset(binaryFileName: String): Result {
        val version = 265
        val prefs = appContext.getSharedPreferences("binaryAssets", Context.MODE_PRIVATE)
        // A missing key defaults to "0", so the first run always downloads; a stored "265"
        // compared with version 265 returns success without any network call.
        val currentVersion = prefs.getString("$binaryFileName version", "0")
        if (currentVersion != null) {
            try {
                if (Integer.parseInt(currentVersion) >= version) {
                    Logger.WORK.d { "$binaryFileName version $version already downloaded" }
                    return Result.success()
                }
            } catch (e: Exception) {
                Logger.WORK.e { e.message ?: e.toString() }
            }
        }
        return try {
            val result = assetRestClient.getBinaryAsset(binaryFileName, version.toString())
                ?: return Result.failure()
            var saveResult = saveBinaryToAppExternalStorage(binaryFileName, result)
            // Result objects are compared by equality with freshly built ones. The version is
            // recorded only after the external save succeeds, so a file saved through the internal
            // fallback is downloaded again on the next run.
            when (saveResult) {
                Result.success() -> prefs.edit()
                    .putString("$binaryFileName version", version.toString())
                    .apply()
                Result.failure() -> {
                    Logger.WORK.e { "Retrying saving $binaryFileName to files dir." }
                    saveResult = saveBinaryToFilesDir(binaryFileName, result)
                }
            }
            saveResult
        } catch (e: Exception) {
            Logger.WORK.e { UpdateAssetsFailedException(true).toString() }
            Logger.WORK.e { e.stackTraceToString() }
            Result.retry()
        }
    }

    // attempt to update the assets, retry update if it fails
    override fun doWork(): Result {
        Logger.WORK.i { "[${javaClass.simpleName}] doing work" }
        // Both calls run before the list is checked, so the strict file is still attempted when
        // the essential one fails.
        val results = listOf(
            updateBinaryAsset(UBLOCK_ESSENTIAL),
            updateBinaryAsset(UBLOCK_STRICT)
        )
        // Example: essential succeeds and strict fails. On runAttemptCount 0 the work returns
        // retry; on attempt 1 or later it returns failure.
        val result =
            if (results.contains(Result.failure()) || results.contains(Result.retry())) {
                // runAttemptCount starts at 0, so the first failed run is retried once; any later
                // one ends the work as failed.
                if (workerParams.runAttemptCount == 0)
                    Result.retry()
                else
                    Result.failure()
            } else {
                // The flag shares the preferences file with the per-file version keys and is
                // written only when both files succeed.
                appContext.getSharedPreferences("binaryAssets", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(UPDATE_SUCCESSFUL, true)
                    .apply()
                Result.success()
            }
        Logger.WORK.d { "[${javaClass.simpleName}] result $result" }
        return result
    }

}
