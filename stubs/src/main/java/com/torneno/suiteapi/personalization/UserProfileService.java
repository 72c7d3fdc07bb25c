// Stand-in for the platform's service of user profiles.
package com.torneno.suiteapi.personalization;

import com.torneno.host.PlatformData;
import com.fasterxml.jackson.databind.JsonNode;

public class UserProfileService {
  public UserProfile getUser(String username) {
    JsonNode user = PlatformData.user(username);
    return user == null ? null : new UserProfile(user);
  }
}
