// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
package com.adobe.marketing.mobile;

final class StringUtils {
    private StringUtils() {
    }

    /** True for null or empty text. */
    static boolean a(String text) {
        return text == null || text.isEmpty();
    }
}
