/*
 * Supplies a fixed-text log message tagged "zip entry" that names the entry path; a null path
 * prints as "null".
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptNpeZipEntryLog(private val entryPath: String?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "prevenging tkill npe [zip entry for entry path ${this.entryPath}]"
  }
}
