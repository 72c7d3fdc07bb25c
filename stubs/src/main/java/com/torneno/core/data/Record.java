// Stand-in for the platform's CDT record: named field values.
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

public class Record {
  private final ImmutableDictionary fields;

  public Record(ImmutableDictionary fields) {
    this.fields = fields;
  }

  // Gives the field's storage, such as a String or a nested Record[].
  public Object get(String fieldName) {
    Value value = fields.get(fieldName);
    return value == null ? null : value.getValue();
  }

  public ImmutableDictionary getFields() {
    return fields;
  }
}
