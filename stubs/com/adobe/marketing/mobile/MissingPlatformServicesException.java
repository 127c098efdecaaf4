// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
package com.adobe.marketing.mobile;

class MissingPlatformServicesException extends Exception {
    MissingPlatformServicesException(String message) {
        super(message);
    }
}
