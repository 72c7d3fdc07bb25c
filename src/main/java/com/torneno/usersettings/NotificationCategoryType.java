/*
 * Top-level notification categories, each identified by a string key that subcategories expose
 * through getCategoryTypeKey.
 */
package com.torneno.usersettings;

public enum NotificationCategoryType {
  TASKS("tasks"),
  NEWS("news");

  public final String key;

  private NotificationCategoryType(String key) {
    this.key = key;
  }
}
