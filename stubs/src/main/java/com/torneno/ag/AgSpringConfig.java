// Stand-in for the platform's Spring configuration of user administration.
package com.torneno.ag;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AgSpringConfig {
  @Bean
  public ExtendedUserService extendedUserService() {
    return new ExtendedUserService();
  }
}
