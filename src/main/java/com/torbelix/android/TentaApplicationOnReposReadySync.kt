/*
 * Runs four setup calls concurrently and returns their results together.
 */
package com.torbelix.android

import com.torbelix.android.messaging.retrieveMessageCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun TentaApplication.onReposReadySync(scope: CoroutineScope, app: TentaApplication) :
        List<Any> {

    val deferred = listOf(
            scope.async { registerObservers() },
            scope.async { clientVM.get() },
            scope.async { initVpnCenter() },
            scope.async { app.retrieveMessageCenter().setup() }
    )
    // Results keep the order of the list above, whatever order the calls finish in.
    return deferred.awaitAll()
}
