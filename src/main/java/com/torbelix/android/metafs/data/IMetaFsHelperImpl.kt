package com.torbelix.android.metafs.data

import android.content.Context
import com.torbelix.android.metafs.util.retrieveMetaFsManager

/**
 * Base of the MetaFS helpers: knows its database name and fetches that database's key.
 */
abstract class IMetaFsHelperImpl : IMetaFsHelper {

  abstract override val dbName: String

  /**
   * @return the key of this helper's database, as the app's MetaFS key supplier gives it
   */
  fun getKey(context: Context): String =
    retrieveMetaFsManager(context.applicationContext).getMetaFsKey(dbName)
}
