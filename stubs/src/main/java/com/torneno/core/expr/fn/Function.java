// Stand-in for the platform's expression function.
package com.torneno.core.expr.fn;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;

public abstract class Function {
  public abstract Value eval(EvalPath evalPath, Value[] args, AppianScriptContext context) throws ScriptException;

  public boolean hideFromTrace() {
    return false;
  }

  protected void check(Value[] args, int count) {
    ParameterCountException.check(args, count, count);
  }

  protected void check(Value[] args, int min, int max) {
    ParameterCountException.check(args, min, max);
  }
}
