package com.torbelix.android

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.torbelix.android.logic.system.ForegroundBackgroundObserver
import com.torbelix.android.process.ProcessUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.chromium.base.BuildInfo
import org.chromium.content.browser.ChildProcessCreationParamsImpl

class TentaApplication : Application() {

    /**
     * Runs xwalkStep2 and the child-process setup concurrently; coroutineScope returns only after
     * both finish, and a failure in either cancels the other and is rethrown to the caller.
     */
    private suspend fun onXwalkReadyAsync() {
        coroutineScope<Unit> {
            awaitAll(
                async { xwalkStep2() },
                async {
                    ProcessUtils.sharedLibraryFiles =
                        BuildInfo.getInstance().browserApplicationInfo.sharedLibraryFiles
                    // Child processes run in the sandboxed XWalk service of this package
                    ChildProcessCreationParamsImpl.set(
                        applicationContext.packageName,
                        null,
                        applicationContext.packageName,
                        "com.torbelix.xwalk.refactor.XWalkSandboxedProcessService",
                        false,
                        2,
                        false,
                        false
                    )
                }
            )
        }
    }


    /**
     * Lifecycle observers must be added on the main thread, so this switches to Dispatchers.Main
     * whatever dispatcher the caller is on.
     */
    private suspend fun registerObservers() = withContext(Dispatchers.Main) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            ForegroundBackgroundObserver(
                this@TentaApplication
            )
        )
    }
}
