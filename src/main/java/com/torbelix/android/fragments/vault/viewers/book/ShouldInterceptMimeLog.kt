/*
 * Supplies a log message that pairs a MIME type with a URL, formatted as "mime type X for Y".
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptMimeLog(private val mimeType: String, private val url: String?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "mime type ${this.mimeType} for ${this.url}"
  }
}
