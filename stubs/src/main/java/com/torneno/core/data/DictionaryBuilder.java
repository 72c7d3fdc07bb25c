// Stand-in for the platform's dictionary builder.
package com.torneno.core.data;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.LinkedHashMap;
import java.util.Map;

public class DictionaryBuilder {
  private final Map<String, Value> map = new LinkedHashMap<>();

  public static DictionaryBuilder builder() {
    return new DictionaryBuilder();
  }

  public DictionaryBuilder add(String key, Value value) {
    map.put(key, value);
    return this;
  }

  public Value buildValue() {
    return Type.MAP.valueOf(ImmutableDictionary.of(map));
  }
}
