// Stand-in for the platform's evaluation path.
package com.torneno.core.expr;

public class EvalPath {
}
