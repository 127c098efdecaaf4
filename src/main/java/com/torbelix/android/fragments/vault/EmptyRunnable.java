package com.torbelix.android.fragments.vault;

/**
 * Empty runnable. Does nothing.
 */
public final class EmptyRunnable implements Runnable {
    /**
     * A no-op, for places where a Runnable must be supplied but nothing should run.
     */
    @Override
    public void run() {
    }
}
