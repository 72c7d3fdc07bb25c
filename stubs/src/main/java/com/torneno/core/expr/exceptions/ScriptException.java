// Stand-in for the platform's checked evaluation error.
package com.torneno.core.expr.exceptions;

public class ScriptException extends Exception {
  public ScriptException(Throwable cause) {
    super(cause);
  }
}
