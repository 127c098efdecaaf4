// Stand-in for the embedded browser engine's initializer (org.xwalk.core.XWalkInitializer): there is no
// native engine to load, so initAsync records the application context and completes on the main looper.
package org.xwalk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import org.chromium.base.BuildInfo;
import org.chromium.base.ContextUtils;

/**
 * Posts one main-looper task that reports started, then cancelled if cancelInit already ran, else
 * sets up the context and reports completed; this stub never reports failure.
 */
public class XWalkInitializer {
    public interface XWalkInitListener {
        void onXWalkInitStarted();

        void onXWalkInitCancelled();

        void onXWalkInitFailed();

        void onXWalkInitCompleted();
    }

    private final XWalkInitListener listener;
    private final Context context;
    private boolean cancelled;

    public XWalkInitializer(XWalkInitListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public boolean initAsync() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            listener.onXWalkInitStarted();
            if (cancelled) {
                listener.onXWalkInitCancelled();
                return;
            }
            ContextUtils.initApplicationContext(context);
            BuildInfo.getInstance().browserApplicationInfo = new ApplicationInfo(context.getApplicationInfo());
            listener.onXWalkInitCompleted();
        });
        return true;
    }

    public boolean cancelInit() {
        cancelled = true;
        return true;
    }
}
