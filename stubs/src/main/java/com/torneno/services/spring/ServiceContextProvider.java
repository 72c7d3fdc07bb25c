// Stand-in for the platform's provider of the current user's service context.
package com.torneno.services.spring;

import com.torneno.host.PlatformData;
import com.torneno.services.ServiceContext;

public class ServiceContextProvider {
  public ServiceContext get() {
    return PlatformData.current();
  }
}
