// Stand-in for the platform's expression evaluation context, bound to one service context.
package com.torneno.core.expr;

import com.torneno.services.ServiceContext;

public class AppianScriptContext {
  private final ServiceContext serviceContext;

  AppianScriptContext(ServiceContext serviceContext) {
    this.serviceContext = serviceContext;
  }

  public String getEffectiveUsername() {
    return serviceContext.getName();
  }

  public ServiceContext getSession() {
    return serviceContext;
  }

  // The stand-in never evaluates in constant mode, so there is nothing to refuse.
  public void disallowConstantMode(String reason) {
  }
}
