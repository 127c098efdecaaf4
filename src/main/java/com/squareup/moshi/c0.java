/*
 * As a JsonAdapter.Factory, Moshi calls create for each lookup, and a null answer passes the
 * lookup on to later factories.
 */
package com.squareup.moshi;

import com.squareup.moshi.internal.Util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Matches one type and an annotation and returns the specified adapter.
 */
class c0 implements JsonAdapter.Factory {

  public final Type a;
  public final Class b;
  public final JsonAdapter c;

  public c0(Type type, Class annotation, JsonAdapter adapter) {
    this.a = type;
    this.b = annotation;
    this.c = adapter;
  }

  @Override
  public final JsonAdapter<?> create(Type targetType, Set<? extends Annotation> annotations, Moshi moshi) {
    // Rejects a type mismatch or any annotation count other than one: {b} yields c, while {b,
    // other} or {} yields null.
    if (!Util.typesMatch(a, targetType) || annotations.size() != 1) return null;
    return Util.isAnnotationPresent(annotations, b) ? c : null;
  }
}
