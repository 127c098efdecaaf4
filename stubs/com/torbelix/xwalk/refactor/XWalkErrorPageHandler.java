// Stand-in for the embedded browser engine's error-page actions (com.torbelix.xwalk.refactor.XWalkErrorPageHandler):
// the buttons of the engine's error pages land here.
package com.torbelix.xwalk.refactor;

import org.chromium.url.GURL;

public abstract class XWalkErrorPageHandler {
    private final XWalkView view;

    public XWalkErrorPageHandler(XWalkView view) {
        this.view = view;
    }

    public abstract void onATDisableAlways(GURL url);

    public abstract void onATDisableOnce(GURL url);

    public abstract void onATFixit(GURL url);

    public abstract void onCertificateErrorProceedAtMyOwnRisk(GURL url);

    public abstract void onWebShieldErrorLeavePage(GURL url);

    public abstract void onWebShieldErrorProceedAtMyOwnRisk(GURL url);

    /** The view's next load accepts a certificate it would otherwise refuse. */
    public void doNotBlockNextCertificateError() {
        view.allowNextCertificateError();
    }
}
