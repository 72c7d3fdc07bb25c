/*
 * Checks that the Spring context holds the expected functions, reactions and cleanup scheduler. It
 * also checks the getUserSetting and set_user_setting round trip over the per-user settings store.
 */
package com.torneno.usersettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.reaction.ContextDependentReactionFunction;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.usersettings.fn.notifications.NotificationCleanupScheduler;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

class UserSettingTest extends HostTestBase {

  @Test
  void bothConfigurationsRegisterEveryFunctionReactionAndTheScheduler() {
    ApplicationContext context = host.getContext();
    // Function ids from every FunctionSupplier bean are merged into one set of names, so exactly
    // these five must appear across all suppliers together.
    Set<String> functionIds = context.getBeansOfType(FunctionSupplier.class).values().stream()
        .flatMap(supplier -> supplier.getFunctions().keySet().stream()).map(Id::name).collect(Collectors.toSet());
    assertEquals(Set.of("getUserSetting", "getusersettingsmetadata_appian_internal", "validatenewuserpassword_appian_internal",
        "getsubscribedfeeds", "getnotificationpreferences"), functionIds);
    // Reactions come as two bean types, so the keys of both are joined before they are compared.
    Set<String> reactionKeys = Stream.concat(
        context.getBeansOfType(ReactionFunction.class).values().stream().map(ReactionFunction::getKey),
        context.getBeansOfType(ContextDependentReactionFunction.class).values().stream().map(ContextDependentReactionFunction::getKey))
        .collect(Collectors.toSet());
    assertEquals(Set.of("set_user_setting", "usersettings.changepassword", "usersettings.updatecredentials",
        "usersettings.updatenewssubscriptions", "notifications.save"), reactionKeys);
    // Exactly one scheduler bean is expected.
    assertEquals(1, context.getBeansOfType(NotificationCleanupScheduler.class).size());
  }

  @Test
  void storedSettingIsReadBackForItsUserOnly() throws Exception {
    // Setting a value returns it. The second argument of getUserSetting is a default, used only
    // when the user has no value, as bob's call shows.
    assertEquals("dark", run("alice set_user_setting [\"theme\",\"dark\"]").asText());
    assertEquals("dark", run("alice getUserSetting [\"theme\",\"light\"]").asText());
    assertEquals("light", run("bob getUserSetting [\"theme\",\"light\"]").asText());
  }

  @Test
  void nullPropertyIsRefused() {
    // A null property fails with IllegalArgumentException for both reading and writing.
    assertTrue(host.handle("alice getUserSetting [null]").startsWith("error: java.lang.IllegalArgumentException"));
    assertTrue(host.handle("alice set_user_setting [null,\"dark\"]").startsWith("error: java.lang.IllegalArgumentException"));
  }

  @Test
  void missingSettingWithoutDefaultIsNullAndNullIsStoredAsEmpty() throws Exception {
    // Without a default, a missing setting reads as null.
    assertTrue(run("alice getUserSetting [\"theme\"]").isNull());
    // Setting null returns null but stores an empty string, so the default light no longer
    // applies.
    assertTrue(run("alice set_user_setting [\"theme\",null]").isNull());
    assertEquals("", run("alice getUserSetting [\"theme\",\"light\"]").asText());
  }
}
