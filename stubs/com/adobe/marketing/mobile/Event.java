// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
package com.adobe.marketing.mobile;

class Event {
    final String a;
    final EventType b;
    final EventSource c;

    Event(String name, EventType type, EventSource source) {
        a = name;
        b = type;
        c = source;
    }
}
