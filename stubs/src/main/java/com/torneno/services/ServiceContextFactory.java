// Stand-in for the platform's factory of service contexts, from the users in platform.json.
package com.torneno.services;

import com.torneno.host.PlatformData;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Locale;

public class ServiceContextFactory {
  public static ServiceContext getAdministratorServiceContext() {
    return getServiceContext("administrator");
  }

  // A user the platform doesn't know gets the site's locale.
  public static ServiceContext getServiceContext(String username) {
    JsonNode user = PlatformData.user(username);
    JsonNode locale = user != null ? user.get("locale") : PlatformData.data().get("siteLocale");
    return new ServiceContext(username, Locale.forLanguageTag(locale.asText()));
  }
}
