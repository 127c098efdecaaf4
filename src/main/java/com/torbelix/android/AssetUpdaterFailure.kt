/*
 * Wraps an exception; invoking it yields the exception's toString as text.
 */
package com.torbelix.android

private class AssetUpdaterFailure(private val e: Exception) { operator fun invoke() = "$e" }
