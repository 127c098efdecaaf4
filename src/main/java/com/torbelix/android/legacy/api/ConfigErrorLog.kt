/*
 * Singleton that supplies a fixed configuration-error log message wherever a String-producing
 * function is expected.
 */
package com.torbelix.android.legacy.api

internal object ConfigErrorLog : () -> String {

    override fun invoke() = "CONFIG ERROR"
}
