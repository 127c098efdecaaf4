/*
 * Supplies a log message giving the fragment's vaultPath as the epub URL, read when invoked rather
 * than when constructed.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptEpubPathLog(private val fragment: BookViewerFragment) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "epub url: ${this.fragment.vaultPath}"
  }
}
