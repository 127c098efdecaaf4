/*
 * Keeps an exception and returns its string form on every invocation.
 */
package com.torbelix.android

private class AppWidgetInitFailure(private val e: Exception) { operator fun invoke() = "$e" }
