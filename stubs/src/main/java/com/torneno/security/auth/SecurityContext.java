// Stand-in for the platform's security context: how the user signed in.
package com.torneno.security.auth;

import com.fasterxml.jackson.databind.JsonNode;

public class SecurityContext {
  private final JsonNode user;

  SecurityContext(JsonNode user) {
    this.user = user;
  }

  public boolean isAuthenticatedByAppianInternalProvider() {
    return user.get("internalProvider").asBoolean();
  }

  public boolean isLoggedInThroughSaml() {
    return user.get("saml").asBoolean();
  }
}
