/*
 * Handles a feedback tap by opening the feedback_url string in a browser, or by calling onFeedback
 * when that string is blank.
 */
package com.torbelix.android.composables.globalsettings

import android.content.Context

import com.torbelix.android.ui.R

class FeedbackClick(
  private val context: Context,
  private val onFeedback: () -> Unit,
  private val openBrowser: (String) -> Unit
) : () -> Unit {
  override fun invoke() {
    val url = context.getString(R.string.feedback_url)
    if (url.isBlank()) onFeedback() else openBrowser(url)
  }
}
