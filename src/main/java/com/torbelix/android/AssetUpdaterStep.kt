/*
 * Invoking it calls initAssetUpdater on the given application, nothing else.
 */
package com.torbelix.android

private class AssetUpdaterStep(private val application: TentaApplication) {
    operator fun invoke() {
        application.initAssetUpdater()
    }
}
