/*
 * Supplies a log message stating that an epub file is being created, and reads the fragment's
 * vaultPath at invoke time.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptEpubCreateLog(private val fragment: BookViewerFragment) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "creating epub file, location = ${this.fragment.vaultPath}"
  }
}
