// Stand-in for the browser engine's (Chromium) org.chromium.base.BuildInfo: holds the application info
// the engine was started with (set by XWalkInitializer).
package org.chromium.base;

import android.content.pm.ApplicationInfo;

public class BuildInfo {
    private static final BuildInfo INSTANCE = new BuildInfo();

    public ApplicationInfo browserApplicationInfo = new ApplicationInfo();

    public static BuildInfo getInstance() {
        return INSTANCE;
    }
}
