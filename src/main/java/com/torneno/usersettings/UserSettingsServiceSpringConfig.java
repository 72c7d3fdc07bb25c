/*
 * Spring configuration that provides the UserSettingsService read by GetUserSetting and written
 * by SetUserSettingReaction.
 */
package com.torneno.usersettings;

import com.torneno.usersettings.service.UserSettingsService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class UserSettingsServiceSpringConfig {
  @Bean
  public UserSettingsService userSettingsService() {
    return new UserSettingsService();
  }
}
