/*
 * Tests the settings-page functions through the host: the metadata function, which describes
 * external-system credentials, password rules and sign-in; the reactions that update credentials
 * and change the password; and the validation of a new password. Credentials are checked both
 * through the metadata and directly in the credentials object of the platform data, which is keyed
 * by user and then by system.
 */
package com.torneno.usersettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.host.PlatformData;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.usersettings.fn.UserSettingsMetadataFunction;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.Instant;

import org.junit.jupiter.api.Test;

class SettingsPageTest extends HostTestBase {
  /**
   * The opaque key of the single external system in the platform data, titled Payroll; tests pass
   * it back to address that system.
   */
  private static final String PAYROLL = "ZXh0ZXJuYWxTeXN0ZW06cGF5cm9sbA";

  /**
   * Builds the arguments for usersettings.updatecredentials: one list holding one system with
   * username and password attributes. The values are inserted as raw JSON, so callers pass quoted
   * strings or null.
   */
  private String credentials(String username, String password) {
    return "[[{\"opaqueKey\":\"" + PAYROLL + "\",\"attrs\":[{\"key\":\"username\",\"value\":" + username
        + "},{\"key\":\"password\",\"value\":" + password + "}]}]]";
  }

  /**
   * path never returns null, so an absent entry shows as a missing node that tests check with
   * isMissingNode.
   */
  private JsonNode stored(String user) {
    return PlatformData.data().path("credentials").path(user).path("payroll");
  }

  @Test
  void metadataDescribesCredentialsPasswordAndSignIn() throws Exception {
    // The first range of the Accept-Language header, de-DE, selects the German complexity text.
    JsonNode metadata = run("alice getusersettingsmetadata_appian_internal [\"de-DE,de;q=0.9\"]");
    JsonNode systems = metadata.get("externalSystems");
    assertEquals(1, systems.size());
    assertEquals("Payroll", systems.get(0).get("title").asText());
    // chemChars is expected to be Pa for this system.
    assertEquals("Pa", systems.get(0).get("chemChars").asText());
    assertEquals(PAYROLL, systems.get(0).get("opaqueKey").asText());
    JsonNode password = metadata.get("changePasswordMetadata");
    assertEquals("Mindestens 8 Zeichen verwenden.", password.get("passwordComplexityRequirements").asText());
    // Alice's password meets the minimum age of 1, and its last change is given as epoch
    // milliseconds of the instant stored in the platform data.
    assertEquals(1, password.get("minimumPasswordAge").asInt());
    assertTrue(password.get("passwordIsAtLeastMinimumAge").asBoolean());
    assertEquals(Instant.parse("2026-11-02T09:30:00Z").toEpochMilli(), password.get("datePasswordLastChanged").asLong());
    // Alice signs in through the platform and not through SAML; bob, in the next test, is the
    // opposite.
    assertTrue(metadata.get("authenticatedByAppian").asBoolean());
    assertFalse(metadata.get("samlEnabled").asBoolean());
  }

  @Test
  void emptyHeaderUsesTheUsersLocaleAndNeverChangedPasswordHasNoDate() throws Exception {
    // An empty header falls back to bob's own locale, which gives the same German text.
    JsonNode metadata = run("bob getusersettingsmetadata_appian_internal [\"\"]");
    JsonNode password = metadata.get("changePasswordMetadata");
    assertEquals("Mindestens 8 Zeichen verwenden.", password.get("passwordComplexityRequirements").asText());
    // A password that was never changed gives 0 as its date.
    assertEquals(0, password.get("datePasswordLastChanged").asLong());
    assertFalse(metadata.get("authenticatedByAppian").asBoolean());
    assertTrue(metadata.get("samlEnabled").asBoolean());
  }

  @Test
  void onlyMaskedStoredValuesAreHidden() throws Exception {
    // Attribute 0 is the username and attribute 1 the password.
    JsonNode alice = run("alice getusersettingsmetadata_appian_internal [\"en\"]").at("/externalSystems/0/attrs");
    assertEquals("alice.w", alice.get(0).get("value").asText());
    assertFalse(alice.get(0).get("masked").asBoolean());
    // The stored password is replaced by MASKED_VALUE, while the username is shown as stored.
    assertEquals(UserSettingsMetadataFunction.MASKED_VALUE, alice.get(1).get("value").asText());
    assertTrue(alice.get(1).get("masked").asBoolean());
    JsonNode bob = run("bob getusersettingsmetadata_appian_internal [\"en\"]").at("/externalSystems/0/attrs");
    // Bob has no stored password, so the value is null, yet the attribute is still marked masked;
    // masking hides only values that exist.
    assertTrue(bob.get(1).get("value").isNull());
    assertTrue(bob.get(1).get("masked").asBoolean());
  }

