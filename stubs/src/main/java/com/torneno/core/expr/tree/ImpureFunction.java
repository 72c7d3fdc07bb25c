// Stand-in for the platform's marker of functions whose result is not cached.
package com.torneno.core.expr.tree;

public interface ImpureFunction {
}
