/*
 * Builds, for the current user, a map from application name to the news feeds that application
 * shows in the catalog, each tagged with the user's subscription type. eval first reads the user's
 * subscriptions into a feed-id-to-type map, then gathers the catalog feeds for each application,
 * and getSubscribedFeeds merges the two. Any exception along the way yields an empty map instead
 * of an error. The initialValue and currentValue keys written here are the ones
 * UpdateNewsSubscriptionSettingsReaction compares to find changed feeds.
 */
package com.torneno.usersettings.fn.news;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.applications.Application;
import com.torneno.suiteapi.applications.ApplicationService;
import com.torneno.suiteapi.common.Constants;
import com.torneno.suiteapi.common.ResultPage;
import com.torneno.tempo.rdbms.Feed;
import com.torneno.tempo.rdbms.FeedService;
import com.torneno.type.AppianTypeLong;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class GetSubscribedFeedsFunction extends Function {

  private static final String FN_NAME = "getsubscribedfeeds";
  private static final String NAME = "name";
  private static final String DESCRIPTION = "description";
  private static final String FEED_ID = "feedId";

  private static final Logger LOG = Logger.getLogger(GetSubscribedFeedsFunction.class);
  /**
   * Value reported for a feed with no stored subscription; the update reaction treats choosing it
   * as removing the subscription.
   */
  static final String DEFAULT_SUBSCRIPTION_VALUE = "OPT_IN_ALL";

  private final FeedService feedService;
  private final ApplicationService applicationService;

  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  public GetSubscribedFeedsFunction(FeedService feedService, ApplicationService applicationService) {
    this.feedService = feedService;
    this.applicationService = applicationService;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] args, AppianScriptContext context) {
    try {
      // Collectors.toMap throws IllegalStateException if two subscriptions share a feed id, and
      // the catch below then returns an empty map.
      Map<Long, String> feedSubscriptionsIdToTypeMap = feedService
          .getSubscriptions()
          .stream()
          .collect(
              Collectors.toMap(subscription -> subscription.getId().getFeedId(),
                  subscription -> subscription.getType().toString()));
      SortedMap<String, List<Feed>> feedsPerApplication = getFeedsPerApplication(applicationService);
      Map<String, Value> result = getSubscribedFeeds(feedsPerApplication, feedSubscriptionsIdToTypeMap);
      return Type.MAP.valueOf(ImmutableDictionary.of(result));
    } catch (Exception e) {
      if (LOG.isDebugEnabled()){
        LOG.debug("Error encountered while trying to get news feed subscriptions: ", e);
      }
      // Failures are logged only at debug level, so callers see just an empty map.
      return Type.MAP.valueOf(ImmutableDictionary.empty());
    }
  }

  Map<String, Value> getSubscribedFeeds(SortedMap<String, List<Feed>> feedCatalog, Map<Long, String> feedIdToTypeMap) {
    Map<String, Value> result = new HashMap<>();

    for (Map.Entry<String, List<Feed>> appFeeds : feedCatalog.entrySet()) {
      List<ImmutableDictionary> feedDictionaries = new ArrayList<>();

      for (Feed feed : appFeeds.getValue()) {
        // Example: with subscriptions {12 -> "X"}, feed 12 gets "X" and feed 13 gets OPT_IN_ALL.
        String subscribedValue = feedIdToTypeMap.getOrDefault(feed.getId(), DEFAULT_SUBSCRIPTION_VALUE);

        feedDictionaries.add(feedToImmutableDictionary(feed, subscribedValue));
      }

      // Applications with no catalog feeds are left out of the result instead of mapping to an
      // empty list.
      if (!appFeeds.getValue().isEmpty()) {
        result.put(appFeeds.getKey(), Type.LIST_OF_MAP.valueOf(feedDictionaries.toArray(new ImmutableDictionary[0])));

      }
    }

    return result;
  }

  ImmutableDictionary feedToImmutableDictionary(Feed feed, String subscribedValue) {
    Map<String, Value> feedMap = new HashMap<>();
    feedMap.put(NAME, Type.STRING.valueOf(feed.getName()));
    feedMap.put(DESCRIPTION, Type.STRING.valueOf(feed.getDescription()));
    // Both keys get the same value, so an entry sent back to the update reaction unchanged
    // compares equal and causes no service call.
    feedMap.put(UpdateNewsSubscriptionSettingsReaction.INITIAL_VALUE_KEY, Type.STRING.valueOf(subscribedValue));
    feedMap.put(UpdateNewsSubscriptionSettingsReaction.CURRENT_VALUE_KEY, Type.STRING.valueOf(subscribedValue));
    // intValue keeps only the low 32 bits of the long id.
    feedMap.put(FEED_ID, Type.INTEGER.valueOf(feed.getId().intValue()));

    return ImmutableDictionary.of(feedMap);
  }

  private SortedMap<String, List<Feed>> getFeedsPerApplication(ApplicationService as) {
    ResultPage r = as.getApplicationsPaging(0, -1, Application.COLUMN_NAME, Constants.SORT_ORDER_ASCENDING, false);
    Application[] apps = (Application[]) r.getResults();
    SortedMap<String, List<Feed>> feedsPerApplication = new TreeMap<>();
    for (Application app : apps) {
      // Only feeds flagged for the catalog are kept, ordered by name; a null name throws in the
      // comparator and ends in the empty-map fallback.
      List<Feed> feedsInApplication = feedService
          .getFeedsByUuids(app.getObjectsByType(AppianTypeLong.TEMPO_FEED))
          .stream()
          .filter(Feed::isShowInCatalog)
          .sorted(Comparator.comparing(Feed::getName))
          .collect(Collectors.toList());
      // Keyed by name, so if two applications share a name only the later one's feeds remain.
      feedsPerApplication.put(app.getName(), feedsInApplication);
    }
    return feedsPerApplication;
  }
}
