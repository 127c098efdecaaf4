// Stand-in for Adobe Experience Platform Mobile SDK v1's Signal extension (not served here): registering it only
// logs.
package com.adobe.marketing.mobile;

public class Signal {
    private Signal() {
    }

    public static void registerExtension() {
        MobileCore.log("Signal extension registered");
    }
}
