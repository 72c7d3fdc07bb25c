// Stand-in for the platform's notification service.
package com.torneno.suiteapi.portal;

public interface NotificationService {
  Application[] getApplications();
}
