/*
 * Returns a stored per-user setting for the effective user of the current evaluation. It takes a
 * property name and an optional default, asks UserSettingsService for the stored value, and
 * returns that value as a string, or the default when nothing is stored.
 */
package com.torneno.usersettings.fn;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.PublicFunction;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.usersettings.service.UserSettingsService;

import java.util.Optional;

public final class GetUserSetting extends PublicFunction {
    public static final Id FN_ID = new Id(Domain.SYS, "getUserSetting");

    private final UserSettingsService userSettingsService;

    public GetUserSetting(UserSettingsService userSettingsService) {
        this.userSettingsService = userSettingsService;
    }

    @Override
    public Value eval(final EvalPath evalPath, final Value[] args, AppianScriptContext context) throws ScriptException {

        // One or two arguments are accepted: the property alone, as in getUserSetting("theme"), or
        // a property plus a default, as in getUserSetting("theme", "light").
        ParameterCountException.check(args, 1, 2);

        final Value propertyValue = args[0];
        if (propertyValue.isNull()) {
            throw new IllegalArgumentException("The property parameter must not be null.");
        }

        final String username = context.getEffectiveUsername();
        final String property = Type.STRING.castStorage(propertyValue, context.getSession());
        // With no second argument the default becomes a null value, so a missing setting yields
        // null.
        final Value defaultValue = (args.length == 2) ? args[1] : Type.NULL.nullValue();

        Optional<String> userSettingValue = userSettingsService.getUserSetting(username, property);
        // A found setting is always returned as a string, whatever type the supplied default had.
        return userSettingValue.isPresent() ? Type.STRING.valueOf(userSettingValue.get()) : defaultValue;
    }

    @Override
    public boolean hideFromTrace() {
        // Returning true keeps calls to this function out of evaluation traces.
        return true;
    }
}
