/*
 * Builds a speech-result message; a null list gives the text null.
 */
package com.torbelix.android.fragments.main

internal class HomeFragmentOnActivityResult(private val results: ArrayList<String>?) : () -> String? {
    override fun invoke(): String? = "Speech result: ${results?.get(0)}"
}
