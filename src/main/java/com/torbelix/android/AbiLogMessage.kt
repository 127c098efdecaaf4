/*
 * Builds a log line made of "ABI: " followed by ActivityUtils.ABILine.
 */
package com.torbelix.android

import com.torbelix.android.utils.ActivityUtils

private object AbiLogMessage {
    operator fun invoke() = "ABI: " + ActivityUtils.ABILine
}
