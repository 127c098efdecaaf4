/*
 * Log message giving the progress value a fragment id is animating toward.
 */
package com.torbelix.android.fragments.main

class SetProgressLog(
    private val fragmentId: Long,
    private val progress: Float
): () -> String? {
    override fun invoke() = "Saving progress for $fragmentId animating to $progress"
}
