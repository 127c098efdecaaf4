// Stand-in for the embedded browser engine's resource client (com.torbelix.xwalk.refactor.XWalkResourceClient):
// XWalkView asks it about each main-frame request and reports the load to it.
package com.torbelix.xwalk.refactor;

import android.webkit.WebResourceResponse;
import org.chromium.components.embedder_support.util.WebResourceResponseInfo;

public class XWalkResourceClient {
    public XWalkResourceClient() {}

    public void onLoadStarted(XWalkView view, String url) {}

    public void onLoadFinished(XWalkView view, String url) {}

    public void onDocumentLoadedInFrame(XWalkView view, long frameId) {}

    public void doUpdateVisitedHistory(XWalkView view, String url, boolean isReload) {}

    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {}

    /** Without an override the request is refused. */
    public void onReceivedHttpAuthRequest(XWalkView view, XWalkHttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }

    /** A non-null answer is used instead of fetching; by default the URL form below decides. */
    public WebResourceResponseInfo shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
        WebResourceResponse response = shouldInterceptLoadRequest(view, request.getUrl().toString());
        if (response == null) return null;
        return new WebResourceResponseInfo(response.getMimeType(), response.getEncoding(), response.getData(),
                response.getStatusCode(), response.getReasonPhrase(), response.getResponseHeaders());
    }

    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
        return null;
    }

    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    /** May rewrite request.currentUrl or block the request by setting a nonzero errorCode. */
    public void willStartRequest(XWalkResourceRequest request) {}

    public void willRedirectRequest(XWalkResourceRequest request) {}
}
