// Stand-in for Adobe Experience Platform Mobile SDK v1's Identity extension (not served here): registering it only
// logs.
package com.adobe.marketing.mobile;

public class Identity {
    private Identity() {
    }

    public static void registerExtension() {
        MobileCore.log("Identity extension registered");
    }
}
