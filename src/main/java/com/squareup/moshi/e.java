/*
 * Reads a value with adapter h, then passes the decoded value to c and returns its result. a must
 * run before b, since h is null until a sets it.
 */
package com.squareup.moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Set;

class e extends f_2.a_2 {

  public final Type[] i;
  public final Type j;
  public final Set<? extends Annotation> k;
  public final Set<? extends Annotation> l;
  public JsonAdapter h;

  public e(Type valueType, Set<? extends Annotation> annotations, Object instance, Method method, int index, boolean nullable, Type[] types, Type valueType2, Set<? extends Annotation> annotations2, Set<? extends Annotation> adapterAnnotations) {
    super(valueType, annotations, instance, method, index, 1, nullable);
    this.i = types;
    this.j = valueType2;
    this.k = annotations2;
    this.l = adapterAnnotations;
  }

  @Override public final void a(Moshi moshi, JsonAdapter.Factory delegate) {
    super.a(moshi, delegate);
    // The lookup here uses i[0] and k; j and l take part only in the equality test that decides
    // whether to skip past the delegate factory.
    h = Types.equals(i[0], j) && k.equals(l)
        ? moshi.nextAdapter(delegate, i[0], k)
        : moshi.adapter(i[0], k);
  }

  @Override public final Object b(JsonReader reader) throws IOException, InvocationTargetException {
    // h decodes the JSON first, so c always receives an already-typed value rather than the
    // reader.
    Object value = h.fromJson(reader);
    return c(value);
  }
}
