/*
 * Periodic job that deletes expired notifications through the extended notification service,
 * running with the administrator service context. The scheduler calls shouldRun to check the
 * configuration flag and waits a fixed delay, read from the configuration, between runs.
 */
package com.torneno.usersettings.fn.notifications;

import com.torneno.ap2.service.ExtendedNotificationService;
import com.torneno.ap2.service.NotificationConfiguration;
import com.torneno.object.schedule.FixedDelayTriggerBasedRunnable;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ServiceLocator;

public class NotificationCleanupScheduler extends FixedDelayTriggerBasedRunnable {

  private final NotificationConfiguration config;

  public NotificationCleanupScheduler(NotificationConfiguration config) {
    this.config = config;
  }

  @Override
  public void run() {
    ServiceContext adminSc = ServiceLocator.getAdministratorServiceContext();
    ExtendedNotificationService ens = (ExtendedNotificationService) ServiceLocator.getService(adminSc, "extended-notification-service");
    ens.deleteExpiredNotificationsRecurring();
  }

  @Override
  public boolean shouldRun() {
    return config.isExpiredNotificationCleanupEnabled();
  }

  @Override
  public String getKey() {
    return "notification-cleanup-scheduler";
  }

  @Override
  protected int getFixedDelay() {
    // The period in milliseconds is narrowed to int, so it must not exceed Integer.MAX_VALUE to
    // keep its value.
    return (int)config.getNotificationCleanUpPeriodMs();
  }
}
