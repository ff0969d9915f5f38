/*
 * Builds a two-element read-only list through ListBuilder; neither element may be null.
 */
package app.util.collect;

import java.util.List;

public final class PairList {


  public static List of(Object element1, Object element2) {
    return ListBuilder.unmodifiableOf(new Object[]{element1, element2});
  }
}
