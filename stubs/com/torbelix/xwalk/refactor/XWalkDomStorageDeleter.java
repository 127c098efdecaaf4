// Stand-in for the embedded browser engine's DOM storage deleter (com.torbelix.xwalk.refactor.XWalkDomStorageDeleter).
// The stand-in runs no scripts, so pages keep no DOM storage: each deletion has nothing to remove and
// reports success on the main looper.
package com.torbelix.xwalk.refactor;

import android.os.Handler;
import android.os.Looper;
import org.chromium.url.GURL;

public class XWalkDomStorageDeleter {
    public interface DeletionDoneCallback {
        void onDeletionSucceeded();

        void onDeletionFailed();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private DeletionDoneCallback callback;

    public XWalkDomStorageDeleter(DeletionDoneCallback callback) {
        this.callback = callback;
    }

    public void deleteDomStorageForZoneId(int zoneId) {
        done();
    }

    public void deleteDomStorageForUrl(GURL url) {
        done();
    }

    /** After close no more results are delivered. */
    public void close() {
        callback = null;
    }

    private void done() {
        main.post(() -> {
            DeletionDoneCallback cb = callback;
            if (cb != null) cb.onDeletionSucceeded();
        });
    }
}
