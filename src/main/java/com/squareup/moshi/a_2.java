/*
 * Wraps a pair of reflective to/from methods as a JsonAdapter, falling back to the delegate
 * adapter for whichever direction has no method. Nulls are read or written directly unless that
 * method's g flag is set, and exceptions thrown inside the method are unwrapped.
 */
package com.squareup.moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Set;

class a_2 extends JsonAdapter<Object> {
  public final JsonAdapter b;
  public final f_2.a_2 a;
  public final f_2.a_2 c;
  public final Set<? extends Annotation> d;
  public final Type e;

  public a_2(f_2.a_2 toMethod, JsonAdapter delegate, Moshi moshi, f_2.a_2 fromMethod, Set<? extends Annotation> annotations, Type type) {
    this.a = toMethod;
    this.b = delegate;
    this.c = fromMethod;
    this.d = annotations;
    this.e = type;
  }

  @Override public final Object fromJson(JsonReader reader) throws IOException {
    // With no from-method, reading goes straight to the delegate.
    if (c == null) return b.fromJson(reader);

    if (c.g || reader.peek() != JsonReader.Token.NULL) {
      try {
        return c.b(reader);
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof IOException) {
          throw (IOException) cause;
        }
        throw new JsonDataException(cause + " at " + reader.getPath(), cause);
      }
    }

    // A null token with g unset is consumed without calling the method.
    reader.nextNull();
    return null;
  }

  @Override public final void toJson(JsonWriter writer, Object value) throws IOException {
    // With no to-method, writing goes straight to the delegate, which then handles null itself.
    if (a == null) {
      b.toJson(writer, value);
    } else if (a.g || value != null) {
      try {
        a.d(writer, value);
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof IOException) {
          throw (IOException) cause;
        }
        throw new JsonDataException(cause + " at " + writer.getPath(), cause);
      }
    } else {
      writer.nullValue();
    }
  }

  @Override public final String toString() {
    return "JsonAdapter" + d + "(" + e + ")";
  }
}
