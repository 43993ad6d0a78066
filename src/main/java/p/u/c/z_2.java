package p.u.c;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class z_2 {
  public final ArrayList<Object> a_4;

  public z_2(int initialCapacity) {
    this.a_4 = new ArrayList<Object>(initialCapacity);
  }

  /**
   * Flattens an array, Collection, Iterable or Iterator into a_4 one element per entry. A null
   * expression adds nothing, and any other type throws UnsupportedOperationException.
   */
  public void a(Object expression) {
    if (expression == null) {
      return;
    }

    if (expression instanceof Object[]) {
      Object[] arr = (Object[]) expression;
      if (arr.length > 0) {
        a_4.ensureCapacity(a_4.size() + arr.length);
        Collections.addAll(a_4, arr);
      }
    } else if (expression instanceof Collection) {
      // Collection is tested before Iterable because every Collection is also Iterable. addAll
      // copies it in one call.
      a_4.addAll((Collection<?>) expression);
    } else if (expression instanceof Iterable) {
      for (Object e : (Iterable<?>) expression) {
        a_4.add(e);
      }
    } else if (expression instanceof Iterator) {
      // The iterator is drained and left exhausted.
      Iterator<?> iterator = (Iterator<?>) expression;
      while (iterator.hasNext()) {
        a_4.add(iterator.next());
      }
    } else {
      throw new UnsupportedOperationException(
          new StringBuilder("Don't know how to spread ").append(expression.getClass()).toString());
    }
  }

  public int b() {
    return a_4.size();
  }
}
