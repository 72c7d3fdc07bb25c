// Stand-in for the platform's CDT of one attribute in an external system's credential form.
package com.torneno.type.cdt;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.type.ExtendedDataTypeProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserDtoExternalSystemAttributeMetadata {
  private final Map<String, Value> fields = new LinkedHashMap<>();

  public UserDtoExternalSystemAttributeMetadata(ExtendedDataTypeProvider edtp) {
  }

  public void setName(String name) {
    fields.put("name", Type.STRING.valueOf(name));
  }

  public void setKey(String key) {
    fields.put("key", Type.STRING.valueOf(key));
  }

  public void setValue(String value) {
    fields.put("value", Type.STRING.valueOf(value));
  }

  public void setMasked(boolean masked) {
    fields.put("masked", Type.BOOLEAN.valueOf(masked ? 1 : 0));
  }

  Record toRecord() {
    return new Record(ImmutableDictionary.of(fields));
  }
}