  @Test
  void changedCredentialsAreStoredAndUnchangedKept() throws Exception {
    // This reaction returns a bare boolean, not an object with a success field.
    assertTrue(run("alice usersettings.updatecredentials " + credentials("\"alice.w2\"", "\"pay-day\"")).asBoolean());
    assertEquals("alice.w2", run("alice getusersettingsmetadata_appian_internal [\"en\"]").at("/externalSystems/0/attrs/0/value").asText());
    // The new password is read straight from the platform data, because the metadata would mask
    // it.
    assertEquals("pay-day", stored("alice").get("password").asText());
  }

  @Test
  void emptiedStoredValueClearsTheSystemWhileNewValuesAreAdded() throws Exception {
    // Emptying the stored username removes alice's whole payroll entry, even though a new password
    // came with it.
    assertTrue(run("alice usersettings.updatecredentials " + credentials("\"\"", "\"new-pay\"")).asBoolean());
    assertTrue(stored("alice").isMissingNode());
    // Bob had no entry; the null password adds nothing, while the new username is stored.
    assertTrue(run("bob usersettings.updatecredentials " + credentials("\"bob.b\"", "null")).asBoolean());
    assertEquals("bob.b", stored("bob").get("username").asText());
    assertFalse(stored("bob").has("password"));
  }

  @Test
  void undecodableKeyStopsWithFalseAndUnknownSystemIsSkipped() throws Exception {
    String valid = credentials("\"bob.b\"", "null");
    // substring(2) drops the leading [[ so that the valid system follows the undecodable %%% key
    // in the same list. The call gives false, and the valid system after the bad key is not stored
    // either.
    assertFalse(run("bob usersettings.updatecredentials [[{\"opaqueKey\":\"%%%\",\"attrs\":[]}," + valid.substring(2)).asBoolean());
    assertTrue(stored("bob").isMissingNode());
    // A well-formed key for a system the platform lacks is skipped with success, which leaves
    // bob's credentials empty.
    String unknown = new OpaqueUrlBuilder().makeExternalSystemKeyOpaque("nosuch");
    assertTrue(run("bob usersettings.updatecredentials " + valid.replace(PAYROLL, unknown)).asBoolean());
    assertTrue(PlatformData.data().path("credentials").path("bob").isEmpty());
  }

  @Test
  void changedPasswordIsTheCurrentOneAndTooYoung() throws Exception {
    // After a change, the password is younger than the minimum age, its date is within a minute of
    // now, and validation accepts it as the old password.
    assertTrue(run("alice usersettings.changepassword [\"new-password-1\"]").asBoolean());
    JsonNode password = run("alice getusersettingsmetadata_appian_internal [\"en\"]").get("changePasswordMetadata");
    assertFalse(password.get("passwordIsAtLeastMinimumAge").asBoolean());
    assertTrue(Instant.now().toEpochMilli() - password.get("datePasswordLastChanged").asLong() < 60_000);
    assertTrue(run("alice validatenewuserpassword_appian_internal [\"new-password-1\",\"x\",\"x\"]").get("isOldPasswordValid").asBoolean());
  }

  @Test
  void refusedUserGivesFalseAndNonStringPasswordThrows() throws Exception {
    // zed is not a known user, so the change is refused with false rather than with an error.
    assertFalse(run("zed usersettings.changepassword [\"new-password-1\"]").asBoolean());
    // A number instead of a string is rejected as an illegal argument; handle is used because run
    // would fail the test.
    assertTrue(host.handle("alice usersettings.changepassword [12345678]").startsWith("error: java.lang.IllegalArgumentException"));
  }

  @Test
  void newPasswordIsValidatedAgainstOldRuleAndConfirmation() throws Exception {
    // The arguments are the old password, the new password and the confirmation. wonderland1 is
    // alice's current password, and the new one meets the eight-character rule.
    JsonNode valid = run("alice validatenewuserpassword_appian_internal [\"wonderland1\",\"new-password-1\",\"new-password-1\"]");
    assertTrue(valid.get("isOldPasswordValid").asBoolean());
    assertTrue(valid.get("isNewPasswordValid").asBoolean());
    assertTrue(valid.get("isPasswordConfirmed").asBoolean());
    // Each check fails on its own: the old password is wrong, the new one has five characters, and
    // the confirmation differs.
    JsonNode invalid = run("alice validatenewuserpassword_appian_internal [\"wrong\",\"short\",\"shorter\"]");
    assertFalse(invalid.get("isOldPasswordValid").asBoolean());
    assertFalse(invalid.get("isNewPasswordValid").asBoolean());
    assertFalse(invalid.get("isPasswordConfirmed").asBoolean());
  }
}
