package com.torbelix.android.metafs.data

import java.util.Date

/**
 * Base helper class for a named native MetaFS database.
 *
 */
abstract class AMetaFsHelper(override val dbName: String)
  : IMetaFsHelperImpl() {

  /**
   * Make needed cleanup when helpers are closing
   */
  abstract fun close()

  // Companion -----------------------------------------------------------------------------------
  companion object {
    // Error codes not coming from native lib
    @JvmField
    var ERR_FAILED_RESULT = -5000
    @JvmField
    var ERR_CANNOT_RETRY = -5001
    @JvmField
    var ERR_EXCEPTION = -5002
    @JvmField
    var ERR_OP_PAUSED = -5003

    /**
     * Helper method to convert a timestamp into a Date object
     * @param timestamp
     * @return Date instance
     */
    fun timestampToDate(timestamp: Long): Date {
      // Timestamps are in seconds and Date takes milliseconds, so 1_700 becomes Date(1_700_000).
      return Date(timestamp * 1000)
    }

    /**
     * Returns the name of an error code
     * @param error error code
     */
    @JvmStatic
    fun getErrorName(error: Int): String {
      // Codes missing from the map still get a name, e.g. -7 gives "unknown (-7)".
      return errorNames[error] ?: "unknown ($error)"
    }

    private val errorNames: MutableMap<Int, String> = HashMap()

    // Native codes stop at -1000, so local codes start at -5000 and cannot collide with them.
    init {
      errorNames[0] = "OK"
      errorNames[-1] = "ERR_OP_NOT_SUPPORTED"
      errorNames[-2] = "ERR_INVALID_PARAM"
      errorNames[-3] = "ERR_INVALID_FILE"
      errorNames[-4] = "ERR_INVALID_FILE_DATA"
      errorNames[-5] = "ERR_NULL_POINTER"
      errorNames[-6] = "ERR_INVALID_POINTER"
      errorNames[-10] = "ERR_CRYPTO"
      errorNames[-11] = "ERR_NOT_FOUND"
      errorNames[-12] = "ERR_GUID_AS_NAME"
      errorNames[-13] = "ERR_ALREADY_OPENED"
      errorNames[-14] = "ERR_CLOSING"
      errorNames[-15] = "ERR_GRINDER_NO_INIT"
      errorNames[-16] = "ERR_GRINDING_PROGRESS"
      errorNames[-20] = "ERR_XWALK_INTERNAL"
      errorNames[-21] = "ERR_DB_INTERNAL"
      errorNames[-100] = "ERR_DB_INCONSISTENT"
      errorNames[-101] = "ERR_DB_FILE_EXISTS"
      errorNames[-102] = "ERR_DB_BLK_SIZE"
      errorNames[-200] = "ERR_OP_CANCELLED"
      errorNames[-1000] = "ERR_OUT_MEMORY"

      // These entries are filled once from the current field values, so reassigning a field later
      // leaves its old name here.
      errorNames[ERR_FAILED_RESULT] = "ERR_FAILED_RESULT"
      errorNames[ERR_CANNOT_RETRY] = "ERR_CANNOT_RETRY"
      errorNames[ERR_EXCEPTION] = "ERR_EXCEPTION"
      errorNames[ERR_OP_PAUSED] = "ERR_OP_PAUSED"
    }
  }
}
