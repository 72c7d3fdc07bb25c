// Stand-in for the platform's type conversions.
package com.torneno.core.type;

public class Cast {
  // The stand-in's timestamps count milliseconds since the epoch.
  public static double toKTimestamp(long millis) {
    return millis;
  }
}
