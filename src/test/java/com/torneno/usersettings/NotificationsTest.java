/*
 * Checks notification preferences through the host. getnotificationpreferences gives, for one
 * medium, categories of subcategories, each a list of settings with key, typeId and boolean value.
 * notifications.save writes such a list for one medium. The last two tests start the cleanup
 * scheduler on an executor they own and watch whether the notifications array in the platform data
 * shrinks.
 */
package com.torneno.usersettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.host.PlatformData;
import com.torneno.usersettings.fn.notifications.NotificationCleanupScheduler;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.jupiter.api.Test;

class NotificationsTest extends HostTestBase {

  /** The setting keys of a subcategory, in order, each with its value, such as "taskAssignedToMe=true". */
  private static List<String> settings(JsonNode preferences, String path) {
    List<String> settings = new ArrayList<>();
    // The path is a JSON Pointer such as /tasks/newTasks; a path that is absent yields a missing
    // node with no elements, so the list then comes back empty.
    preferences.at(path).forEach(setting -> settings.add(setting.get("key").asText() + "=" + setting.get("value").asBoolean()));
    return settings;
  }

  /**
   * Starts with a space so it can be appended to a username; settings is the inside of the list
   * and may be empty, and the last argument is fixed as web.
   */
  private static String save(String settings, String medium) {
    return " notifications.save [[" + settings + "],\"" + medium + "\",\"web\"]";
  }

  @Test
  void emailPreferencesFollowTheRulesAndTheirTiming() throws Exception {
    JsonNode email = run("alice getnotificationpreferences [\"email\"]");
    // Email defaults: only the direct assignment is on.
    assertEquals(List.of("taskAssignedToMe=true", "taskAssignedToMeAndOthers=false"), settings(email, "/tasks/newTasks"));
    // The fifth task-update setting is expected to be escalation, which is on for email.
    assertEquals("tasksHaveBeenEscalated=true", settings(email, "/tasks/taskUpdates").get(4));
    // Every published-news setting defaults to off for email.
    assertEquals(List.of("kudosGivenToMe=false", "messageSentToMe=false", "messageSentToMeAndOthers=false", "eventAttributedToMe=false"),
        settings(email, "/news/publishedNews"));
    // Each setting carries its notification type id; taskAssignedToMe is 101.
    assertEquals(101, email.at("/tasks/newTasks/0/typeId").asInt());
  }

  @Test
  void pushPreferencesLeaveOutTypesNotAvailableForPush() throws Exception {
    JsonNode push = run("alice getnotificationpreferences [\"push\"]");
    assertEquals(List.of("taskAssignedToMe=true", "taskAssignedToMeAndOthers=false"), settings(push, "/tasks/newTasks"));
    // Push has four task updates, fewer than email, whose list reaches a fifth entry.
    assertEquals(4, push.at("/tasks/taskUpdates").size());
    // Unlike email, kudos default to on for push.
    assertEquals("kudosGivenToMe=true", settings(push, "/news/publishedNews").get(0));
  }

  @Test
  void unsupportedMediumIsAnError() {
    // host.handle is called directly because run fails the test on any error line; sms is refused
    // for both reading and saving.
    assertTrue(host.handle("alice getnotificationpreferences [\"sms\"]").startsWith("error: java.lang.IllegalArgumentException"));
    assertTrue(host.handle("alice" + save("", "sms")).startsWith("error: java.lang.IllegalArgumentException"));
  }

  @Test
  void savedSettingsAreReadBackAndTheOtherMediumIsKept() throws Exception {
    // The settings are sent in the reverse of their displayed order, with both values flipped from
    // the defaults.
    String settings = "{\"key\":\"taskAssignedToMeAndOthers\",\"typeId\":102,\"value\":true},"
        + "{\"key\":\"taskAssignedToMe\",\"typeId\":101,\"value\":false}";
    assertTrue(run("alice" + save(settings, "email")).get("success").asBoolean());
    // They read back in the fixed order, so the saved values, not their positions, decide the
    // result.
    assertEquals(List.of("taskAssignedToMe=false", "taskAssignedToMeAndOthers=true"),
        settings(run("alice getnotificationpreferences [\"email\"]"), "/tasks/newTasks"));
    // Push rules for the same types keep their defaults.
    assertEquals(List.of("taskAssignedToMe=true", "taskAssignedToMeAndOthers=false"),
        settings(run("alice getnotificationpreferences [\"push\"]"), "/tasks/newTasks"));
  }

  @Test
  void saveIsForItsUserAndRestoresTheLocale() throws Exception {
    // After bob's push save, the current locale must still be Locale.GERMANY, which the test name
    // says the save restores.
    run("bob" + save("{\"key\":\"kudosGivenToMe\",\"typeId\":201,\"value\":true}", "push"));
    assertEquals(Locale.GERMANY, PlatformData.current().getLocale());
    // Bob's saved value reads back, while alice's push defaults stay as they were.
    assertEquals("kudosGivenToMe=true", settings(run("bob getnotificationpreferences [\"push\"]"), "/news/publishedNews").get(0));
    assertEquals("taskAssignedToMe=true", settings(run("alice getnotificationpreferences [\"push\"]"), "/tasks/newTasks").get(0));
  }

  @Test
  void emptySaveChangesNothingAndSucceeds() throws Exception {
    // The two results are compared as whole JSON trees, so an empty save must leave every email
    // preference as it was.
    JsonNode before = run("alice getnotificationpreferences [\"email\"]");
    assertTrue(run("alice" + save("", "email")).get("success").asBoolean());
    assertEquals(before, run("alice getnotificationpreferences [\"email\"]"));
  }

  @Test
  void cleanupRemovesExpiredNotificationsAndKeepsTheRest() throws Exception {
    // A private executor lets the test stop the scheduled cleanup with shutdownNow, whatever the
    // cleanup period is.
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    host.getContext().getBean(NotificationCleanupScheduler.class).schedule(executor);
    // This node is fetched once; cleanup removes entries from this same array node, so its size
    // changes in place.
    JsonNode notifications = PlatformData.data().get("notifications");
    // Polls at most 100 times at 50 ms, about five seconds, until only one notification is left.
    for (int i = 0; i < 100 && notifications.size() > 1; i++) {
      Thread.sleep(50);
    }
    executor.shutdownNow();
    // Only bob's notification is expected to survive the cleanup.
    assertEquals(1, notifications.size());
    assertEquals("bob", notifications.get(0).get("user").asText());
  }

  @Test
  void disabledCleanupDoesNotRun() throws Exception {
    ((ObjectNode) PlatformData.data().get("cleanup")).put("enabled", false);
    // The flag is turned off in the platform data before scheduling starts.
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    host.getContext().getBean(NotificationCleanupScheduler.class).schedule(executor);
    // Waiting 300 ms gives a running cleanup time to act; both notifications, the expired one
    // included, must remain.
    Thread.sleep(300);
    executor.shutdownNow();
    assertEquals(2, PlatformData.data().get("notifications").size());
  }
}
