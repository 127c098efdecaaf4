// Stand-in for the browser engine's (Chromium) LazyConstructionPropertyMcp: builds a view only once a
// model says it is visible.
package org.chromium.ui.modelutil;

public class LazyConstructionPropertyMcp {
    public interface VisibilityPredicate<T> {
        boolean isVisible(T model);
    }

    /** Visibility read from a boolean key of the model (the predicate hub files implement). */
    public static boolean b(PropertyModel.WritableBooleanPropertyKey key, PropertyModel model) {
        return model.get(key);
    }
}
