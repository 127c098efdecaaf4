// Stand-in for the embedded browser engine's request (com.torbelix.xwalk.refactor.XWalkWebResourceRequest)
// handed to XWalkResourceClient.shouldInterceptLoadRequest.
package com.torbelix.xwalk.refactor;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import java.util.Map;

public class XWalkWebResourceRequest implements WebResourceRequest {
    private final Uri url;
    private final boolean forMainFrame;
    private final boolean redirect;
    private final String method;
    private final Map<String, String> requestHeaders;

    public XWalkWebResourceRequest(String url, boolean forMainFrame, boolean redirect, String method,
            Map<String, String> requestHeaders) {
        this.url = Uri.parse(url);
        this.forMainFrame = forMainFrame;
        this.redirect = redirect;
        this.method = method;
        this.requestHeaders = requestHeaders;
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public boolean isForMainFrame() {
        return forMainFrame;
    }

    @Override
    public boolean isRedirect() {
        return redirect;
    }

    @Override
    public boolean hasGesture() {
        // In this stub hasGesture always returns false, whereas WebResourceRequest.hasGesture
        // reports whether a user gesture, such as a click, was associated with the request.
        return false;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
