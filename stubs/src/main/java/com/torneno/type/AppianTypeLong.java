// Stand-in for the platform's ids of object types.
package com.torneno.type;

public class AppianTypeLong {
  public static final Long TEMPO_FEED = 40L;
}
