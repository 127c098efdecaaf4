package com.torbelix.android

import com.torbelix.android.vault.videodownloader.VideoChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * All five steps start concurrently; this returns once every step finishes, and fails when any
 * step throws.
 */
suspend fun CoroutineScope.appInitAsync(app: TentaApplication) {
    awaitAll(
        async { initStepOne() },
        async { initStepTwo() },
        async { initStepThree(app) },
        async { initStepFour(app) },
        async { VideoChecker.init() },
    )
}
