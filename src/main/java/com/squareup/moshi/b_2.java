/*
 * Writes by reflectively calling d on c with the writer and value first, followed by the elements
 * of f.
 */
package com.squareup.moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Set;

class b_2 extends f_2.a_2 {
  public b_2(Type type, Set<? extends Annotation> annotations, Object instance, Method method, int index, int count, boolean nullable) {
    super(type, annotations, instance, method, index, count, nullable);
  }

  @Override public final void d(JsonWriter writer, Object value) throws InvocationTargetException {
    // For example, with two entries in f, args is [writer, value, f[0], f[1]].
    Object[] args = new Object[f.length + 2];
    args[0] = writer;
    args[1] = value;
    System.arraycopy(f, 0, args, 2, f.length);
    try {
      d.invoke(c, args);
    } catch (IllegalAccessException e) {
      // Access failure is treated as impossible here.
      throw new AssertionError();
    }
  }
}
