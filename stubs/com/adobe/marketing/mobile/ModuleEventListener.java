// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
package com.adobe.marketing.mobile;

abstract class ModuleEventListener<T> {
    protected final T a;
    final EventType b;
    final EventSource c;

    ModuleEventListener(T module, EventType type, EventSource source) {
        a = module;
        b = type;
        c = source;
    }

    public abstract void hear(Event event);
}
