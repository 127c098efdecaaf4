/*
 * Supplies a log message announcing a bulk load of the given URL; a null URL is shown as "null".
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptBulkLog(private val url: String?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "loading bulk ${this.url}"
  }
}
