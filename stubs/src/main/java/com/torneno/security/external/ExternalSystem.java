// Stand-in for the platform's external system, read from platform.json.
package com.torneno.security.external;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public class ExternalSystem {
  private final JsonNode node;

  public ExternalSystem(JsonNode node) {
    this.node = node;
  }

  public String getKey() {
    return node.get("key").asText();
  }

  public String getName() {
    return node.get("name").asText();
  }

  public boolean isShowPerUser() {
    return node.get("showPerUser").asBoolean();
  }

  public List<SecuredAttribute> getAttributes() {
    List<SecuredAttribute> attributes = new ArrayList<>();
    node.get("attributes").forEach(attribute -> attributes.add(new SecuredAttribute(attribute)));
    return attributes;
  }
}
