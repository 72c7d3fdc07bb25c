/*
 * Applies a user's edited news feed subscriptions. activate takes one map keyed by feed id whose
 * values hold initialValue and currentValue, as GetSubscribedFeedsFunction produces them. For each
 * entry where the two differ, it removes the subscription when the new value is OPT_IN_ALL and
 * otherwise adds one of the chosen type. The returned map always carries a success flag, true when
 * every entry was processed and false if any step threw.
 */
package com.torneno.usersettings.fn.news;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.services.ServiceContext;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.tempo.rdbms.FeedService;
import com.torneno.tempo.rdbms.FeedSubscription;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class UpdateNewsSubscriptionSettingsReaction implements ReactionFunction {
  private static final Logger LOG = Logger.getLogger(UpdateNewsSubscriptionSettingsReaction.class);

  public static final String SUCCESS_KEY = "success";
  static final String INITIAL_VALUE_KEY = "initialValue";
  static final String CURRENT_VALUE_KEY = "currentValue";

  private final ServiceContextProvider serviceContextProvider;
  private final FeedService feedService;

  public UpdateNewsSubscriptionSettingsReaction(
      ServiceContextProvider serviceContextProvider, FeedService feedService) {
    this.serviceContextProvider = serviceContextProvider;
    this.feedService = feedService;
  }

  @Override
  public String getKey() {
    return "usersettings.updatenewssubscriptions";
  }

  @Override
  public Value activate(Value[] args) {
    // Exactly one argument is accepted.
    ParameterCountException.check(args, 1, 1);
    Value feedSubscriptionsValue = args[0];

    Map<String, Value> result = new HashMap<>();

    ServiceContext serviceContext = serviceContextProvider.get();
    // A top-level script context built from the caller's service context is needed for the map
    // casts below.
    AppianScriptContext scriptContext =
        AppianScriptContextBuilder.init().serviceContext(serviceContext).buildTop();

    try {
      ImmutableDictionary feedSubscriptions =
          Type.MAP.castStorage(feedSubscriptionsValue, scriptContext);
      feedSubscriptions
          .keySet()
          .stream()
          .forEach(
              feedId -> {
                ImmutableDictionary values =
                    Type.MAP.castStorage(feedSubscriptions.get(feedId), scriptContext);

                // Unchanged entries are skipped, so only edited feeds cause service calls.
                if (!values.getValue(INITIAL_VALUE_KEY).equals(values.getValue(CURRENT_VALUE_KEY))) {
                  Value currentValue = values.getValue(CURRENT_VALUE_KEY);
                  if (GetSubscribedFeedsFunction.DEFAULT_SUBSCRIPTION_VALUE.equals(
                      currentValue.toString(scriptContext.getSession()))) {
                    // Keys must parse as longs; a non-numeric key throws NumberFormatException and
                    // sets success to false, while changes already made for earlier keys remain.
                    feedService.removeSubscription(Long.valueOf(feedId));
                  } else {
                    // FeedSubscription.Type.valueOf needs the string to match a constant name
                    // exactly; otherwise IllegalArgumentException leads to success false.
                    feedService.addSubscription(
                        Long.valueOf(feedId), FeedSubscription.Type.valueOf(currentValue.toString()));
                  }
                }
              });

      result.put(SUCCESS_KEY, Value.TRUE);
    } catch (Exception e) {
      if (LOG.isDebugEnabled()){
        LOG.debug("Error encountered while trying to update news subscriptions: ", e);
      }
      result.put(SUCCESS_KEY, Value.FALSE);
    }

    return Type.MAP.valueOf(ImmutableDictionary.of(result));
  }
}
