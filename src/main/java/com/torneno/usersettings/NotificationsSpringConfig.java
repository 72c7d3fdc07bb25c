/*
 * Spring configuration for notification preferences. It creates the function that reads
 * preferences, the reaction that saves them, a cleanup scheduler driven by
 * NotificationConfiguration, and the converter the save reaction depends on. Only the read
 * function is exposed through a FunctionSupplier keyed by its function id. The imported
 * configurations supply the ServiceContextProvider and NotificationConfiguration beans that are
 * injected here.
 */
package com.torneno.usersettings;

import com.torneno.ap2.service.NotificationConfiguration;
import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.usersettings.fn.notifications.GetNotificationPreferencesFunction;
import com.torneno.usersettings.fn.notifications.NotificationCleanupScheduler;
import com.torneno.usersettings.fn.notifications.SaveNotificationPreferencesReaction;
import com.torneno.usersettings.fn.notifications.ValueConverter;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({AppianSharedSpringConfig.class, NotificationConfiguration.class})
public class NotificationsSpringConfig {

  @Bean
  public GetNotificationPreferencesFunction getNotificationPreferencesFunction() {
    return new GetNotificationPreferencesFunction();
  }

  @Bean
  public ValueConverter valueConverter() {
    return new ValueConverter();
  }

  @Bean
  public SaveNotificationPreferencesReaction saveNotificationPreferencesReaction(ServiceContextProvider scp, ValueConverter valueConverter) {
    return new SaveNotificationPreferencesReaction(scp, valueConverter);
  }

  @Bean
  public NotificationCleanupScheduler notificationCleanupScheduler(NotificationConfiguration configuration) {
    return new NotificationCleanupScheduler(configuration);
  }

  @Bean
  public FunctionSupplier notificationsFunctionSupplier(
      GetNotificationPreferencesFunction getNotificationPreferencesFunction) {

    // Registers only the get-preferences function. The save reaction and the cleanup scheduler are
    // beans but are not registered as functions.
    ImmutableMap<Id, Function> fns = ImmutableMap.<Id, Function>builder()
        .put(GetNotificationPreferencesFunction.FN_ID, getNotificationPreferencesFunction)
        .build();

    return new FunctionSupplier(fns);
  }
}
