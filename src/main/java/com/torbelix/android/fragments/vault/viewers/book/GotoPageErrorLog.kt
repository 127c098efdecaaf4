/*
 * Supplies an out-of-range page message and reads the fragment's spine item count when invoked,
 * not when built, so page 12 with ten items gives "...there are 10 pages".
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GotoPageErrorLog(private val pageIndex: Int, private val fragment: BookViewerFragment) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    // -1 when the spine items are not loaded yet
    return "can't go to page ${this.pageIndex}, there are ${this.fragment.spineItems?.size ?: -1} pages"
  }
}
