// Stand-in for the platform's Spring configuration of its older services.
package com.torneno.common.config;

import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suiteapi.applications.ApplicationService;
import com.torneno.suiteapi.personalization.UserProfileService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppianLegacyServicesSpringConfig {
  @Bean
  public ApplicationService applicationService() {
    return new ApplicationService();
  }

  @Bean
  public UserProfileService userProfileService() {
    return new UserProfileService();
  }

  @Bean
  public AdminSecurityConfiguration adminSecurityConfiguration() {
    return new AdminSecurityConfiguration();
  }
}
