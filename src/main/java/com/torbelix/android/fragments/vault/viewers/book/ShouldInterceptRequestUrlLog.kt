/*
 * Supplies a log message built from the given XWalkWebResourceRequest, which may be null, and only
 * formats the text when invoke is called.
 */
package com.torbelix.android.fragments.vault.viewers.book

import com.torbelix.xwalk.refactor.XWalkWebResourceRequest
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptRequestUrlLog(private val request: XWalkWebResourceRequest?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "$request.url"
  }
}
