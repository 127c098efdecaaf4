/*
 * Supplies a URL string as its own log message; a null url becomes "null" through Kotlin's
 * nullable toString.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OverrideUrlStringLog(private val url: String?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return this.url.toString()
  }
}
