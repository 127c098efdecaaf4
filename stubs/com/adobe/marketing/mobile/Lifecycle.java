// Stand-in for Adobe Experience Platform Mobile SDK v1's Lifecycle extension (not served here): registering it only
// logs.
package com.adobe.marketing.mobile;

public class Lifecycle {
    private Lifecycle() {
    }

    public static void registerExtension() {
        MobileCore.log("Lifecycle extension registered");
    }
}
