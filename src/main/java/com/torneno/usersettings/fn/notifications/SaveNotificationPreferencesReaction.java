/*
 * Saves a user's changed notification settings for one medium. activate receives the list of
 * changed settings, a medium name and an environment type. It turns each setting's typeId and
 * boolean value into parallel arrays of type ids, media and timing settings, logs the changes,
 * then saves every rule in one bulk call. The service context locale is switched to US for the
 * save and restored in the finally block. The result is a map whose success flag is false whenever
 * any step throws.
 */
package com.torneno.usersettings.fn.notifications;

import com.torneno.ap2.ns.NotificationLogger;
import com.torneno.ap2.service.ExtendedNotificationService;
import com.torneno.ap2.service.NotificationServiceJavaImpl;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.services.ServiceContext;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.portal.Medium;
import com.torneno.suiteapi.portal.NotificationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class SaveNotificationPreferencesReaction implements ReactionFunction{
  private static final Logger LOG = Logger.getLogger(SaveNotificationPreferencesReaction.class);
  private final ServiceContextProvider serviceContextProvider;
  private final ValueConverter valueConverter;
  private static final String SUCCESS_KEY="success";

  /**
   * One-element array holding the string built from the two integers; used for settings turned on.
   */
  public static final String[] TIMING_IMMEDIATE_SETTING = {"," + Integer.toString(2)+ "," + Integer.toString(1)};
  /**
   * Logging gets a one-element array holding an empty string for settings turned off, whereas
   * saving gets the empty array below.
   */
  public static final String[] TIMING_NONE_SETTING_LOGGING = {""};
  private static final String[] TIMING_NONE_SETTING_SAVING = new String[]{};
  public SaveNotificationPreferencesReaction(ServiceContextProvider serviceContextProvider,
      ValueConverter valueConverter) {
    this.serviceContextProvider = serviceContextProvider;
    this.valueConverter = valueConverter;
  }

  @Override
  public String getKey() {
    return "notifications.save";
  }

  @Override
  public Value activate(Value[] args) {
    // Exactly three arguments: changed settings, medium name and environment type.
    ParameterCountException.check(args, 3, 3);
    Value notificationSettingValueMap = args[0];
    Value mediumValue = args[1];
    Value env = args[2];

    ServiceContext serviceContext = serviceContextProvider.get();
    Locale userCurrentLocale = serviceContext.getLocale();
    AppianScriptContext scriptContext =
        AppianScriptContextBuilder.init().serviceContext(serviceContext).buildTop();
    // The medium name becomes its Medium integer constant, which also decides which media are
    // hidden.
    Integer medium = valueConverter.getMediaIntFromString(valueConverter.getStringFromValue(mediumValue, 1));
    List<Integer> hiddenMedia = getHiddenMedia(medium);
    String environmentType = valueConverter.getStringFromValue(env, 2);

    // Rules are saved with the US locale; the user's locale is restored afterwards
    serviceContext.setLocale(Locale.US);
    ExtendedNotificationService extendedNotificationService = ((ExtendedNotificationService)ServiceLocator.getService(serviceContext, "extended-notification-service"));
    String username = serviceContext.getName();
    Map<String, Value> result = new HashMap<>();

    try{
      ImmutableDictionary[] changedSettings = getChangedSettingsMap(notificationSettingValueMap, scriptContext);
      // A null or empty settings list skips all service calls and still reports success.
      if (changedSettings!= null && changedSettings.length!=0) {
        int[] bulkTypeIds = Arrays.stream(changedSettings)
                .mapToInt(newSetting -> valueConverter.getIntFromValue(newSetting.get("typeId"), 1))
                .toArray();
        List<Boolean> immediateTimingList = Arrays.stream(changedSettings)
                .map(newSetting -> valueConverter.getBooleanFromValue(newSetting.get("value"), 1))
                .collect(Collectors.toList());

        // Example: values [true, false] with medium m give bulkMedia [[m], []], logging settings
        // [TIMING_IMMEDIATE_SETTING, [""]] and saving settings [TIMING_IMMEDIATE_SETTING, []].
        int[][] bulkMedia = immediateTimingList.stream()
                .map(immediateTiming -> immediateTiming ? new int[]{medium} : new int[]{})
                .toArray(int[][]::new);
        String[][] bulkSettingsForLogging = immediateTimingList.stream()
                .map(immediateTiming -> immediateTiming ? TIMING_IMMEDIATE_SETTING : TIMING_NONE_SETTING_LOGGING)
                .toArray(String[][]::new);
        String[][] bulkSettingsForSaving = immediateTimingList.stream()
                .map(immediateTiming -> immediateTiming ? TIMING_IMMEDIATE_SETTING : TIMING_NONE_SETTING_SAVING)
                .toArray(String[][]::new);
        logSettingChanges(serviceContext, username, bulkMedia, bulkSettingsForLogging, bulkTypeIds, environmentType);
        // Every array is indexed by changed setting, so row i of each belongs to bulkTypeIds[i];
        // logging runs first, so a save that throws still leaves the changes logged.
        extendedNotificationService.saveNotificationRuleForUser(username, bulkTypeIds, bulkMedia, new String[changedSettings.length][0], bulkSettingsForSaving, hiddenMedia);
      } else if (LOG.isDebugEnabled()) LOG.debug("No changed settings to save - returning true");
      result.put(SUCCESS_KEY, Value.TRUE);
    } catch (Exception e) {
      if (LOG.isDebugEnabled()){
        LOG.debug("Error encountered while trying to save new settings: ", e);
      }
      result.put(SUCCESS_KEY, Value.FALSE);
    } finally {
      // Runs on both success and failure, so the service context does not keep the US locale after
      // this call.
      if (!userCurrentLocale.equals(serviceContext.getLocale())) {
        serviceContext.setLocale(userCurrentLocale);
      }
    }

    return Type.MAP.valueOf(ImmutableDictionary.of(result));
  }


  /**
   * Logs each changed type separately, pairing bulkMedia[i] and bulkSettingsForLogging[i] with
   * bulkTypeIds[i].
   */
  private void logSettingChanges(ServiceContext serviceContext, String username, int[][] bulkMedia, String[][] bulkSettingsForLogging, int[] bulkTypeIds, String environmentType) {
    NotificationService notificationService = ServiceLocator.getNotificationService(serviceContext);
    NotificationLogger notificationLogger = new NotificationLogger();
    for(int i = 0; i < bulkTypeIds.length; i++) {
      notificationLogger.logSettingsChanges(notificationService, username, bulkMedia[i], bulkSettingsForLogging[i], bulkTypeIds[i], environmentType);
    }
  }


  /**
   * Media left out of the save: the service's filter list, always PORTAL, plus whichever of email
   * or push was not chosen. Example: EMAIL hides PUSH and PORTAL along with the filtered media,
   * and the set drops duplicates.
   */
  public List<Integer> getHiddenMedia(int medium){
    Set<Integer> hiddenMedia = new HashSet<>(NotificationServiceJavaImpl.getMediaToFilterOut());
    hiddenMedia.add(Medium.PORTAL);
    if (Medium.EMAIL == medium) {
      hiddenMedia.add(Medium.PUSH);
    } else if (Medium.PUSH == medium) {
      hiddenMedia.add(Medium.EMAIL);
    }
    return new ArrayList<>(hiddenMedia);
  }

  private ImmutableDictionary[] getChangedSettingsMap(Value changedSettingsParam, AppianScriptContext context) {
    // Null input yields null, which activate treats like an empty list.
    if (!Value.isNull(changedSettingsParam)) {
      return Type.LIST_OF_MAP.castStorage(changedSettingsParam, context);
    }
    return null;
  }
}
