/*
 * Drives the news-feed functions through the host as users alice and bob. getsubscribedfeeds reads
 * each user's feeds grouped by application name, and usersettings.updatenewssubscriptions takes a
 * map from feed id to the feed's initial and current subscription type. Each test starts on fresh
 * platform data, so a change made in one test never reaches another.
 */
package com.torneno.usersettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class NewsFeedsTest extends HostTestBase {

  /**
   * Builds one entry of the update map, keyed by feed id; for example change("12", "OPT_IN_ALL",
   * "OPT_OUT") gives "12":{"initialValue":"OPT_IN_ALL","currentValue":"OPT_OUT"}. Callers wrap the
   * entries in [{...}] so that the map is the single argument.
   */
  private static String change(String feedId, String from, String to) {
    return "\"" + feedId + "\":{\"initialValue\":\"" + from + "\",\"currentValue\":\"" + to + "\"}";
  }

  private JsonNode feeds(String user) throws Exception {
    return run(user + " getsubscribedfeeds []");
  }

  @Test
  void catalogFeedsPerApplicationCarryTheUsersSubscription() throws Exception {
    JsonNode feeds = feeds("alice");
    List<String> applications = new ArrayList<>();
    // Application names are collected into a set because the test asserts which groups exist, not
    // their order.
    feeds.fieldNames().forEachRemaining(applications::add);
    assertEquals(Set.of("Sales", "Operations"), Set.copyOf(applications));
    JsonNode sales = feeds.get("Sales");
    assertEquals(2, sales.size());
    assertEquals("Deals", sales.get(0).get("name").asText());
    assertEquals("Closed deals", sales.get(0).get("description").asText());
    assertEquals(12, sales.get(0).get("feedId").asInt());
    // A feed that has not been changed carries the same type as both its initial and its current
    // value.
    assertEquals("OPT_IN_ALL", sales.get(0).get("initialValue").asText());
    assertEquals("OPT_IN_ALL", sales.get(0).get("currentValue").asText());
    assertEquals("Leads", sales.get(1).get("name").asText());
    assertEquals("OPT_OUT", sales.get(1).get("initialValue").asText());
    assertEquals("OPT_OUT", sales.get(1).get("currentValue").asText());
  }

  @Test
  void changedEntriesAreAddedOrRemovedForThatUserOnly() throws Exception {
    // Two changes for alice: feed 12 is Deals in Sales, and feed 21 is expected first in
    // Operations.
    JsonNode result = run("alice usersettings.updatenewssubscriptions [{" + change("12", "OPT_IN_ALL", "OPT_IN_PARTICIPATING")
        + "," + change("21", "OPT_IN_ALL", "OPT_OUT") + "}]");
    assertTrue(result.get("success").asBoolean());
    JsonNode alice = feeds("alice");
    assertEquals("OPT_IN_PARTICIPATING", alice.at("/Sales/0/currentValue").asText());
    // After a save, the stored type also shows as initialValue, so the next change starts from it.
    assertEquals("OPT_OUT", alice.at("/Operations/0/initialValue").asText());
    // Bob's copy of the same feed is untouched.
    assertEquals("OPT_IN_ALL", feeds("bob").at("/Sales/0/currentValue").asText());
    // Changing feed 12 back from its new value restores OPT_IN_ALL.
    run("alice usersettings.updatenewssubscriptions [{" + change("12", "OPT_IN_PARTICIPATING", "OPT_IN_ALL") + "}]");
    assertEquals("OPT_IN_ALL", feeds("alice").at("/Sales/0/currentValue").asText());
  }

  @Test
  void unchangedEntryCausesNoChange() throws Exception {
    // An entry whose initial and current values match still reports success.
    assertTrue(run("alice usersettings.updatenewssubscriptions [{" + change("13", "OPT_IN_ALL", "OPT_IN_ALL") + "}]")
        .get("success").asBoolean());
    assertEquals("OPT_OUT", feeds("alice").at("/Sales/1/currentValue").asText());
  }

  @Test
  void nonNumericKeyOrUnknownTypeGivesFalse() throws Exception {
    // A feed id that is not a number makes the whole call report false.
    assertFalse(run("alice usersettings.updatenewssubscriptions [{" + change("deals", "OPT_IN_ALL", "OPT_OUT") + "}]")
        .get("success").asBoolean());
    // So does a subscription type outside the known ones, here SOMETIMES.
    assertFalse(run("alice usersettings.updatenewssubscriptions [{" + change("12", "OPT_IN_ALL", "SOMETIMES") + "}]")
        .get("success").asBoolean());
    // Neither rejected call changed feed 12, which still reads OPT_IN_ALL.
    assertEquals("OPT_IN_ALL", feeds("alice").at("/Sales/0/currentValue").asText());
  }
}
