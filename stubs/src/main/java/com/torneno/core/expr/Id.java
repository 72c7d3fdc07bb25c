// Stand-in for the platform's function id: a domain, possibly none, and a name.
package com.torneno.core.expr;

public record Id(Domain domain, String name) {
  public Id(String name) {
    this(null, name);
  }
}
