/*
 * Builds, once per class load, the maps between setting types and the numeric notification type
 * ids and application ids that the notification service reports. The eager singleton asks the
 * service for all applications under an administrator context and matches each notification type
 * key to a constant through fromKNotificationTypeKey. The static getters only read these maps.
 * Service types with no matching constant are logged at debug level and skipped.
 */
package com.torneno.usersettings;

import com.torneno.ap2.ns.NotificationType;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.portal.Application;
import com.torneno.suiteapi.portal.NotificationService;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Maps the enum {@link NotificationSettingType} to the notification type and application IDs
 * reported by the notification service.
 */
public final class NotificationSettingTypeIds {

  private static final Logger LOG = Logger.getLogger(NotificationSettingTypeIds.class);

  /**
   * Eager initialisation runs populateTypeIds during class initialisation. If the service call
   * fails there, the class fails to initialise with ExceptionInInitializerError.
   */
  private static final NotificationSettingTypeIds singleton = new NotificationSettingTypeIds();

  /**
   * The forward and reverse type-id maps are filled together, so every entry in one has its
   * counterpart in the other unless a later put overwrote a key.
   */
  private final Map<NotificationSettingType, Integer> settingToTypeIdMap = new HashMap<>();
  private final Map<Integer, NotificationSettingType> typeIdToSettingMap = new HashMap<>();
  private final Map<NotificationSettingType, Integer> settingToAppIdMap = new HashMap<>();

  private NotificationSettingTypeIds() {
    populateTypeIds();
  }

  /**
   * The map returns Integer and the method returns int. A setting type the service never reported
   * gives null, and unboxing it throws NullPointerException.
   */
  public static int getTypeIdForNotificationSettingType(NotificationSettingType notificationSettingType) {
    return singleton.settingToTypeIdMap.get(notificationSettingType);
  }

  /**
   * Unboxes in the same way, so an unmapped type throws NullPointerException rather than returning
   * a default.
   */
  public static int getAppIdForNotificationSettingType(NotificationSettingType notificationSettingType) {
    return singleton.settingToAppIdMap.get(notificationSettingType);
  }

  /**
   * Returns null for an id that matched no constant, since this map stores only matched types.
   */
  public static NotificationSettingType getNotificationSettingTypeForTypeId(int typeId) {
    return singleton.typeIdToSettingMap.get(typeId);
  }

  private void populateTypeIds() {
    ServiceContext adminServiceContext = ServiceContextFactory.getAdministratorServiceContext();
    NotificationService notificationService = ServiceLocator.getNotificationService(adminServiceContext);
    Application[] applications = notificationService.getApplications();
    // Reads the debug flag once so the loop can avoid building log strings.
    boolean isDebugEnabled = LOG.isDebugEnabled();
    for (Application application : applications) {
      for (NotificationType notificationType : application.getNotificationTypes()) {
        NotificationSettingType notificationSettingType = NotificationSettingType.fromKNotificationTypeKey(notificationType.getKey());
        // Unmatched keys are only logged. When debug is off they are skipped silently.
        if (notificationSettingType == null && isDebugEnabled) {
          LOG.debug("No NotificationSettingType found for k key: " + notificationType.getKey());
        } else if (notificationSettingType != null) {
          if (isDebugEnabled) {
            LOG.debug("Found NotificationSettingType for k key: " + notificationType.getKey());
          }
          // If the service reported the same key under more than one application, the last one
          // iterated overwrites the earlier ids in all three maps.
          settingToTypeIdMap.put(notificationSettingType, notificationType.getId());
          typeIdToSettingMap.put(notificationType.getId(), notificationSettingType);
          settingToAppIdMap.put(notificationSettingType, application.getId());
        }
      }
    }
  }

  /**
   * An immutable pair of a notification type id and an application id.
   */
  public static class NotificationTypeIdInfoContainer {
    private final int typeId;
    private final int appId;

    public NotificationTypeIdInfoContainer(int typeId, int appId) {
      this.typeId = typeId;
      this.appId = appId;
    }

    public int getTypeId() {
      return typeId;
    }

    public int getAppId() {
      return appId;
    }
  }
}
