/*
 * Starts five independent setup calls at once in the receiver scope and suspends until all of them
 * complete.
 */
package com.torbelix.android

import com.torbelix.android.jobs.AutoCompleteController
import com.torbelix.android.logic.browser.EFFAgent
import com.torbelix.android.utils.JavaGoRegexpEngine
import com.torbelix.android.vault.videodownloader.VideoChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import wrapper.Wrapper

suspend fun CoroutineScope.appInitAsync(app: TentaApplication) {
    // awaitAll fails as soon as any of these calls throws, without waiting for the remaining ones.
    awaitAll(
        async { JavaGoRegexpEngine.setup() },
        async { Wrapper.setLogLevel(0L) },
        async { EFFAgent.setup(app) },
        async { AutoCompleteController.setup(app) },
        async { VideoChecker.init() },
    )
}
