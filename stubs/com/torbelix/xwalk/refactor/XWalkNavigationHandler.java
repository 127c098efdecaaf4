// Stand-in for the embedded browser engine's navigation handler (com.torbelix.xwalk.refactor.XWalkNavigationHandler):
// XWalkView asks it before each navigation; true means the app took the navigation.
package com.torbelix.xwalk.refactor;

import org.chromium.content_public.browser.NavigationHandle;

public interface XWalkNavigationHandler {
    boolean handleNavigation(NavigationHandle params);

    String getFallbackUrl();

    void resetFallbackUrl();
}
