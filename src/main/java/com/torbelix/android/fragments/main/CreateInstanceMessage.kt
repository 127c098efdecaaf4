/*
 * Lazy log line for creating a browser fragment, giving the tab id and the animation progress
 * target.
 */
package com.torbelix.android.fragments.main

internal class CreateInstanceMessage(private val forTabId: Long, private val progress: Float) : () -> String {
    override fun invoke() = "creating new browser fragment for $forTabId animating to $progress"
}
