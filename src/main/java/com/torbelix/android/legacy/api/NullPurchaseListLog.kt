/*
 * Fixed log message for an OK response that still carried a null purchase list.
 */
package com.torbelix.android.legacy.api

internal object NullPurchaseListLog : () -> String {

    override fun invoke(): String = "NULL purchase list returned from OK response!"
}
