// Stand-in for Adobe Mobile Services extension v1 (not served here): registering it and install referrers
// only log.
package com.adobe.marketing.mobile;

public class MobileServices {
    private MobileServices() {
    }

    public static void registerExtension() {
        MobileCore.log("MobileServices extension registered");
    }

    public static void processGooglePlayInstallReferrerUrl(String referrerUrl) {
        MobileCore.log("install referrer " + referrerUrl);
    }
}
