// Stand-in for the platform's error for a wrong number of function arguments.
package com.torneno.core.expr.exceptions;

import com.torneno.core.expr.portable.Value;

public class ParameterCountException extends RuntimeException {
  public ParameterCountException(String message) {
    super(message);
  }

  public static void check(Value[] args, int min, int max) {
    if (args.length < min || args.length > max) {
      throw new ParameterCountException("Expected " + min + " to " + max + " arguments, got " + args.length);
    }
  }
}
