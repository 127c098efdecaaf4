/*
 * Supplies a fixed-text log message tagged "epub file" that names the given non-null entry path,
 * built only when invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptNpeEpubLog(private val entryPath: String) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "prevenging tkill npe [epub file for entry path ${this.entryPath}]"
  }
}
