// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
package com.adobe.marketing.mobile;

final class EventType {
    final String a;

    EventType(String name) {
        a = name;
    }
}
