// Stand-in for the platform's credential attribute of an external system.
package com.torneno.security.external;

import com.fasterxml.jackson.databind.JsonNode;

public class SecuredAttribute {
  private final JsonNode node;

  SecuredAttribute(JsonNode node) {
    this.node = node;
  }

  public String getName() {
    return node.get("name").asText();
  }

  public String getKey() {
    return node.get("key").asText();
  }

  public boolean isShowValueOnUi() {
    return node.get("showValueOnUi").asBoolean();
  }
}
