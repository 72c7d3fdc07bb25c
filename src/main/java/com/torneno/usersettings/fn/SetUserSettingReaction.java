/*
 * Writes a per-user setting for the effective user when the reaction registered under the
 * "set_user_setting" key fires. It takes a property name and a value, converts the value to a
 * string, stores it through UserSettingsService, and hands the value argument back.
 */
package com.torneno.usersettings.fn;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ContextDependentReactionFunction;
import com.torneno.usersettings.service.UserSettingsService;

public final class SetUserSettingReaction implements ContextDependentReactionFunction {
    private static final String SET_USER_SETTING_KEY = "set_user_setting";

    private UserSettingsService userSettingsService;

    public SetUserSettingReaction(UserSettingsService userSettingsService) {
        this.userSettingsService = userSettingsService;
    }

    @Override
    public String getKey() {
        return SET_USER_SETTING_KEY;
    }

    @Override
    public Value activate(Value[] args, final AppianScriptContext context) {
        // Exactly two arguments are required: the property name and the value to store.
        ParameterCountException.check(args, 2, 2);

        final Value<String> propertyValue = args[0];
        if (propertyValue.isNull()) {
            throw new IllegalArgumentException("The property parameter must not be null.");
        }

        String username = context.getEffectiveUsername();
        String property = propertyValue.getValue().toString();
        // A null value is stored as the empty string rather than skipped; any other value is
        // stored as its toString form.
        String value = args[1].isNull() ? "" : args[1].getValue().toString();

        userSettingsService.setUserSetting(username, property, value);
        // The original argument is returned, including a null, not the string that was stored.
        return args[1];
    }
}
