// Stand-in for the platform's Spring configuration of types.
package com.torneno.type;

import com.torneno.suiteapi.type.TypeService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TypeSpringConfig {
  @Bean
  public ExtendedDataTypeProvider extendedDataTypeProvider() {
    return new ExtendedDataTypeProvider();
  }

  @Bean
  public TypeService typeService() {
    return new TypeService();
  }
}
