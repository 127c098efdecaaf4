// Stand-in for the browser engine's (Chromium) SimpleRecyclerViewMcp.
package org.chromium.ui.modelutil;

public class SimpleRecyclerViewMcp {
    /** Binds a whole item (no single property changed). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(SimpleRecyclerViewMcpBase.ViewBinder binder, Object model, Object view, Void propertyKey) {
        binder.onBindViewHolder(model, view, null);
    }
}
