// Stand-in for the platform's rule by which a user gets one notification type on one medium.
package com.torneno.suiteapi.portal;

import java.util.Map;

public class NotificationRule {
  private final String type;
  private final int typeId;
  private final String medium;
  private final Map<String, Object> options;

  public NotificationRule(String type, int typeId, String medium, Map<String, Object> options) {
    this.type = type;
    this.typeId = typeId;
    this.medium = medium;
    this.options = options;
  }

  public String getType() {
    return type;
  }

  public int getTypeId() {
    return typeId;
  }

  public String getMedium() {
    return medium;
  }

  public Map<String, Object> getOptions() {
    return options;
  }
}
