// Stand-in for the platform's set of credential values for an external system.
package com.torneno.security.external;

import java.util.LinkedHashMap;
import java.util.Map;

public class ThirdPartyCredentialsImpl {
  final Map<String, String> values;

  private ThirdPartyCredentialsImpl(Map<String, String> values) {
    this.values = values;
  }

  public static Builder getBuilder() {
    return new Builder();
  }

  public static class Builder {
    private final Map<String, String> values = new LinkedHashMap<>();

    public Builder addValue(String key, String value) {
      values.put(key, value);
      return this;
    }

    public ThirdPartyCredentialsImpl build() {
      return new ThirdPartyCredentialsImpl(values);
    }
  }
}
