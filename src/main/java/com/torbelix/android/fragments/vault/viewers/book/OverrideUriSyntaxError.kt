/*
 * Holds a URISyntaxException and supplies it on invoke as a Throwable, returning the same
 * exception object that was passed in.
 */
package com.torbelix.android.fragments.vault.viewers.book

import java.net.URISyntaxException
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OverrideUriSyntaxError(private val e: URISyntaxException) : Lambda<Throwable>(0), Function0<Throwable> {
  override operator fun invoke(): Throwable {
    return this.e
  }
}
