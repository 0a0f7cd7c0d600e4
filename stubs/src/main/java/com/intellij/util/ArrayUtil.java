// Stand-in for the platform's array utilities.
package com.intellij.util;

import java.util.Arrays;

public class ArrayUtil {
  public static int indexOf(final Object[] array, final Object element) {
    return Arrays.asList(array).indexOf(element);
  }
}
