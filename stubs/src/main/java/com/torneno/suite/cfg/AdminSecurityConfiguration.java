// Stand-in for the platform's security settings: the minimum password age from platform.json.
package com.torneno.suite.cfg;

import com.torneno.host.PlatformData;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;

public class AdminSecurityConfiguration {
  public int getMinPasswordAge() {
    return PlatformData.data().get("passwordRules").get("minAgeDays").asInt();
  }

  // A temporary password, or one never changed, is always of age.
  public boolean isPasswordMinimumAge(boolean isTemporaryPassword, Timestamp passwordLastChanged) {
    return isTemporaryPassword || passwordLastChanged == null
        || !passwordLastChanged.toInstant().plus(Duration.ofDays(getMinPasswordAge())).isAfter(Instant.now());
  }
}
