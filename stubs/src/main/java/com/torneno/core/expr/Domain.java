// Stand-in for the platform's function domains.
package com.torneno.core.expr;

public enum Domain {
  SYS
}
