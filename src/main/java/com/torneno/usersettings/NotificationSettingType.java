/*
 * Lists every user-facing notification preference. Each one ties a settings key to the key the
 * notification service uses for the same notification type, a subcategory, a default on/off value
 * and a flag for push availability. Both static lookups scan all constants in declaration order,
 * compare case-insensitively, and return null when nothing matches. A null argument also yields
 * null, because equalsIgnoreCase(null) is false. NotificationSettingTypeIds uses
 * kNotificationTypeKey to map each constant to the numeric ids that the notification service
 * reports.
 */
package com.torneno.usersettings;

public enum NotificationSettingType {

  // Tasks
  TASK_ASSIGNED_TO_ME("taskAssignedToMe", "NEW_TASK_ME", NotificationSubcategoryType.NEW_TASKS, true),
  TASK_ASSIGNED_TO_ME_AND_OTHERS("taskAssignedToMeAndOthers", "NEW_TASK_OTHERS", NotificationSubcategoryType.NEW_TASKS, true),
  SOCIAL_TASKS_ASSIGNED_CLOSED("socialTasksAssignedToMeHaveBeenClosed", "SOCIAL_TASK_SENT_TO_YOU_CLOSED", NotificationSubcategoryType.TASK_UPDATES, true),
  SOCIAL_TASKS_SENT_CLOSED("socialTasksSentByMeHaveBeenClosed", "SOCIAL_TASK_SENT_BY_YOU_CLOSED", NotificationSubcategoryType.TASK_UPDATES, true),
  SOCIAL_TASKS_ASSIGNED_COMMENTS("commentsAddedOnSocialTaskAssignedToMe", "COMMENT_ON_SOCIAL_TASK_SENT_TO_YOU", NotificationSubcategoryType.TASK_UPDATES, true),
  SOCIAL_TASKS_SENT_COMMENTS("commentsAddedOnSocialTaskSentByMe", "COMMENT_ON_SOCIAL_TASK_SENT_BY_YOU", NotificationSubcategoryType.TASK_UPDATES, true),
  /**
   * This is the only constant that uses the five-argument constructor, so it is the only one with
   * isAvailableForPush set to false.
   */
  TASKS_ESCALATED("tasksHaveBeenEscalated", "TASK_ESCALATED", NotificationSubcategoryType.TASK_UPDATES, true, false),

