// Stand-in for com.squareup.moshi.f_2, a shrunk name inside moshi's package (no such class is served):
// the base f_2.a_2 that the tree's adapter-method classes (a_2, b_2, c_2, d_2, e) extend - a method of
// an adapter object that reads or writes one type, with the JsonAdapter arguments it asks for after
// its own. Only the members those classes use.
package com.squareup.moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

final class f_2 {
  private f_2() {
  }

  abstract static class a_2 {
    /** The type the method reads or writes, and its qualifier annotations. */
    final Type type;
    final Set<? extends Annotation> annotations;
    /** The adapter object and its method. */
    public final Object c;
    public final Method d;
    /** Parameters from index on (up to count) are JsonAdapter arguments, filled in by a(). */
    final int index;
    public final Object[] f;
    /** Whether the method also takes or gives nulls. */
    public final boolean g;

    a_2(Type type, Set<? extends Annotation> annotations, Object instance, Method method, int index,
        int count, boolean nullable) {
      this.type = type;
      this.annotations = annotations;
      this.c = instance;
      this.d = method;
      this.index = index;
      this.f = new Object[Math.max(0, count - index)];
      this.g = nullable;
    }

    /** Looks up the JsonAdapter for each adapter parameter (skipping this factory for its own type). */
    public void a(Moshi moshi, JsonAdapter.Factory factory) {
      Type[] parameters = d.getGenericParameterTypes();
      Annotation[][] parameterAnnotations = d.getParameterAnnotations();
      for (int i = 0; i < f.length; i++) {
        Type parameter = parameters[index + i];
        Type adapted = parameter instanceof ParameterizedType
            ? ((ParameterizedType) parameter).getActualTypeArguments()[0] : parameter;
        Set<Annotation> qualifiers = new LinkedHashSet<>();
        for (Annotation annotation : parameterAnnotations[index + i]) {
          if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
            qualifiers.add(annotation);
          }
        }
        Set<Annotation> quals = Collections.unmodifiableSet(qualifiers);
        f[i] = Types.equals(adapted, type) && quals.equals(annotations)
            ? moshi.nextAdapter(factory, adapted, quals)
            : moshi.adapter(adapted, quals);
      }
    }

    public Object b(JsonReader reader) throws IOException, InvocationTargetException {
      throw new AssertionError();
    }

    /** Calls the method with value first, then the adapter arguments. */
    public Object c(Object value) throws InvocationTargetException {
      Object[] args = new Object[f.length + 1];
      args[0] = value;
      System.arraycopy(f, 0, args, 1, f.length);
      try {
        return d.invoke(c, args);
      } catch (IllegalAccessException e) {
        throw new AssertionError();
      }
    }

    public void d(JsonWriter writer, Object value) throws IOException, InvocationTargetException {
      throw new AssertionError();
    }
  }
}
