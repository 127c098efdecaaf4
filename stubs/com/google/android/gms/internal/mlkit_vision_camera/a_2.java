// Stand-in for the shrunk helper class com.google.android.gms.internal.mlkit_vision_camera.a_2 that
// the licence protocol's log lines call (no such class is served): only the member its callers use.
package com.google.android.gms.internal.mlkit_vision_camera;

public final class a_2 {
    private a_2() {
    }

    /** Appends a T8 element's value to the message begun in builder and logs it under tag. */
    public static void r(com.lanretro.crypto.t8.T8 t8, com.lanretro.crypto.t8.T8.Element element,
            StringBuilder builder, String tag) {
        com.lanretro.symlog.SymLog.d(tag, builder.append(t8.getElement(element)).toString());
    }
}
