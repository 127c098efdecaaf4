// Stand-in for the embedded browser engine's download listener (com.torbelix.xwalk.refactor.XWalkDownloadListener):
// XWalkView hands it responses sent as attachments instead of showing them.
package com.torbelix.xwalk.refactor;

import android.content.Context;

public abstract class XWalkDownloadListener {
    private final Context context;

    public XWalkDownloadListener(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    public abstract void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
