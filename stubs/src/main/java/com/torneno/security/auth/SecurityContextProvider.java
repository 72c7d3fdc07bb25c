// Stand-in for the platform's provider of the current user's security context.
package com.torneno.security.auth;

import com.torneno.host.PlatformData;

public class SecurityContextProvider {
  public SecurityContext get() {
    return new SecurityContext(PlatformData.user(PlatformData.current().getName()));
  }
}
