// Stand-in for the platform's lookup of its services.
package com.torneno.suiteapi.common;

import com.torneno.ap2.service.NotificationServiceJavaImpl;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suiteapi.portal.NotificationService;

public class ServiceLocator {
  private static final NotificationServiceJavaImpl NOTIFICATIONS = new NotificationServiceJavaImpl();

  public static NotificationService getNotificationService(ServiceContext sc) {
    return NOTIFICATIONS;
  }

  public static Object getService(ServiceContext sc, String serviceName) {
    if ("extended-notification-service".equals(serviceName)) {
      return NOTIFICATIONS;
    }
    throw new IllegalArgumentException("No service named " + serviceName);
  }

  public static ServiceContext getAdministratorServiceContext() {
    return ServiceContextFactory.getAdministratorServiceContext();
  }
}
