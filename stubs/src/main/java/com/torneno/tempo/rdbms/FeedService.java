// Stand-in for the platform's feed service: feeds from platform.json, the current user's
// subscriptions in its state.
package com.torneno.tempo.rdbms;

import com.torneno.host.PlatformData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedService {
  public List<FeedSubscription> getSubscriptions() {
    List<FeedSubscription> subscriptions = new ArrayList<>();
    PlatformData.userSection("subscriptions").properties().forEach(subscription -> subscriptions.add(
        new FeedSubscription(Long.valueOf(subscription.getKey()), FeedSubscription.Type.valueOf(subscription.getValue().asText()))));
    return subscriptions;
  }

  public List<Feed> getFeedsByUuids(String[] uuids) {
    List<Feed> feeds = new ArrayList<>();
    PlatformData.data().get("applications").forEach(application -> application.get("feeds").forEach(feed -> {
      if (Arrays.asList(uuids).contains(feed.get("uuid").asText())) {
        feeds.add(new Feed(feed));
      }
    }));
    return feeds;
  }

  public void removeSubscription(Long feedId) {
    PlatformData.userSection("subscriptions").remove(feedId.toString());
  }

  public void addSubscription(Long feedId, FeedSubscription.Type type) {
    PlatformData.userSection("subscriptions").put(feedId.toString(), type.name());
  }
}
