/*
 * Invoking it calls initAmp on the given application, with no other work.
 */
package com.torbelix.android

private class AmpInitStep(private val application: TentaApplication) {
    operator fun invoke() {
        application.initAmp()
    }
}
