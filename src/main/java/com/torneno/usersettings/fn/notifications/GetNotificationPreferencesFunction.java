/*
 * Reports a user's notification preferences for one medium, email or push, as a map of categories
 * to subcategories to ordered lists of setting dictionaries. eval picks the setting types valid
 * for the medium and asks the extended notification service for the user's stored rules on those
 * types. createSubcategorySettings then turns the rules into one boolean setting per type, adding
 * false settings for types that have no rule. Settings are grouped by subcategory, sorted by
 * setting-type order, and grouped again by category. Service failures are logged at debug level
 * and give an empty map, while an unsupported medium throws.
 */
package com.torneno.usersettings.fn.notifications;

import com.torneno.ap2.service.ExtendedNotificationService;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.portal.NotificationRule;
import com.torneno.usersettings.NotificationSetting;
import com.torneno.usersettings.NotificationSettingType;
import com.torneno.usersettings.NotificationSettingTypeIds;
import com.torneno.usersettings.NotificationSubcategoryType;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class GetNotificationPreferencesFunction extends Function {

  private static final String FN_NAME = "getnotificationpreferences";

  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);
  private static final Logger LOG = Logger.getLogger(GetNotificationPreferencesFunction.class);

  /**
   * Timing option value that marks an email rule as off.
   */
  public static final Integer TIMING_NEVER = 5;
  public static final String TIMING = "timing";
  public static final String EMAIL = "email";
  public static final String PUSH = "push";

  @Override
  public Value eval(EvalPath evalPath, Value[] args, AppianScriptContext context) throws ScriptException {
    check(args, 1);
    // The medium match ignores case; anything other than email or push, including null or empty,
    // throws IllegalArgumentException before any service call and outside the try, so it is not
    // turned into an empty map.
    String medium = Type.STRING.castStorage(args[0], context);
    boolean pushNotifications = PUSH.equalsIgnoreCase(medium);
    boolean emailNotifications = EMAIL.equalsIgnoreCase(medium);
    if (Strings.isNullOrEmpty(medium) || !(pushNotifications || emailNotifications)) {
      throw new IllegalArgumentException("Only media of EMAIL or PUSH are supported by this function");
    }
    // Preferences are read as the effective user of the expression context.
    String username = context.getEffectiveUsername();
    ServiceContext sc = ServiceContextFactory.getServiceContext(username);
    try {
      ExtendedNotificationService notificationService = (ExtendedNotificationService) ServiceLocator.getService(sc, "extended-notification-service");
      // Push keeps only setting types flagged as available for push; email keeps every type.
      List<NotificationSettingType> filteredSettings = Arrays.stream(NotificationSettingType.values())
          .filter(setting -> (pushNotifications && setting.isAvailableForPush) || emailNotifications)
          .collect(Collectors.toCollection(ArrayList::new));
      // appIds and typeIds come from the same list, so index i in both names the same setting
      // type.
      int[] appIds = filteredSettings.stream().mapToInt(NotificationSettingTypeIds::getAppIdForNotificationSettingType).toArray();
      int[] typeIds = filteredSettings.stream().mapToInt(NotificationSettingTypeIds::getTypeIdForNotificationSettingType).toArray();
      NotificationRule[] rules = notificationService.getTypePrefsForUser(username, appIds, typeIds);
      Map<String, Value> subcategorySettings = createSubcategorySettings(rules, typeIds, medium, emailNotifications);
      //The subcategory settings are grouped again by their category key,
      //giving a map of maps (categories->subcategories->notificationsettings)
      Map<String, Value> notificationCategories = subcategorySettings.entrySet().stream()
          .collect(Collectors.groupingBy(
              entry -> NotificationSubcategoryType.fromKey(entry.getKey()).getCategoryTypeKey(),
              Collectors.mapping(java.util.function.Function.identity(), Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue))))
          .entrySet().stream()
          .collect(Collectors.toMap(Map.Entry::getKey, map -> Type.MAP.valueOf(ImmutableDictionary.of(map.getValue()))));
      return Type.MAP.valueOf(ImmutableDictionary.of(notificationCategories));
    } catch (Exception e) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Cannot get NotificationService instance or notification preference from K", e);
      }
    }
    return Type.MAP.valueOf(ImmutableDictionary.of(ImmutableMap.of()));
  }

   private Map<String, Value> createSubcategorySettings(NotificationRule[] rules, int[] typeIds, String medium, boolean emailNotifications) {
    // Rules are grouped by the setting type their K notification type maps to, so rules of one
    // type for different media land in one list.
    Map<NotificationSettingType, List<NotificationRule>> rulesForSettingType =           
        Arrays.stream(rules).collect(Collectors.groupingBy(rule -> NotificationSettingType.fromKNotificationTypeKey(rule.getType())));
    List<NotificationSetting> notificationSettings = rulesForSettingType.entrySet().stream()
            .map(entry -> createNotificationSetting(entry.getKey(), entry.getValue(), medium, emailNotifications))
            .collect(Collectors.toList());

    // Requested type ids with no returned rule get an explicit false setting. Example: typeIds {3,
    // 4, 5} with rules for 3 and 5 leave {4}, which becomes a false setting for type 4.
    Set<Integer> disabledNotificationRules = Arrays.stream(typeIds).boxed().collect(Collectors.toSet());
    disabledNotificationRules.removeAll(Arrays.stream(rules).map(NotificationRule::getTypeId).collect(Collectors.toList()));
    disabledNotificationRules.forEach(id -> notificationSettings.add(new NotificationSetting(NotificationSettingTypeIds.getNotificationSettingTypeForTypeId(id), id, false)));
    Map<NotificationSubcategoryType, List<NotificationSetting>> settingsForSubcategoryType = notificationSettings.stream().collect(Collectors.groupingBy(NotificationSetting::getNotificationSubcategoryType));
    // Each subcategory key maps to its settings as a list of dictionaries.
    return settingsForSubcategoryType.entrySet().stream().collect(
                    Collectors.toMap(
                            entry -> entry.getKey().key,
                            entry -> notificationSettingsListToValue(entry.getValue())
                    )
            );
  }    

  /**
   * Maps a list of settings to a list of dictionaries, ordered by the setting type order.
   */
  private Value notificationSettingsListToValue(List<NotificationSetting> notificationSettings) {
    // Sorting on the setting type's enum ordinal gives a fixed order, independent of the order the
    // service returned rules in.
    return Type.LIST_OF_MAP.valueOf(
            notificationSettings.stream()
                    .map(NotificationSetting::asMap)
                    .sorted(Comparator.comparing(setting -> NotificationSettingType.fromKey(setting.get("key").toString()).ordinal()))
                    .collect(Collectors.toList())
                    .toArray(new ImmutableDictionary[notificationSettings.size()])
    );
  }

  private NotificationSetting createNotificationSetting(NotificationSettingType settingType, List<NotificationRule> ruleList, String medium, boolean emailNotifications) {
    // Starts false, so a type whose rules are all for other media reports off.
    boolean settingValue = false;
    int typeId = NotificationSettingTypeIds.getTypeIdForNotificationSettingType(settingType);
    for  (NotificationRule notificationRule : ruleList) {
      // Each rule with a matching medium overwrites settingValue, so with several matches the last
      // one decides.
      if (notificationRule.getMedium().equalsIgnoreCase(medium)) {
        settingValue = true;
        Map options = notificationRule.getOptions();
        // For email, a rule counts as on only if it has a timing option whose value is not
        // TIMING_NEVER; push ignores timing. Example: timing "5" turns an email rule off, timing
        // "1" leaves it on. The option must parse as an integer, otherwise NumberFormatException
        // ends in the empty-map fallback.
        Boolean isTimingValueSetAndNotNever = options.containsKey(TIMING) && !TIMING_NEVER.equals(Integer.valueOf(options.get(TIMING).toString()));
        if (emailNotifications && !isTimingValueSetAndNotNever) {
          settingValue = false;
        }
      }
    }
    return new NotificationSetting(settingType, typeId, settingValue);
  }
}
