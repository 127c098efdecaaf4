package com.torbelix.android.updater

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URISyntaxException

/**
 * Checks for updated binary assets (ublock/effhttps, etc) for newer versions
 * and downloads them to the file system.
 * When all assets are up to date, the UPDATE_SUCCESSFUL flag is set on private shared prefs.
 */
@HiltWorker
class UpdateAssetsWorkerPro @AssistedInject constructor(
    @Assisted val appContext: Context,
    @Assisted val workerParams: WorkerParameters,
    private val assetRestClient: AssetRestClient,
    private val assetVersionRestClient: AssetVersionRestClient
) : Worker(appContext, workerParams) {

  /**
   * Download a binary asset after checking its version.
   * The stored version is updated when the binary asset is saved to the device.
   *
   * @param binaryFileName - filename for the  binary asset
   * @param latestVersion - latest version string
   */
  @Throws(URISyntaxException::class)
  fun ensureBinaryAsset(binaryFileName: String, latestVersion: String): Result {
    // The stored version is keyed per file, e.g. "eff_https.bin version", so each asset tracks its
    // own version.
    val key = binaryFileName + " version"
    val prefs = appContext.getSharedPreferences("binaryAssets", Context.MODE_PRIVATE)

    // if asset is already downloaded, no-op
    val currentVersion = prefs.getString(key, "0")
    try {
      // Versions compare as integers, and a missing entry reads as "0". If either value fails to
      // parse, the check is skipped and the asset is downloaded again.
      if (currentVersion != null && Integer.parseInt(currentVersion) >= Integer.parseInt(latestVersion)) {
        { "$binaryFileName version $latestVersion already downloaded" }
        return Result.success()
      }
    } catch (e: Exception) {
      { e.message ?: e.toString() }
    }

    // download
    val assetData = assetRestClient.getBinaryAsset(binaryFileName, latestVersion)
    // With no data, the stored version stays unchanged, so the next run tries this asset again.
    if (assetData == null) {
      return Result.failure()
    }

    { "saving binary $binaryFileName" }
    val result = try {
      // Writes into the app-specific external files directory and replaces any existing file of
      // the same name.
      val binaryFile = File(appContext.getExternalFilesDir(null), binaryFileName)
      val outputStream = FileOutputStream(binaryFile)

      outputStream.use { it.write(assetData) };

      { "successfully saved binary file " + binaryFile.absolutePath }
      Result.success()
    } catch (exception: IOException) {
      exception.printStackTrace();

      { "failed to save binary file $binaryFileName" }
      Result.failure()
    }

    // The version is recorded only after a successful write, so a failed save leads to another
    // download.
    if (result == Result.success()) {
      val editor = appContext.getSharedPreferences("binaryAssets", Context.MODE_PRIVATE).edit()
      editor.putString(key, latestVersion).apply()
    }
    return result
  }

  /**
   * Main execution
   */
  @Throws(URISyntaxException::class)
  override fun doWork(): Result {
    val latestVersion = assetVersionRestClient.getLatestVersion()
    // Every asset is checked against the same version, and each one runs even if an earlier one
    // failed.
    val eff = ensureBinaryAsset(EFF_HTTPS, latestVersion)
    val ublockBalanced = ensureBinaryAsset(UBLOCK_BALANCED, latestVersion)
    val ublockEssential = ensureBinaryAsset(UBLOCK_ESSENTIAL, latestVersion)
    val ublockStrict = ensureBinaryAsset(UBLOCK_STRICT, latestVersion)
    val results = listOf(eff, ublockBalanced, ublockEssential, ublockStrict)
    if (results.contains(Result.failure())) {
      if (workerParams.runAttemptCount == 0) {
        return Result.retry()
      }
      return Result.failure()
    }
    val sp = appContext.getSharedPreferences("binaryAssets", Context.MODE_PRIVATE)
    // Set only when all four assets are current, whether newly saved or already present.
    sp.edit().putBoolean(UPDATE_SUCCESSFUL, true).apply()
    return Result.success()
  }

  companion object {
    const val TAG = "update-assets"
    /**
     * This value is the preference key in "binaryAssets", not the constant's name.
     */
    const val UPDATE_SUCCESSFUL = "New version available"

    // all of the assets we want to fetch from the server
    const val EFF_HTTPS = "eff_https.bin"
    const val UBLOCK_BALANCED = "ublock-android-balanced.bin"
    const val UBLOCK_ESSENTIAL = "ublock-android-essential.bin"
    const val UBLOCK_STRICT = "ublock-android-strict.bin"
  }
}
