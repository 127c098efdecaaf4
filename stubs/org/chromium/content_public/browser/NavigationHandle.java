// Stand-in for the browser engine's (Chromium) org.chromium.content_public.browser.NavigationHandle:
// what XWalkView hands its navigation handler before a navigation.
package org.chromium.content_public.browser;

import org.chromium.url.GURL;

public class NavigationHandle {
    private final GURL url;
    private final GURL referrerUrl;
    private final boolean isRedirect;
    private final boolean isInPrimaryMainFrame;
    private final int pageTransition;

    public NavigationHandle(GURL url, GURL referrerUrl, boolean isRedirect, boolean isInPrimaryMainFrame,
            int pageTransition) {
        this.url = url;
        this.referrerUrl = referrerUrl;
        this.isRedirect = isRedirect;
        this.isInPrimaryMainFrame = isInPrimaryMainFrame;
        this.pageTransition = pageTransition;
    }

    public GURL getUrl() {
        return url;
    }

    public GURL getReferrerUrl() {
        return referrerUrl;
    }

    public boolean isRedirect() {
        return isRedirect;
    }

    public boolean isInPrimaryMainFrame() {
        return isInPrimaryMainFrame;
    }

    public int pageTransition() {
        return pageTransition;
    }
}
