// Stand-in for the platform's publicly callable expression function.
package com.torneno.core.expr.fn;

public abstract class PublicFunction extends Function {
}
