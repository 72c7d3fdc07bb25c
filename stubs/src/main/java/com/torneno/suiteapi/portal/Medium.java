// Stand-in for the platform's notification media.
package com.torneno.suiteapi.portal;

public class Medium {
  public static final int PORTAL = 0;
  public static final int EMAIL = 1;
  public static final int PUSH = 2;
}
