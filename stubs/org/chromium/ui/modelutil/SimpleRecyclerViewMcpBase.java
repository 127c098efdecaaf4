// Stand-in for the browser engine's (Chromium) SimpleRecyclerViewMcpBase.
package org.chromium.ui.modelutil;

public class SimpleRecyclerViewMcpBase {
    public interface ViewBinder<M, V, P> {
        void onBindViewHolder(M model, V view, P propertyKey);
    }
}
