/*
 * Builds sets that compare elements by reference (==) instead of equals, backed by an
 * IdentityHashMap through Collections.newSetFromMap.
 */
package app.core;

import com.facebook.infer.annotation.Nullsafe;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

@Nullsafe(Nullsafe.Mode.STRICT)
public final class IdentitySets {

  public static <E> Set<E> newIdentitySet() {
    return newSetFromMap(new IdentityHashMap<E, Boolean>());
  }

  public static <E> Set<E> newSetFromMap(Map<E, Boolean> map) {
    return Collections.newSetFromMap(map);
  }
}
