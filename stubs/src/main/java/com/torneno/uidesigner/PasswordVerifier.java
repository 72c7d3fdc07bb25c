// Stand-in for the platform's password checks, by the rules in platform.json.
package com.torneno.uidesigner;

import com.torneno.host.PlatformData;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Locale;
import java.util.Objects;

public class PasswordVerifier {
  private static JsonNode rules() {
    return PlatformData.data().get("passwordRules");
  }

  // The rule in the locale's language, else in English.
  public String getPasswordComplexityRules(Locale locale) {
    JsonNode wording = rules().get("wording");
    String text = wording.has(locale.getLanguage()) ? wording.get(locale.getLanguage()).asText() : wording.get("en").asText();
    return String.format(text, rules().get("minLength").asInt());
  }

  public boolean verifyOldPassword(String oldPassword) {
    return Objects.equals(PlatformData.user(PlatformData.current().getName()).get("password").asText(), oldPassword);
  }

  public boolean verifyConfirmationPassword(String newPassword, String confirmedPassword) {
    return Objects.equals(newPassword, confirmedPassword);
  }

  public boolean verifyNewPassword(String newPassword) {
    return newPassword != null && newPassword.length() >= rules().get("minLength").asInt();
  }
}
