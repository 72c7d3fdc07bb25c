// Stand-in for the platform's facade: writes the current user's credentials in platform.json's state.
package com.torneno.security.external;

import com.torneno.host.PlatformData;
import com.torneno.security.external.service.ExternalSystemService;

public class ExternalSystemFacadeImpl implements ExternalSystemFacade {
  private final ExternalSystem system;

  public ExternalSystemFacadeImpl(ExternalSystemService externalSystemService, ExternalSystem system) {
    this.system = system;
  }

  @Override
  public void clearUserCredentials() {
    PlatformData.userSection("credentials").remove(system.getKey());
  }

  @Override
  public void updateUserCredentials(ThirdPartyCredentialsImpl credentials) {
    credentials.values.forEach(PlatformData.userSection("credentials").withObjectProperty(system.getKey())::put);
  }
}
