// Stand-in for the platform's application, read from platform.json.
package com.torneno.suiteapi.applications;

import com.torneno.type.AppianTypeLong;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public class Application {
  public static final int COLUMN_NAME = 1;

  private final JsonNode node;

  Application(JsonNode node) {
    this.node = node;
  }

  // The uuids of the application's objects of that type; feeds are the only type it holds.
  public String[] getObjectsByType(Long type) {
    List<String> uuids = new ArrayList<>();
    if (AppianTypeLong.TEMPO_FEED.equals(type)) {
      node.get("feeds").forEach(feed -> uuids.add(feed.get("uuid").asText()));
    }
    return uuids.toArray(new String[0]);
  }

  public String getName() {
    return node.get("name").asText();
  }
}
