// Stand-in for the platform's service context: who calls, in which locale.
package com.torneno.services;

import java.util.Locale;

public class ServiceContext {
  private final String name;
  private Locale locale;

  ServiceContext(String name, Locale locale) {
    this.name = name;
    this.locale = locale;
  }

  public String getName() {
    return name;
  }

  public Locale getLocale() {
    return locale;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }
}
