/*
 * Log message showing a proposed setup, its content, and the restored setup, which may be null.
 */
package com.torbelix.android.fragments.main

class TargetsProposalLog(
    private val proposal: MainFragment.MainSetup,
    private val restoredSetup: MainFragment.MainSetup?
): () -> String? {
    override fun invoke() = "Proposed $proposal | proposedUrl: ${proposal.content} | " +
            "| savedstate: $restoredSetup"
}
