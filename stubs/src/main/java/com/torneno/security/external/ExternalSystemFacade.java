// Stand-in for the platform's access to the current user's credentials for one external system.
package com.torneno.security.external;

public interface ExternalSystemFacade {
  void clearUserCredentials();

  void updateUserCredentials(ThirdPartyCredentialsImpl credentials);
}
