/*
 * Drives a browser fragment through a small lifecycle state machine. doResume and the onPause and
 * onDetach callbacks move a private state between paused and resumed values, and subclasses supply
 * the abstract hooks that do the real work. Resuming runs in two stages: resumeBrowser first, then
 * resumeBrowserXWalkReady once XWalkExtensionsInit calls back, but only if no pause came in
 * between. Pausing records whether the activity was changing configuration, and the next resume
 * passes that flag on.
 */
package com.torbelix.android.fragments.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.logic.XWalkExtensionsInit
import com.torbelix.android.utils.Logger

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
abstract class BrowserFragmentBase : BrowserFragmentBase0() {

    enum class State { RESUMED, RESUMED_XWALK, PAUSED_CONFIG_CHANGE, PAUSED }

    private var state = State.PAUSED
    abstract fun showingBrowser()

    /**
     * If this returns false, the tab access update and the XWalk stage are skipped, but state
     * stays RESUMED.
     */
    abstract fun resumeBrowser(changingConfig: Boolean): Boolean

    abstract fun resumeBrowserXWalkReady(changingConfig: Boolean)
    abstract fun pauseBrowser(changingConfig: Boolean)
    abstract fun hidingBrowser()
    abstract fun destroyBrowser()

    fun doResume() {
        Logger.BROWSER.v { "[$tag] RESUMING" }
        showingBrowser()
        // A call while already resumed only runs showingBrowser, so repeated resumes do not
        // restart the browser.
        when (state) {
            State.PAUSED_CONFIG_CHANGE, State.PAUSED -> {
                // PAUSED gives false and PAUSED_CONFIG_CHANGE gives true.
                val changingConfig = state != State.PAUSED
                state = State.RESUMED
                Logger.BROWSER.i { "[$tag] RESUME${(if (changingConfig) " (changing config)" else "")}" }
                if (resumeBrowser(changingConfig)) {
                    zoneViewModel.updateTabAccess(tabId)
                    // Finish resuming once the XWalk extensions are ready, if still resumed by then
                    XWalkExtensionsInit.listen {
                        if (state == State.RESUMED) {
                            state = State.RESUMED_XWALK
                            Logger.BROWSER.i { "[$tag] RESUME XWalk ready${(if (changingConfig) " (changing config)" else "")}" }
                            resumeBrowserXWalkReady(changingConfig)
                        }
                    }
                }
            }
            else -> { }
        }
    }

    private fun shouldPauseBrowser(changingConfig: Boolean) {
        // Pausing from a paused state does nothing, so onPause followed by onDetach calls
        // pauseBrowser once.
        if (state == State.RESUMED || state == State.RESUMED_XWALK) {
            Logger.BROWSER.i { "[$tag] PAUSE${(if (changingConfig) " (changing config)" else "")}" }
            pauseBrowser(changingConfig)
            state = if (changingConfig) State.PAUSED_CONFIG_CHANGE else State.PAUSED
        }
    }

    fun isXWalkReady(): Boolean = XWalkExtensionsInit.isInitialized

    fun isXWalkResumed(): Boolean = state == State.RESUMED_XWALK

    override fun onPause() {
        if (!isHidden) {
            // A hidden fragment is not paused here. The null check keeps requireActivity from
            // throwing once the fragment is detached.
            shouldPauseBrowser(activity != null && requireActivity().isChangingConfigurations)
        }
        super.onPause()
    }

    override fun onDetach() {
        hidingBrowser()
        // A detach always counts as a pause without a configuration change.
        shouldPauseBrowser(false)
        super.onDetach()
    }

    override fun onDestroyView() {
        Logger.BROWSER.i { "[$tag]" }
        super.onDestroyView()
    }

    override fun onDestroy() {
        destroyBrowser()
        super.onDestroy()
    }
}
