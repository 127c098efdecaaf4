/*
 * Supplies a URL string as the log message, and a null url is rendered as "null".
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptUrlLog(private val url: String?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return this.url.toString()
  }
}
