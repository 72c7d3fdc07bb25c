// Stand-in for the platform's store of the current user's credentials, kept in platform.json's state.
package com.torneno.suiteapi.security.external;

import com.torneno.host.PlatformData;

import java.util.LinkedHashMap;
import java.util.Map;

public class SecureCredentialsStore {
  public Map<String, String> getUserSecuredValues(String externalSystemKey) {
    Map<String, String> values = new LinkedHashMap<>();
    PlatformData.userSection("credentials").path(externalSystemKey).properties()
        .forEach(value -> values.put(value.getKey(), value.getValue().asText()));
    return values;
  }
}
