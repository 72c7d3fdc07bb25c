// Stand-in for the platform's service constants.
package com.torneno.suiteapi.common;

public class Constants {
  public static final int SORT_ORDER_ASCENDING = 0;
}
