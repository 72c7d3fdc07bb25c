// Stand-in for the platform's notification service: the notification applications, users' rules
// and notifications of platform.json, and the changes made to them.
package com.torneno.ap2.service;

import com.torneno.ap2.ns.NotificationType;
import com.torneno.host.PlatformData;
import com.torneno.suiteapi.portal.Application;
import com.torneno.suiteapi.portal.NotificationRule;
import com.torneno.suiteapi.portal.NotificationService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.apache.log4j.Logger;

public class NotificationServiceJavaImpl implements NotificationService, ExtendedNotificationService {
  private static final Logger LOG = Logger.getLogger(NotificationServiceJavaImpl.class);
  // Medium names, indexed by the Medium constants.
  private static final List<String> MEDIA = List.of("PORTAL", "EMAIL", "PUSH");

  // The media that the platform leaves out of every save.
  public static Collection<Integer> getMediaToFilterOut() {
    List<Integer> media = new ArrayList<>();
    PlatformData.data().get("mediaFilteredOut").forEach(medium -> media.add(MEDIA.indexOf(medium.asText())));
    return media;
  }

  @Override
  public Application[] getApplications() {
    List<Application> applications = new ArrayList<>();
    PlatformData.data().get("notificationApplications").forEach(application -> applications.add(new Application(application)));
    return applications.toArray(new Application[0]);
  }

  private Map<String, Integer> typeIdsByKey() {
    Map<String, Integer> ids = new HashMap<>();
    for (Application application : getApplications()) {
      for (NotificationType type : application.getNotificationTypes()) {
        ids.put(type.getKey(), type.getId());
      }
    }
    return ids;
  }

  private ArrayNode rules(String username) {
    return PlatformData.data().withObjectProperty("notificationRules").withArrayProperty(username);
  }

  @Override
  public NotificationRule[] getTypePrefsForUser(String username, int[] appIds, int[] typeIds) {
    Map<String, Integer> ids = typeIdsByKey();
    List<NotificationRule> found = new ArrayList<>();
    for (JsonNode rule : rules(username)) {
      Integer typeId = ids.get(rule.get("type").asText());
      if (typeId != null && IntStream.of(typeIds).anyMatch(id -> id == typeId)) {
        Map<String, Object> options = new HashMap<>();
        if (rule.has("timing")) {
          options.put("timing", rule.get("timing").asInt());
        }
        found.add(new NotificationRule(rule.get("type").asText(), typeId, rule.get("medium").asText(), options));
      }
    }
    return found.toArray(new NotificationRule[0]);
  }

  // For each type, the user's rules on the media not hidden give way to one rule per medium given;
  // the timing is the last number of the medium's settings entry, such as ",2,1".
  @Override
  public void saveNotificationRuleForUser(String username, int[] typeIds, int[][] media, String[][] arg4, String[][] settings, List<Integer> hiddenMedia) {
    Map<Integer, String> keys = new HashMap<>();
    typeIdsByKey().forEach((key, id) -> keys.put(id, key));
    ArrayNode rules = rules(username);
    for (int i = 0; i < typeIds.length; i++) {
      String type = keys.get(typeIds[i]);
      for (int j = rules.size() - 1; j >= 0; j--) {
        if (rules.get(j).get("type").asText().equals(type) && !hiddenMedia.contains(MEDIA.indexOf(rules.get(j).get("medium").asText()))) {
          rules.remove(j);
        }
      }
      for (int j = 0; j < media[i].length; j++) {
        ObjectNode rule = rules.addObject().put("type", type).put("medium", MEDIA.get(media[i][j]));
        if (j < settings[i].length) {
          String[] numbers = settings[i][j].split(",");
          rule.put("timing", Integer.parseInt(numbers[numbers.length - 1]));
        }
      }
    }
  }

  @Override
  public void deleteExpiredNotificationsRecurring() {
    ArrayNode notifications = (ArrayNode) PlatformData.data().get("notifications");
    Instant now = Instant.now();
    int removed = 0;
    for (int i = notifications.size() - 1; i >= 0; i--) {
      if (Instant.parse(notifications.get(i).get("expires").asText()).isBefore(now)) {
        notifications.remove(i);
        removed++;
      }
    }
    LOG.info("Deleted " + removed + " expired notifications; " + notifications.size() + " remain");
  }
}
