// Stand-in for the platform's CDT of one external system's credential form.
package com.torneno.type.cdt;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.type.ExtendedDataTypeProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserDtoExternalSystemMetadata {
  private final List<UserDtoExternalSystemAttributeMetadata> attrs = new ArrayList<>();
  private String title;
  private String chemChars;
  private String opaqueKey;

  public UserDtoExternalSystemMetadata(ExtendedDataTypeProvider edtp) {
  }

  public List<UserDtoExternalSystemAttributeMetadata> getAttrs() {
    return attrs;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setChemChars(String chars) {
    this.chemChars = chars;
  }

  public void setOpaqueKey(String opaqueKey) {
    this.opaqueKey = opaqueKey;
  }

  public Record toTypedValue_Value() {
    Map<String, Value> fields = new LinkedHashMap<>();
    fields.put("title", Type.STRING.valueOf(title));
    fields.put("chemChars", Type.STRING.valueOf(chemChars));
    fields.put("opaqueKey", Type.STRING.valueOf(opaqueKey));
    fields.put("attrs", Type.LIST_OF_RECORD.valueOf(attrs.stream().map(UserDtoExternalSystemAttributeMetadata::toRecord).toArray(Record[]::new)));
    return new Record(ImmutableDictionary.of(fields));
  }
}
