// Stand-in for the platform's collection utilities.
package com.intellij.util.containers;

import java.util.LinkedHashSet;

public class ContainerUtil {
  public static <T> LinkedHashSet<T> newLinkedHashSet() {
    return new LinkedHashSet<T>();
  }
}
