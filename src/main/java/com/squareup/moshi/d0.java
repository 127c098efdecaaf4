/*
 * A placeholder adapter whose read and write both throw AssertionError, plus a factory a that
 * never supplies an adapter.
 */
package com.squareup.moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

final class d0<T> extends JsonAdapter<T> {
  public static final JsonAdapter.Factory a = new JsonAdapter.Factory() {
    // Returning null for every type lets Moshi move on to other factories.
    @Override public final JsonAdapter<?> create(Type type, Set<? extends Annotation> s, Moshi moshi) {
      return null;
    }
  };

  @Override public final T fromJson(JsonReader reader) {
    throw new AssertionError();
  }

  @Override public final void toJson(JsonWriter writer, T value) {
    throw new AssertionError();
  }
}
