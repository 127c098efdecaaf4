// Stand-in for the shrunk helper class com.google.android.gms.internal.mlkit_vision_camera.a_2 that
// the Compose constraint classes call (no such class is served): only the members its callers use.
package com.google.android.gms.internal.mlkit_vision_camera;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.Dimension;

public final class a_2 {
    private a_2() {
    }

    /** Shared dimension setup of a constrain scope: width and height fill the linked anchors. */
    public static void p(Dimension.Companion dimension, ConstrainScope scope) {
        scope.setWidth(dimension.getFillToConstraints());
        scope.setHeight(dimension.getFillToConstraints());
    }

    /** Tags the modifier with the caller's test tag plus the element's suffix; no tag, no change. */
    public static Modifier d(String testTag, String suffix, Modifier modifier) {
        return testTag == null ? modifier : TestTagKt.testTag(modifier, testTag + suffix);
    }
}
