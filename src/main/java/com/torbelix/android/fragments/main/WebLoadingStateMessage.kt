/*
 * Lazily yields one of two texts; false inserts not before loading.
 */
package com.torbelix.android.fragments.main

private class WebLoadingStateMessage(private val loading: Boolean) : () -> String {

    override fun invoke(): String = "web is ${if (loading) "" else "not "}loading"
}
