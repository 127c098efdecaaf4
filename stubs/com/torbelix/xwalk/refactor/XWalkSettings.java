// Stand-in for the embedded browser engine's per-view settings (com.torbelix.xwalk.refactor.XWalkSettings).
// XWalkView reads the user agent and cookie settings when it fetches.
package com.torbelix.xwalk.refactor;

import android.webkit.WebSettings;

public class XWalkSettings {
    private static volatile boolean saveFormData = true;

    /**
     * Stored only, like the DOM storage and window-opening switches; unlike in the engine, no
     * script runs here to obey them.
     */
    private boolean javaScriptEnabled;
    private boolean domStorageEnabled;
    private boolean allowUniversalAccessFromFileURLs;
    private boolean allowFileAccess = true;
    private boolean allowContentAccess = true;
    private boolean javaScriptCanOpenWindowsAutomatically;
    private boolean acceptThirdPartyCookies;
    /**
     * Stored only; unlike the engine, fetches never consult it.
     */
    private int cacheMode = WebSettings.LOAD_DEFAULT;
    private String userAgentString;
    private float initialPageScale;

    /** Engine-wide: whether password and form data may be offered for saving. */
    public static void setSaveFormData(boolean enable) {
        saveFormData = enable;
    }

    public static boolean getSaveFormData() {
        return saveFormData;
    }

    public boolean getJavaScriptEnabled() { return javaScriptEnabled; }
    public void setJavaScriptEnabled(boolean v) { javaScriptEnabled = v; }
    public boolean getDomStorageEnabled() { return domStorageEnabled; }
    public void setDomStorageEnabled(boolean v) { domStorageEnabled = v; }
    public boolean getAllowUniversalAccessFromFileURLs() { return allowUniversalAccessFromFileURLs; }
    public void setAllowUniversalAccessFromFileURLs(boolean v) { allowUniversalAccessFromFileURLs = v; }
    public boolean getAllowFileAccess() { return allowFileAccess; }
    public void setAllowFileAccess(boolean v) { allowFileAccess = v; }
    public boolean getAllowContentAccess() { return allowContentAccess; }
    public void setAllowContentAccess(boolean v) { allowContentAccess = v; }
    public boolean getJavaScriptCanOpenWindowsAutomatically() { return javaScriptCanOpenWindowsAutomatically; }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean v) { javaScriptCanOpenWindowsAutomatically = v; }
    public boolean getAcceptThirdPartyCookies() { return acceptThirdPartyCookies; }
    public void setAcceptThirdPartyCookies(boolean v) { acceptThirdPartyCookies = v; }
    public int getCacheMode() { return cacheMode; }
    public void setCacheMode(int v) { cacheMode = v; }
    /** Null until set: the view's own user agent is used then. */
    public String getUserAgentString() { return userAgentString; }
    public void setUserAgentString(String v) { userAgentString = v; }
    /**
     * Stored only; nothing is drawn, so unlike in the engine no zoom follows.
     */
    public void setInitialPageScale(float scaleInPercent) { initialPageScale = scaleInPercent; }
    public float getInitialPageScale() { return initialPageScale; }
}
