// Stand-in for the platform's audit log of notification setting changes.
package com.torneno.ap2.ns;

import com.torneno.suiteapi.portal.Application;
import com.torneno.suiteapi.portal.NotificationService;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class NotificationLogger {
  private static final Logger LOG = Logger.getLogger(NotificationLogger.class);

  public void logSettingsChanges(NotificationService notificationService, String username, int[] media, String[] settings, int typeId, String environmentType) {
    String type = String.valueOf(typeId);
    for (Application application : notificationService.getApplications()) {
      for (NotificationType notificationType : application.getNotificationTypes()) {
        if (notificationType.getId() == typeId) {
          type = notificationType.getKey();
        }
      }
    }
    LOG.info(username + " set notification type " + type + " to media " + Arrays.toString(media) + " with settings "
        + Arrays.toString(settings) + " in " + environmentType);
  }
}
