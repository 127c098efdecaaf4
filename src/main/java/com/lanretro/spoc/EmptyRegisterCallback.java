package com.lanretro.spoc;

/**
 * Register callback that ignores the reported status.
 *
 */
class EmptyRegisterCallback implements FCMRegistrar.RegisterCallback {
    /**
     * Used where the outcome of a token request needs no action, such as a token refresh.
     */
    @Override
    public final void onStatus(final FCMRegistrar.RegisterStatus status) {
        // Nothing to do
    }
}
