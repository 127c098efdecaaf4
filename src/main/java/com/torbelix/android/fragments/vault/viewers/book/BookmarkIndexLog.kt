/*
 * Supplies a log line that joins a bookmark's href and a fragment string with " :: ", so href
 * "ch2.xhtml" and fragment "sec4" give "ch2.xhtml :: sec4".
 */
package com.torbelix.android.fragments.vault.viewers.book

import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class BookmarkIndexLog(private val bookmark: SpineItem, private val fragment: String) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "${this.bookmark.href} :: ${this.fragment}"
  }
}
