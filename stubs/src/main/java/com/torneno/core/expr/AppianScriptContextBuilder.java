// Stand-in for the platform's builder of evaluation contexts.
package com.torneno.core.expr;

import com.torneno.services.ServiceContext;

public class AppianScriptContextBuilder {
  private ServiceContext serviceContext;

  public static AppianScriptContextBuilder init() {
    return new AppianScriptContextBuilder();
  }

  public AppianScriptContextBuilder serviceContext(ServiceContext sc) {
    this.serviceContext = sc;
    return this;
  }

  public AppianScriptContext buildTop() {
    return new AppianScriptContext(serviceContext);
  }
}
