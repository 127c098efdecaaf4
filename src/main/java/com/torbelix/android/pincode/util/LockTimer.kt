/*
 * Maps each stored lock id to how long an unlock stays valid, in milliseconds.
 */
package com.torbelix.android.pincode.util

/** Supported lock timers of the application */
enum class LockTimer(val lockId: Int, val validityPeriod: Long) {
    IMMEDIATELY(0, 0),
    ONE_MINUTE(1, 60 * 1000),
    FIVE_MINUTES(2, 5 * 60 * 1000),
    APP_CLOSE(3, Long.MAX_VALUE),
    ON_SCREEN_UNLOCK(4, Long.MAX_VALUE);

    companion object {
        /**
         * Throws NoSuchElementException when no entry has the given lock id.
         */
        fun getValidityByLockId(lockId: Int): Long = values().first {it.lockId == lockId }.validityPeriod
    }
}
