/*
 * Singleton repository that hands each read and write of VPN preference values straight to the
 * injected VpnPropsDao. Its only addition is a loadLong overload without a default.
 */
package com.torbelix.android.repo.props

import com.torbelix.android.repo.props.dao.VpnPropsDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/** The repository of the vpn properties preferences data store. */
@Singleton
class VpnPropsRepository @Inject constructor(val dao: VpnPropsDao) {

  fun getBool(key: String, defaultValue: Boolean?): Boolean? = dao.getBool(key, defaultValue)

  fun getLong(key: String, defaultValue: Long?): Long? = dao.getLong(key, defaultValue)

  /**
   * Uses null as the default, so the flow emits null when no value is stored.
   */
  fun loadLong(key: String): Flow<Long?> = loadLong(key, null)

  fun loadLong(key: String, defaultValue: Long?): Flow<Long?> = dao.loadLong(key, defaultValue)

  fun getString(key: String, defaultValue: String?): String? = dao.getString(key, defaultValue)

  /**
   * The generic value is forwarded unchanged. How each type gets stored is left to the dao.
   */
  fun <T> set(key: String, value: T) {
    dao.set(key, value)
  }
}
