// Stand-in for the platform's notification type, read from platform.json.
package com.torneno.ap2.ns;

import com.fasterxml.jackson.databind.JsonNode;

public class NotificationType {
  private final JsonNode node;

  public NotificationType(JsonNode node) {
    this.node = node;
  }

  public String getKey() {
    return node.get("key").asText();
  }

  public int getId() {
    return node.get("id").asInt();
  }
}
