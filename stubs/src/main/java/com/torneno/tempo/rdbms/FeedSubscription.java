// Stand-in for the platform's subscription of a user to a news feed.
package com.torneno.tempo.rdbms;

public class FeedSubscription {
  // The choices other than the default, which is to get every entry of the feed.
  public enum Type {
    OPT_OUT,
    OPT_IN_PARTICIPATING
  }

  public static class Id {
    private final Long feedId;

    Id(Long feedId) {
      this.feedId = feedId;
    }

    public Long getFeedId() {
      return feedId;
    }
  }

  private final Id id;
  private final Type type;

  FeedSubscription(Long feedId, Type type) {
    this.id = new Id(feedId);
    this.type = type;
  }

  public Id getId() {
    return id;
  }

  public Type getType() {
    return type;
  }
}
