/*
 * Forwards a Play services task's success result to one of four static fetcher callbacks, chosen
 * by the action code fixed at construction, so one listener class can serve several task stages.
 */
package com.pritario.analytics.firebaseremoteconfig;

import com.google.android.gms.tasks.OnSuccessListener;

public final class FetcherSuccessListener implements OnSuccessListener {
    public final int action;
    public final FirebaseRemoteConfigFetcher fetcher;

    public FetcherSuccessListener(FirebaseRemoteConfigFetcher firebaseRemoteConfigFetcher, int action) {
        this.action = action;
        this.fetcher = firebaseRemoteConfigFetcher;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        // The action selects which fetcher callback receives the task result.
        switch (this.action) {
            case 0:
                FirebaseRemoteConfigFetcher.onConfigSettingsApplied(this.fetcher);
                return;
            case 1:
                FirebaseRemoteConfigFetcher.onFetchCompleted(this.fetcher, (Boolean) result);
                return;
            case 2:
                FirebaseRemoteConfigFetcher.onDefaultsApplied(this.fetcher);
                return;
            default:
                // Any code other than 0, 1 or 2 lands here, so 3 and above all mean activation; as
                // in case 1, the result is cast to Boolean, and a non-Boolean result throws
                // ClassCastException.
                FirebaseRemoteConfigFetcher.onActivated(this.fetcher, (Boolean) result);
                return;
        }
    }
}
