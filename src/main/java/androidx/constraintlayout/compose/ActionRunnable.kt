package androidx.constraintlayout.compose

/**
 * Simple wrapper that allows a lambda to be executed as a Runnable
 */
class ActionRunnable(val action: () -> Unit) : Runnable {
    override fun run() {
        // Runs the lambda on whichever thread calls run.
        action()
    }
}
