// Stand-in for the platform's conversions between typed values and expression values.
package com.torneno.core;

import com.torneno.core.data.Record;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypedValue;

import java.util.Arrays;

public class API {
  // A typed list of CDT values becomes a list of records.
  public static Value typedValueToValue(TypedValue typedValue) {
    Object[] items = (Object[]) typedValue.getValue();
    return typedValue.getType().valueOf(Arrays.copyOf(items, items.length, Record[].class));
  }
}
