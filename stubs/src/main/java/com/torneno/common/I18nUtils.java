// Stand-in for the platform's locale helpers.
package com.torneno.common;

import com.torneno.services.ServiceContext;

import java.util.Locale;

public class I18nUtils {
  // The first range of an Accept-Language header, else the context's locale.
  public static Locale getLocaleFromAcceptLanguageOrDefault(ServiceContext serviceContext, String acceptLanguage) {
    if (acceptLanguage == null || acceptLanguage.isBlank()) {
      return serviceContext.getLocale();
    }
    return Locale.forLanguageTag(Locale.LanguageRange.parse(acceptLanguage).get(0).getRange());
  }
}
