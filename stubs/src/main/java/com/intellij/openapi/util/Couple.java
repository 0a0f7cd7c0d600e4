// Stand-in for the platform's pair of two values of one type.
package com.intellij.openapi.util;

public final class Couple<T> {
  public final T first;
  public final T second;

  private Couple(final T first, final T second) {
    this.first = first;
    this.second = second;
  }

  public static <T> Couple<T> of(final T first, final T second) {
    return new Couple<T>(first, second);
  }
}
