// Stand-in for the platform's user profile, read from platform.json.
package com.torneno.suiteapi.personalization;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Timestamp;
import java.time.Instant;

public class UserProfile {
  private final JsonNode user;

  UserProfile(JsonNode user) {
    this.user = user;
  }

  // Null when the password was never changed.
  public Timestamp getPasswordModified() {
    JsonNode changed = user.path("passwordChanged");
    return changed.isTextual() ? Timestamp.from(Instant.parse(changed.asText())) : null;
  }

  public boolean isTemporaryPassword() {
    return user.get("temporary").asBoolean();
  }
}
