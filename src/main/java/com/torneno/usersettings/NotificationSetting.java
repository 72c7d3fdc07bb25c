/*
 * Pairs one NotificationSettingType with the numeric type id from the notification service and the
 * user's on/off value. asMap converts the three into an immutable expression dictionary with
 * entries "key", "value" and "typeId".
 */
package com.torneno.usersettings;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.HashMap;
import java.util.Map;

public class NotificationSetting {

  final NotificationSettingType notificationSettingType;
  final int typeId;
  final boolean value;

  public NotificationSetting(NotificationSettingType notificationSettingType, int typeId, boolean value) {
    this.notificationSettingType = notificationSettingType;
    this.typeId = typeId;
    this.value = value;
  }

  public NotificationSettingType getNotificationSettingType() {
    return notificationSettingType;
  }

  public NotificationSubcategoryType getNotificationSubcategoryType() {
    // Delegates to the setting type, so it throws NullPointerException if the object was built
    // with a null type.
    return notificationSettingType.getSubcategoryType();
  }

  public ImmutableDictionary asMap() {
    Map<String, Value> settingMap = new HashMap<>();
    settingMap.put("key", Type.STRING.valueOf(notificationSettingType.key));
    // The boolean is passed to Type.BOOLEAN.valueOf as an int flag: 1 for true, 0 for false.
    settingMap.put("value", Type.BOOLEAN.valueOf(value ? 1 : 0));
    settingMap.put("typeId", Type.INTEGER.valueOf(typeId));

    return ImmutableDictionary.of(settingMap);
  }
}
