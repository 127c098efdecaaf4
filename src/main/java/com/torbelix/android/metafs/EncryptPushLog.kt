/*
 * Builds, only when invoked, the push log message, reading the destination Ref at that moment.
 */
package com.torbelix.android.metafs

import kotlin.jvm.internal.Ref

internal class EncryptPushLog(
    private val srcFile: String,
    private val destFile: Ref.ObjectRef<String>
) : () -> String? {

    override fun invoke(): String? {
        return "pushing $srcFile -> ${destFile.element}"
    }
}
