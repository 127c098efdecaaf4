/*
 * Reads by handing the JsonReader itself to c and returning its result, with no adapter in
 * between.
 */
package com.squareup.moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Set;

class d_2 extends f_2.a_2 {
  public d_2(Type type, Set<? extends Annotation> annotations, Object instance, Method method, int index, int count, boolean nullable) {
    super(type, annotations, instance, method, index, count, nullable);
  }

  /**
   * Any InvocationTargetException from c propagates for the caller to unwrap.
   */
  @Override public final Object b(JsonReader reader) throws InvocationTargetException {
    return c(reader);
  }
}
