package com.lanretro.nlt.internal.cloudconnect

/**
 * Finishes the flow without error.
 */
internal class ResumeAppConfigDownloadAction(private val activity: CloudConnectActivity) : () -> Unit {
    /**
     * Always finishes with code 0, the same result as a successful silent flow.
     */
    override fun invoke() {
        activity.finishFlow(0)
    }
}
