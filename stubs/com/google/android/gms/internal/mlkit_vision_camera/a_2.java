// Stand-in for the shrunk helper class com.google.android.gms.internal.mlkit_vision_camera.a_2 that
// the Compose test-tagged modifiers and the licence protocol's log lines call (no such class is served):
// only the members its callers use.
package com.google.android.gms.internal.mlkit_vision_camera;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

public final class a_2 {
    private a_2() {
    }

    /** The modifier tagged for tests with the tag and its suffix joined ("account" + "_row"). */
    public static Modifier d(String tag, String suffix, Modifier modifier) {
        return TestTagKt.testTag(modifier, tag + suffix);
    }

    /** Appends a T8 element's value to the message begun in builder and logs it under tag. */
    public static void r(com.lanretro.crypto.t8.T8 t8, com.lanretro.crypto.t8.T8.Element element,
            StringBuilder builder, String tag) {
        com.lanretro.symlog.SymLog.d(tag, builder.append(t8.getElement(element)).toString());
    }
}
