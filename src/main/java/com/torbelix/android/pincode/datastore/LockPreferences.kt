/*
 * Holds a lock timeout together with three event timestamps stored as Long values.
 */
package com.torbelix.android.pincode.datastore

data class LockPreferences(
    val lockTimeout: Int,
    val leaveForegroundTimeStamp: Long,
    val appClosedTimeStamp: Long,
    val screenUnlockedTimeStamp: Long
)
