// Stand-in for the platform's notification application, read from platform.json.
package com.torneno.suiteapi.portal;

import com.torneno.ap2.ns.NotificationType;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public class Application {
  private final JsonNode node;

  public Application(JsonNode node) {
    this.node = node;
  }

  public NotificationType[] getNotificationTypes() {
    List<NotificationType> types = new ArrayList<>();
    node.get("types").forEach(type -> types.add(new NotificationType(type)));
    return types.toArray(new NotificationType[0]);
  }

  public int getId() {
    return node.get("id").asInt();
  }
}
