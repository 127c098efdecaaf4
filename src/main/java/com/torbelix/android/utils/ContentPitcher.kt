package com.torbelix.android.utils

import android.view.View

/***
 * Invalidates and re-lays out a view while it has not been measured yet,
 * retrying every 100 ms until pitchCount attempts have been made.
 */
class ContentPitcher(
    private val content: View,
    private val pitchCount: Int
) {
    private var pitchesDone = 0

    fun pitch() {
        // Only an unmeasured view (height 0) is retried; each retry rechecks the height, so
        // retrying stops as soon as layout gives it one.
        if (content.measuredHeight == 0) {
            // view is not pitched yet
            content.postDelayed({
                {"content size is 0!"}
                content.postInvalidate()
                content.requestLayout()
                pitchesDone++
                if (pitchesDone < pitchCount) {
                    // Recursion through postDelayed, so pitchCount 3 means at most 3 retries,
                    // about 100 ms apart.
                    pitch()
                }
            }, 100)
        }
    }
}
