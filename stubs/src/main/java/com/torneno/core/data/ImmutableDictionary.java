// Stand-in for the platform's dictionary: an unmodifiable map of names to Values.
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ImmutableDictionary {
  private final Map<String, Value> map;

  private ImmutableDictionary(Map<String, Value> map) {
    this.map = Collections.unmodifiableMap(new LinkedHashMap<>(map));
  }

  public static ImmutableDictionary of(Map<String, Value> map) {
    return new ImmutableDictionary(map);
  }

  public static ImmutableDictionary empty() {
    return new ImmutableDictionary(Collections.emptyMap());
  }

  public Value get(String key) {
    return map.get(key);
  }

  public Value getValue(String key) {
    return map.get(key);
  }

  public Set<String> keySet() {
    return map.keySet();
  }
}
