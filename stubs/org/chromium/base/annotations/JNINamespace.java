// Stand-in for the browser engine's (Chromium) JNI annotation org.chromium.base.annotations.JNINamespace:
// marks the native namespace of a class; nothing reads it here.
package org.chromium.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface JNINamespace {
    String value();
}
