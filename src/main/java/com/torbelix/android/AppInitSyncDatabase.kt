/*
 * Suspending startup step that returns DatabaseAccessor.setup's result for the given application.
 */
package com.torbelix.android

import com.torbelix.android.repo.DatabaseAccessor

suspend fun appInitSyncDatabase(app: TentaApplication) = DatabaseAccessor.setup(app)
