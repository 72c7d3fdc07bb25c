// Stand-in for the platform's stored state: platform.json, read once per start, and the current user.
package com.torneno.host;

import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class PlatformData {
  private static ObjectNode data;
  private static ServiceContext current;

  private PlatformData() {
  }

  private static ObjectNode read() {
    try {
      return (ObjectNode) new ObjectMapper().readTree(PlatformData.class.getResource("/platform.json"));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  // Starts again from the data file, dropping every change made since.
  public static void load() {
    data = read();
  }

  public static ObjectNode data() {
    return data;
  }

  // The user node of that name, or null for a user the platform doesn't know.
  public static ObjectNode user(String name) {
    for (JsonNode user : data.get("users")) {
      if (user.get("name").asText().equals(name)) {
        return (ObjectNode) user;
      }
    }
    return null;
  }

  // The current user's entry in a per-user section such as "credentials", made when missing.
  public static ObjectNode userSection(String section) {
    return data.withObjectProperty(section).withObjectProperty(current.getName());
  }

  public static void setCurrentUser(String name) {
    current = ServiceContextFactory.getServiceContext(name);
  }

  public static ServiceContext current() {
    return current;
  }
}
