package com.torbelix.android.metafs.data

import java.util.ArrayList

/**
 * Interface used externally to communicate with the MetaFS lib. Use IMetaFsHelperImpl to interact
 * with.
 *
 */
interface IMetaFsHelper {
  /**
   * @return the name of the database being managed by this helper
   */
  val dbName: String?

  /**
   * Implemented to change the password for the native database
   * @param oldKey
   * @param newKey
   */
  fun reKey(oldKey: String, newKey: String)

  /** Interface used as an helper to get a list containing all helpers */
  fun interface All {
    /**
     * @return a list of the helpers stored in the current instance
     */
    fun getAll(): ArrayList<IMetaFsHelper>
  }
}
