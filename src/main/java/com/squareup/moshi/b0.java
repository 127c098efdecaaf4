package com.squareup.moshi;

import com.squareup.moshi.internal.Util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Returns the adapter when the requested type matches and carries no annotations.
 */
class b0 implements JsonAdapter.Factory {

  public final Type a;
  public final JsonAdapter b;

  public b0(Type type, JsonAdapter adapter) {
    this.a = type;
    this.b = adapter;
  }

  @Override public final JsonAdapter<?> create(Type targetType, Set<? extends Annotation> annotations, Moshi moshi) {
    return annotations.isEmpty() && Util.typesMatch(a, targetType) ? b : null;
  }
}
