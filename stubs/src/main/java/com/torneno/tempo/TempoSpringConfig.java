// Stand-in for the platform's Spring configuration of news feeds.
package com.torneno.tempo;

import com.torneno.tempo.rdbms.FeedService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TempoSpringConfig {
  @Bean
  public FeedService feedService() {
    return new FeedService();
  }
}
