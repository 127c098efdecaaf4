// Stand-in for the embedded browser engine's UI client (com.torbelix.xwalk.refactor.XWalkUIClient):
// XWalkView calls these on the main looper as a load goes on.
package com.torbelix.xwalk.refactor;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

public class XWalkUIClient {
    public enum ConsoleMessageType { DEBUG, ERROR, LOG, INFO, WARNING }

    public enum LoadStatusInternal { FINISHED, FAILED, CANCELLED }

    private final XWalkView view;

    public XWalkUIClient(XWalkView view) {
        this.view = view;
    }

    public void onPageLoadStarted(XWalkView view, String url) {}

    public void onPageLoadStopped(XWalkView view, String url, LoadStatusInternal status) {}

    public void onNavigationStarted(XWalkView view, String url, boolean isInMainFrame, boolean isSameDocument,
            boolean isErrorPage) {}

    public void onDidStartLoading(XWalkView view, String url) {}

    public void onProgressChanged(XWalkView view, int progressInPercent) {}

    public void onReceivedTitle(XWalkView view, String title) {}

    public void onReceivedIcon(XWalkView view, String url, Bitmap icon) {}

    /** Sending startDownload lets the engine fetch the icon. */
    public void onIconAvailable(XWalkView view, String url, Message startDownload) {}

    public void onDidFirstVisuallyNonEmptyPaint() {}

    public void onDidChangeThemeColor(XWalkView view, int color) {}

    public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {}

    public void onNavigationStateChanged(int flags, String url) {}

    public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId,
            ConsoleMessageType messageType) {
        return false;
    }

    public void openFileChooser(XWalkView view, ValueCallback<String[]> uploadFile, String acceptType,
            String title, String defaultFilename, boolean capture, int modeFlags) {
        uploadFile.onReceiveValue(null);
    }

    public boolean shouldOverrideKeyEvent(XWalkView view, KeyEvent event) {
        return false;
    }
}
