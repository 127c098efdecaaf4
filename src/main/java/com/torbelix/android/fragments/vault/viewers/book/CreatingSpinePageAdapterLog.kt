/*
 * A singleton supplier of a fixed log message about creating a new SpinePageAdapter; every call
 * returns the same text.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object CreatingSpinePageAdapterLog : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "creating new SpinePageAdapter"
  }
}
