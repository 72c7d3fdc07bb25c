// Stand-in for the platform's string helpers.
package com.torneno.core.expr.portable.string;

public class Strings {
  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }
}
