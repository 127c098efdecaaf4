/*
 * Supplies a log line naming a package that was added, built only when invoked.
 */
package com.torbelix.android.mimic

internal class AddedPackageMessage(private val app: String) : () -> String? {
    override fun invoke() = "added package $app"
}
