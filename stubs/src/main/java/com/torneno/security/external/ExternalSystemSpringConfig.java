// Stand-in for the platform's Spring configuration of external systems.
package com.torneno.security.external;

import com.torneno.security.external.service.ExternalSystemService;
import com.torneno.suiteapi.security.external.SecureCredentialsStore;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExternalSystemSpringConfig {
  @Bean
  public ExternalSystemService externalSystemService() {
    return new ExternalSystemService();
  }

  @Bean
  public SecureCredentialsStore secureCredentialsStore() {
    return new SecureCredentialsStore();
  }
}
