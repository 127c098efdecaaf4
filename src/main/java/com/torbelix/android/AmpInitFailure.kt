/*
 * Holds an exception and, when invoked, returns its toString text.
 */
package com.torbelix.android

private class AmpInitFailure(private val e: Exception) { operator fun invoke() = "$e" }
