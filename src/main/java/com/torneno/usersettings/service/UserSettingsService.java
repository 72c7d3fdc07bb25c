/*
 * Keeps per-user settings as strings, each user's values apart from every other user's. Reads
 * give an empty Optional for a property the user never set.
 */
package com.torneno.usersettings.service;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class UserSettingsService {
  private final Map<String, Map<String, String>> settingsByUser = new ConcurrentHashMap<>();

  public Optional<String> getUserSetting(String username, String property) {
    return Optional.ofNullable(settingsByUser.getOrDefault(username, Map.of()).get(property));
  }

  public void setUserSetting(String username, String property, String value) {
    settingsByUser.computeIfAbsent(username, user -> new ConcurrentHashMap<>()).put(property, value);
  }
}