  // News
  KUDOS_RECEIVED("kudosGivenToMe", "RECEIVED_KUDOS", NotificationSubcategoryType.PUBLISHED_NEWS, true),
  MESSAGE_RECEIVED("messageSentToMe", "MESSAGE_POSTED", NotificationSubcategoryType.PUBLISHED_NEWS, true),
  /**
   * This constant and GROUP_ADDED_AS_A_PARTICIPANT are the only ones whose default value is false,
   * so they start off unless the user turns them on.
   */
  MESSAGE_RECEIVED_BY_GROUP("messageSentToMeAndOthers", "GROUP_MESSAGE_POSTED", NotificationSubcategoryType.PUBLISHED_NEWS,
      false),
  EVENT_ATTRIBUTED("eventAttributedToMe", "POST_ATTRIBUTED_TO_YOU", NotificationSubcategoryType.PUBLISHED_NEWS, true),
  ADDED_AS_A_PARTICIPANT("sharedWithMe", "PARTICIPANT_ADDED", NotificationSubcategoryType.SHARED_NEWS, true),
  GROUP_ADDED_AS_A_PARTICIPANT("sharedWithAGroupIBelongTo", "GROUP_PARTICIPANT_ADDED", NotificationSubcategoryType.SHARED_NEWS, false),
  NEWS_SHARED_WITH_OTHERS("newsSharedWithOthers", "PARTICIPANT_ADDED_TO_YOUR_ENTRY", NotificationSubcategoryType.SHARED_NEWS, true),
  HAZARD_ON_MY_EVENT("systemCreatedHazardOnMyBehalf", "HAZARD_ON_POST", NotificationSubcategoryType.HAZARDS_ON, true),
  COMMENT_OR_STARRED_ON_SYSTEM_EVENT_WITH_HAZARD("commentedOrStarredOnSystemEventWithHazard", "HAZARD_ON_SYSTEM_POST_COMMENTED_ON",
      NotificationSubcategoryType.HAZARDS_ON, true),
  CREATED_COMMENTED_OR_STARRED_ON_MY_SYSTEM_EVENT_WITH_HAZARD("createdCommentedOrStarredOnMySystemEventWithHazard",
      "HAZARD_ON_POST_COMMENTED_ON", NotificationSubcategoryType.HAZARDS_ON, true),
  COMMENT_ON_MESSAGE_I_SENT("onMessageSent", "COMMENT_ON_MESSAGE_TO_GROUP", NotificationSubcategoryType.COMMENTS_ON, true),
  COMMENT_ON_POST_I_CREATED("onPostCreated", "COMMENT_ON_POST_TO_FOLLOWERS", NotificationSubcategoryType.COMMENTS_ON, true),
  COMMENT_ON_KUDOS_I_GAVE("onKudosGiven", "COMMENT_ON_GIVEN_KUDOS", NotificationSubcategoryType.COMMENTS_ON, true),
  COMMENT_ON_KUDOS_RECEIVED("onKudosReceived", "COMMENT_ON_RECEIVED_KUDOS", NotificationSubcategoryType.COMMENTS_ON, true),
  COMMENT_OR_STARRED_ON_KUDOS("onKudosCommentedOrStarred", "COMMENT_ON_KUDOS_COMMENTED_ON", NotificationSubcategoryType.COMMENTS_ON, true),
  COMMENT_OR_STARRED_ON_POST_OR_MESSAGE("onPostOrMessageCommentedOrStarred", "COMMENT_ON_MESSAGE_COMMENTED_ON",
      NotificationSubcategoryType.COMMENTS_ON, true),
  COMMENT_OR_STARRED_SYSTEM_EVENT("commentOrStarredOnSystemEvent", "COMMENT_ON_SYSTEM_POST_COMMENTED_ON", NotificationSubcategoryType.COMMENTS_ON,
      true),
  COMMENT_ON_MY_SYSTEM_EVENT("commentOnSystemEvent", "COMMENT_ON_POST", NotificationSubcategoryType.COMMENTS_ON, true),
  COMMENT_ON_MY_SYSTEM_EVENT_WITH_COMMENT_OR_STAR("createdCommentedOrStarredOnMySystemEvent", "COMMENT_ON_POST_COMMENTED_ON",
      NotificationSubcategoryType.COMMENTS_ON, true);

  public final String key;
  /**
   * This value is matched against NotificationType.getKey() from the notification service when the
   * id maps are built.
   */
  public final String kNotificationTypeKey;
  public final boolean defaultValue;
  /**
   * True for every constant built through the four-argument constructor.
   */
  public final boolean isAvailableForPush;
  public final NotificationSubcategoryType subcategoryType;

  /**
   * Assigns all five fields; every constant reaches this constructor, either directly or through
   * the shorter one.
   */
  private NotificationSettingType(String key, String kNotificationTypeKey, NotificationSubcategoryType subcategoryType,
      boolean defaultValue, boolean isAvailableForPush) {
    this.key = key;
    this.kNotificationTypeKey = kNotificationTypeKey;
    this.subcategoryType = subcategoryType;
    this.defaultValue = defaultValue;
    this.isAvailableForPush = isAvailableForPush;
  }

  /**
   * Defaults isAvailableForPush to true, which is why most constants omit it.
   */
  private NotificationSettingType(String key, String kNotificationTypeKey, NotificationSubcategoryType subcategoryType, boolean defaultValue) {
    this(key, kNotificationTypeKey, subcategoryType, defaultValue, true);
  }

  public NotificationSubcategoryType getSubcategoryType() {
    return subcategoryType;
  }

  /**
   * Searches linearly. If two constants had keys that differed only in case, the first one
   * declared would win.
   */
  public static NotificationSettingType fromKNotificationTypeKey(String kNotificationTypeKey) {
    for (NotificationSettingType settingType : NotificationSettingType.values()) {
      if (settingType.kNotificationTypeKey.equalsIgnoreCase(kNotificationTypeKey)) {
        return settingType;
      }
    }
    return null;
  }

  /**
   * Resolves the settings-facing key, for example "taskAssignedToMe" or "TASKASSIGNEDTOME" to
   * TASK_ASSIGNED_TO_ME. An unknown key returns null.
   */
  public static NotificationSettingType fromKey(String key) {
    for (NotificationSettingType settingType : NotificationSettingType.values()) {
      if (settingType.key.equalsIgnoreCase(key)) {
        return settingType;
      }
    }
    return null;
  }
}
