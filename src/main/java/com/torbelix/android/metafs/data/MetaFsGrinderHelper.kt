package com.torbelix.android.metafs.data

import android.content.Context

import com.torbelix.android.utils.Logger
import com.torbelix.fs.MetaFsManager

/**
 * Helper class used to initialize the grinder feature in the [MetaFsManager] lib. It needs to be
 * called only once even if multiple instances of this class are created.
 *
 */
class MetaFsGrinderHelper : AMetaFsHelper("grinder") {
  // Implementation ------------------------------------------------------------------------------
  /**
   * Initialize the [MetaFsManager] grinder if needed
   * @param context
   */
  @Synchronized
  fun init(context: Context): Int {
    // Once the grinder is ready, this returns 0 without reading the key, so repeated calls are
    // harmless.
    if (MetaFsManager.isGrinderReady()) {
      Logger.METAFS.i { "grinder is already ready" }
      return 0
    }

    val cryptedPass = getKey(context)

    return initWithKey(cryptedPass)
  }

  /**
   * Initialize the [MetaFsManager] grinder using the provided key
   *
   * @param cryptedPass String
   * @return Int
   */
  @Synchronized
  fun initWithKey(cryptedPass: String): Int {
    // This is checked again because reKey calls initWithKey directly without going through init.
    if (MetaFsManager.isGrinderReady()) {
      Logger.METAFS.i { "grinder is already ready" }
      return 0
    }

    Logger.METAFS.i { "initializing grinder" }
    val initialized = MetaFsManager.getInstance().initGrinder(cryptedPass, "73523-019-0000012-53523")
    Logger.METAFS.i { "initialized grinder: ${getErrorName(initialized)}" }
    return initialized
  }

  /**
   * Starts the grinding
   */
  fun grind() {
    Logger.METAFS.i { "grinding started" }
    // The result is only logged. Failures do not reach the caller.
    val grinded = MetaFsManager.startGrinder()
    Logger.METAFS.i { "grind result: ${getErrorName(grinded)}" }
  }

  // IMetaFsHelperImpl impl ----------------------------------------------------------------------
  override fun reKey(oldKey: String, newKey: String) {
    // The grinder must be running under the old key before it can be rekeyed. The return value is
    // ignored, so reKeyGrinder runs even if init failed.
    initWithKey(oldKey)
    val errorCode = MetaFsManager.reKeyGrinder(newKey)
    Logger.METAFS.i {
      "changing key of $dbName: ${
        getErrorName(errorCode)
  }"
    }
  }

  override fun close() {
  }

  // Companion -----------------------------------------------------------------------------------
  companion object
}
