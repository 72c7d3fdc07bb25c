/*
 * Spring configuration that exposes the user-settings expression functions and reactions. It
 * covers reading and setting a user setting, changing a password, updating external-system
 * credentials, settings metadata, validating a new password, reading subscribed feeds and updating
 * news subscriptions. The injected services are expected to come from the listed imported
 * configurations. Each FunctionSupplier groups several functions under their own FN_ID keys, while
 * reactions are plain beans.
 */
package com.torneno.usersettings;

import com.torneno.ag.AgSpringConfig;
import com.torneno.ag.ExtendedUserService;
import com.torneno.common.config.AppianLegacyServicesSpringConfig;
import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.record.RecordSpringConfig;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.security.SecuritySpringConfig;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.external.ExternalSystemSpringConfig;
import com.torneno.security.external.service.ExternalSystemService;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.applications.ApplicationService;
import com.torneno.suiteapi.personalization.UserProfileService;
import com.torneno.suiteapi.security.external.SecureCredentialsStore;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.tempo.TempoSpringConfig;
import com.torneno.tempo.rdbms.FeedService;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.TypeSpringConfig;
import com.torneno.uidesigner.PasswordVerifier;
import com.torneno.uidesigner.PasswordVerifierSpringConfig;
import com.torneno.usersettings.fn.GetUserSetting;
import com.torneno.usersettings.fn.SetUserSettingReaction;
import com.torneno.usersettings.fn.UpdateExternalCredentialsReaction;
import com.torneno.usersettings.fn.UserSettingsMetadataFunction;
import com.torneno.usersettings.fn.news.GetSubscribedFeedsFunction;
import com.torneno.usersettings.fn.news.UpdateNewsSubscriptionSettingsReaction;
import com.torneno.usersettings.fn.password.ChangePasswordReaction;
import com.torneno.usersettings.fn.password.ValidateNewUserPasswordFunction;
import com.torneno.usersettings.service.UserSettingsService;
import com.google.common.collect.ImmutableMap;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
  // Importing these configurations lets their beans, such as UserSettingsService,
  // ExternalSystemService and FeedService, be injected as method parameters below.
  AgSpringConfig.class,
  AppianSharedSpringConfig.class,
  ExternalSystemSpringConfig.class,
  RecordSpringConfig.class,
  SecuritySpringConfig.class,
  TempoSpringConfig.class,
  TypeSpringConfig.class,
  AppianLegacyServicesSpringConfig.class,
  PasswordVerifierSpringConfig.class,
  UserSettingsServiceSpringConfig.class
})
public class UserSettingsFunctionsSpringConfig {
  // Creates the single GetUserSetting instance that userSettingFunctions registers.
  @Bean
  public GetUserSetting getUserSettingFunction(UserSettingsService userSettingsService) {
    return new GetUserSetting(userSettingsService);
  }

  // This supplier holds only GetUserSetting. Its sibling reaction, SetUserSettingReaction, is
  // defined separately as a bean.
  @Bean
  public FunctionSupplier userSettingFunctions(GetUserSetting getUserSettingFunction) {
    ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
      .put(GetUserSetting.FN_ID, getUserSettingFunction)
      .build();
    return new FunctionSupplier(functions);
  }

  // Writes through the same UserSettingsService that GetUserSetting reads from.
  @Bean
  public SetUserSettingReaction setUserSettingReaction(UserSettingsService userSettingsService) {
    return new SetUserSettingReaction(userSettingsService);
  }

  // Combines the service context provider with ExtendedUserService from the imported AG
  // configuration.
  @Bean
  public ChangePasswordReaction changePasswordReaction(ServiceContextProvider scp, ExtendedUserService extendedUserService) {
    return new ChangePasswordReaction(scp, extendedUserService);
  }

  // Shares ExternalSystemService, OpaqueUrlBuilder and SecureCredentialsStore with the metadata
  // function below.
  @Bean
  public UpdateExternalCredentialsReaction updateExternalCredentialsReaction(ExternalSystemService externalSystemService, OpaqueUrlBuilder opaqueUrlBuilder, SecureCredentialsStore scs) {
    return new UpdateExternalCredentialsReaction(externalSystemService, opaqueUrlBuilder, scs);
  }

  // The qualifier selects the bean named "userProfileService" when more than one
  // UserProfileService exists. The constructor takes userProfileService before the two context
  // providers, which is a different order from these parameters, so keep the order when editing
  // the call.
  @Bean
  public UserSettingsMetadataFunction userSettingsMetadataFunction(ExternalSystemService externalSystemService, OpaqueUrlBuilder opaqueUrlBuilder, SecureCredentialsStore scs, ExtendedDataTypeProvider edtp, TypeService typeService, PasswordVerifier passwordVerifier, ServiceContextProvider serviceContextProvider, SecurityContextProvider securityContextProvider, @Qualifier("userProfileService") UserProfileService userProfileService) {
    return new UserSettingsMetadataFunction(externalSystemService, opaqueUrlBuilder, scs, edtp, typeService, passwordVerifier, userProfileService, serviceContextProvider, securityContextProvider);
  }

  // ValidateNewUserPasswordFunction and GetSubscribedFeedsFunction are created directly with new,
  // so they are not Spring beans and cannot be injected elsewhere. Guava's builder throws
  // IllegalArgumentException at build() if two FN_ID keys are equal.
  @Bean
  public FunctionSupplier userSettingsFunctionSupplier(UserSettingsMetadataFunction userSettingsMetadataFunction, FeedService feedService, ApplicationService applicationService) {
    ImmutableMap<Id, Function> fns = ImmutableMap.<Id, Function>builder()
      .put(UserSettingsMetadataFunction.FN_ID, userSettingsMetadataFunction)
      .put(ValidateNewUserPasswordFunction.FN_ID, new ValidateNewUserPasswordFunction())
      .put(GetSubscribedFeedsFunction.FN_ID, new GetSubscribedFeedsFunction(feedService, applicationService))
      .build();

    return new FunctionSupplier(fns);
  }

  // Uses the same FeedService as GetSubscribedFeedsFunction, so subscription updates and feed
  // reads go through one service.
  @Bean
  public UpdateNewsSubscriptionSettingsReaction updateNewsSubscriptionSettingsReaction(ServiceContextProvider serviceContextProvider, FeedService feedService) {
    return new UpdateNewsSubscriptionSettingsReaction(serviceContextProvider, feedService);
  }
}
