/*
 * Static pass-through from Java to a native cache library. Each public method forwards its
 * arguments unchanged to a private native counterpart and returns the native result as is, with no
 * Java-side state or checks. Caches are addressed by zone, by zone plus tab id, by the active tab,
 * or by the domain of a URL. The int results are status or size values decided entirely by native
 * code. A native method only resolves once its implementing library is loaded; before that the JVM
 * throws UnsatisfiedLinkError.
 */
package com.torbelix.chromium.cache;

import org.chromium.base.annotations.JNINamespace;

/**
 * Tells the Chromium JNI generator which C++ namespace holds the native implementations below.
 */
@JNINamespace("tenta::fs::cache")
/**
 * Java bridge for the MetaCache extension library 
 * {@hide}
 */
public class MetaCacheBackend {

    public static void enableCache(boolean enable){
        nativeEnableCache(enable);
    }

    public static boolean isCacheEnabled(){
        return nativeIsCacheEnabled();
    }

    /**
     * The key string goes straight to native code; Java keeps no copy.
     */
    public static int setCacheDbKey(String key){
        return nativeSetCacheDbKey(key);
    }

    /**
     * Takes both the current key and the replacement, so native code can open the database with
     * the old key before switching.
     */
    public static int reKeyCacheDb(String key, String newKey){
        return nativeReKeyCacheDb(key, newKey);
    }

    public static int grindCache(){
        return nativeGrindCache();
    }

    public static int clearActiveTabCache(){
        return nativeClearActiveTabCache();
    }

    /**
     * Zone and tab id together identify the tab; clearActiveTabCache takes no arguments, so which
     * tab it clears is held on the native side.
     */
    public static int setActiveTab(String zone, String tabId){
        return nativeSetActiveTab(zone, tabId);
    }

    public static int clearTabCache(String zone, String tabId){
        return nativeClearTabCache(zone, tabId);
    }

    public static int clearZoneCache(String zone){
        return nativeClearZoneCache(zone);
    }

    /**
     * Only the URL is passed; extracting the domain from it happens in native code.
     */
    public static int nukeUrlDomain(String url){
        return nativeNukeUrlDomain(url);
    }

    public static int getCacheSize(){
        return nativeGetCacheSize();
    }

    public static int getZoneCacheSize(String zone){
        return nativeGetZoneCacheSize(zone);
    }

    /**
     * Paired with pageLoadEnded; both forward the URL only and return nothing, so no failure is
     * reported to Java.
     */
    public static void pageLoadStarted(String url){
        nativePageLoadStarted(url);
    }

    public static void pageLoadEnded(String url){
        nativePageLoadEnded(url);
    }

    private static native void nativeEnableCache(boolean enable);
    private static native boolean nativeIsCacheEnabled();
    private static native int nativeSetCacheDbKey(String key);
    private static native int nativeReKeyCacheDb(String key, String newKey);
    private static native int nativeGrindCache();
    private static native int nativeClearActiveTabCache();
    private static native int nativeSetActiveTab(String zone, String tabId);
    private static native int nativeClearTabCache(String zone, String tabId);
    private static native int nativeClearZoneCache(String zone);
    private static native int nativeNukeUrlDomain(String url);
    private static native int nativeGetCacheSize();
    private static native int nativeGetZoneCacheSize(String zone);
    private static native void nativePageLoadStarted(String url);
    private static native void nativePageLoadEnded(String url);
}
