/*
 * Supplies a log message for a bookmark by prefixing "Bookmark: " to the SpineItem's string form,
 * built only when invoke is called.
 */
package com.torbelix.android.fragments.vault.viewers.book

import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class BookmarkCallbackLog(private val bookmark: SpineItem) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "Bookmark: " + this.bookmark
  }
}
