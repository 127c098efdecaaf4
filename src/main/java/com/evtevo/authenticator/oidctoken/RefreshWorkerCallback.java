package com.evtevo.authenticator.oidctoken;

/*
 * wrapper callback to use in the background refresh token worker.
 * This callback tells the background refresh worker if a retry is needed or not through the queue.
 */
class RefreshWorkerCallback implements OidcTokens.AccessTokenCallback {
    public final RefreshAllRunnable worker;

    public RefreshWorkerCallback(RefreshAllRunnable worker) {
        this.worker = worker;
    }

    @Override
    public final void onOidcAccessTokenSuccess(String accessToken) {
        // The queued value means "retry needed", and only a failed request asks for one.
        worker.queue.offer(false);
    }

    @Override
    public final void onOidcAccessTokenFailure() {
        worker.queue.offer(true);
    }

    @Override
    public final void onOidcAccessTokenInvalid() {
        // An invalid token gets no retry.
        worker.queue.offer(false);
    }
}
