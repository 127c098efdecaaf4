/*
 * Builds a message holding the given count each time it is invoked; for example, 2 gives "unseen
 * is 2", and the result is never null.
 */
package com.torbelix.android.fragments.main

internal class UnseenCountMessage(private val unseenCount: Int): Function0<String?> {
    override operator fun invoke(): String? = "unseen is $unseenCount"
}
