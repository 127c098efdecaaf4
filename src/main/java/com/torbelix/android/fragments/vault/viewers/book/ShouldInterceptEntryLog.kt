/*
 * Supplies a log message saying that the given entry path is being loaded from the epub file,
 * built only on invoke.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptEntryLog(private val entryPath: String) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "loading ${this.entryPath} from epub file"
  }
}
