// Stand-in for the platform's news feed, read from platform.json.
package com.torneno.tempo.rdbms;

import com.fasterxml.jackson.databind.JsonNode;

public class Feed {
  private final JsonNode node;

  Feed(JsonNode node) {
    this.node = node;
  }

  public Long getId() {
    return node.get("id").asLong();
  }

  public String getName() {
    return node.get("name").asText();
  }

  public String getDescription() {
    return node.get("description").asText();
  }

  public boolean isShowInCatalog() {
    return node.get("showInCatalog").asBoolean();
  }
}
