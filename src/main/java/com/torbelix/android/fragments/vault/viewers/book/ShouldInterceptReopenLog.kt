/*
 * Supplies a log message naming the fragment's vaultPath as the stream being reopened, with the
 * path read at invoke time.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptReopenLog(private val fragment: BookViewerFragment) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "repoening stream ${this.fragment.vaultPath}"
  }
}
