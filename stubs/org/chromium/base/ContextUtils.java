// Stand-in for the browser engine's (Chromium) org.chromium.base.ContextUtils.
package org.chromium.base;

import android.app.Application;
import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void initApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
