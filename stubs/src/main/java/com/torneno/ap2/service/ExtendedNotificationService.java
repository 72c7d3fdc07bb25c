// Stand-in for the platform's notification service for user rules and cleanup.
package com.torneno.ap2.service;

import com.torneno.suiteapi.portal.NotificationRule;

import java.util.List;

public interface ExtendedNotificationService {
  NotificationRule[] getTypePrefsForUser(String username, int[] appIds, int[] typeIds);

  void saveNotificationRuleForUser(String username, int[] typeIds, int[][] media, String[][] arg4, String[][] settings, List<Integer> hiddenMedia);

  void deleteExpiredNotificationsRecurring();
}
