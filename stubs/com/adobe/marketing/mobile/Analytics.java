// Stand-in for Adobe Analytics extension v1 (not served here): no analytics server, so no visitor
// identifier is ever assigned and the callback gets null.
package com.adobe.marketing.mobile;

public class Analytics {
    private Analytics() {
    }

    public static void registerExtension() {
        MobileCore.log("Analytics extension registered");
    }

    public static void getVisitorIdentifier(AdobeCallback<String> callback) {
        callback.call(null);
    }
}
