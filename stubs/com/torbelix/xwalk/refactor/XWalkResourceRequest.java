// Stand-in for the embedded browser engine's request record (com.torbelix.xwalk.refactor.XWalkResourceRequest)
// handed to XWalkResourceClient.willStartRequest / willRedirectRequest.
package com.torbelix.xwalk.refactor;

import org.chromium.url.GURL;

public class XWalkResourceRequest {
    private GURL currentUrl;
    private int errorCode;
    private final boolean isMainPage;
    private final GURL requestInitiator;
    private final GURL siteForCookies;
    private final long tabId;

    public XWalkResourceRequest(GURL currentUrl, boolean isMainPage, GURL requestInitiator, GURL siteForCookies,
            long tabId) {
        this.currentUrl = currentUrl;
        this.isMainPage = isMainPage;
        this.requestInitiator = requestInitiator;
        this.siteForCookies = siteForCookies;
        this.tabId = tabId;
    }

    public GURL getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(GURL url) {
        currentUrl = url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** A nonzero code stops the request with that net error. */
    public void setErrorCode(int code) {
        errorCode = code;
    }

    public boolean isMainPage() {
        return isMainPage;
    }

    public GURL getRequestInitiator() {
        return requestInitiator;
    }

    public GURL getSiteForCookies() {
        return siteForCookies;
    }

    public long getTabId() {
        return tabId;
    }
}
