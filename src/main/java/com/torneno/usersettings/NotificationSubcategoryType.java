/*
 * Groups notification setting types into subcategories, each tied to exactly one top-level
 * category. For example, NEW_TASKS and TASK_UPDATES belong to TASKS and the rest belong to NEWS.
 */
package com.torneno.usersettings;

public enum NotificationSubcategoryType {

  NEW_TASKS("newTasks", NotificationCategoryType.TASKS),
  TASK_UPDATES("taskUpdates", NotificationCategoryType.TASKS),
  PUBLISHED_NEWS("publishedNews", NotificationCategoryType.NEWS),
  HAZARDS_ON("hazardsOn", NotificationCategoryType.NEWS),
  SHARED_NEWS("sharedNews", NotificationCategoryType.NEWS),
  COMMENTS_ON("commentsOn", NotificationCategoryType.NEWS);

  public final String key;
  public final NotificationCategoryType categoryType;

  private NotificationSubcategoryType(String key, NotificationCategoryType notificationCategory) {
    this.key = key;
    this.categoryType = notificationCategory;
  }

  /**
   * Matches keys case-insensitively and returns null for an unknown or null key.
   */
  public static NotificationSubcategoryType fromKey(String key) {
    for (NotificationSubcategoryType subcategoryType : NotificationSubcategoryType.values()) {
      if (subcategoryType.key.equalsIgnoreCase(key)) {
        return subcategoryType;
      }
    }
    return null;
  }

  /**
   * Returns the parent category's key, for example "tasks" for TASK_UPDATES.
   */
  public String getCategoryTypeKey() {
    return categoryType.key;
  }
}
