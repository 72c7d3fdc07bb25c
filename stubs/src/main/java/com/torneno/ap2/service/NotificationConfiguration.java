// Stand-in for the platform's notification settings: the cleanup flag and period in platform.json.
package com.torneno.ap2.service;

import com.torneno.host.PlatformData;

import org.springframework.context.annotation.Configuration;

@Configuration
public class NotificationConfiguration {
  public boolean isExpiredNotificationCleanupEnabled() {
    return PlatformData.data().get("cleanup").get("enabled").asBoolean();
  }

  public long getNotificationCleanUpPeriodMs() {
    return PlatformData.data().get("cleanup").get("periodMs").asLong();
  }
}
