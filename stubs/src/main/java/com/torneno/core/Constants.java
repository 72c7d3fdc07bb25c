// Stand-in for the platform's core constants.
package com.torneno.core;

public class Constants {
  public static final int BOOLEAN_TRUE = 1;
  public static final int BOOLEAN_FALSE = 0;
}
