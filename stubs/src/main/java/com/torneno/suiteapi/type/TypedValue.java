// Stand-in for the platform's value tagged with its data type.
package com.torneno.suiteapi.type;

import com.torneno.core.data.Record;
import com.torneno.core.expr.portable.Type;

public class TypedValue {
  private final Type<Record[]> type;
  private final Object value;

  public TypedValue(Type<Record[]> type, Object value) {
    this.type = type;
    this.value = value;
  }

  public Type<Record[]> getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }
}
