// Stand-in for the platform's Spring configuration of password checks.
package com.torneno.uidesigner;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PasswordVerifierSpringConfig {
  @Bean
  public PasswordVerifier passwordVerifier() {
    return new PasswordVerifier();
  }
}
