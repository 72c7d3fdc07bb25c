/*
 * Expression function that checks a password-change form. It takes the old, new and confirmation
 * passwords and returns a dictionary of three boolean flags. Each argument is cast to a string,
 * then the PasswordVerifier bean runs three independent checks. Every flag is computed even when
 * an earlier check fails.
 */
package com.torneno.usersettings.fn.password;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.core.Constants;
import com.torneno.core.data.DictionaryBuilder;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.PublicFunction;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.uidesigner.PasswordVerifier;

public final class ValidateNewUserPasswordFunction extends PublicFunction {
    public static final String FN_NAME = "validatenewuserpassword_appian_internal";
    public static final Id FN_ID = new Id(FN_NAME);

    /**
     * Keys of the returned dictionary; callers read each result by these names.
     */
    private static final String VALIDATION_OLD_PASSWORD = "isOldPasswordValid";
    private static final String VALIDATION_NEW_PASSWORD = "isNewPasswordValid";
    private static final String VALIDATION_CONFIRMED_PASSWORD = "isPasswordConfirmed";

    /**
     * Shared boolean values, reused for every result instead of being created per call.
     */
    private static final Value TRUE = Type.BOOLEAN.valueOf(Constants.BOOLEAN_TRUE);
    private static final Value FALSE = Type.BOOLEAN.valueOf(Constants.BOOLEAN_FALSE);

    @Override
    public Value eval(EvalPath evalPath, Value[] args, AppianScriptContext context) {
        // Minimum and maximum argument counts are both 3, so exactly three arguments are required.
        check(args, 3, 3);
        // The verifier is fetched from the application context on every evaluation; the class
        // keeps no reference to it.
        PasswordVerifier passwordVerifier = ApplicationContextHolder.getBean(PasswordVerifier.class);

        // Argument order is fixed: old password, new password, confirmation.
        String oldPassword = Type.STRING.castStorage(args[0], context);
        String newPassword = Type.STRING.castStorage(args[1], context);
        String confirmedPassword = Type.STRING.castStorage(args[2], context);

        boolean isOldPasswordValid = passwordVerifier.verifyOldPassword(oldPassword);
        // Confirmation and new-password rules are separate checks. A matching but rejected new
        // password gives isPasswordConfirmed true and isNewPasswordValid false.
        boolean isPasswordConfirmed = passwordVerifier.verifyConfirmationPassword(newPassword, confirmedPassword);
        boolean isNewPasswordValid = passwordVerifier.verifyNewPassword(newPassword);

        // For example, a wrong old password with a valid, matching new one gives
        // isOldPasswordValid false and the other two true.
        return DictionaryBuilder.builder()
                .add(VALIDATION_OLD_PASSWORD, isOldPasswordValid ? TRUE : FALSE)
                .add(VALIDATION_NEW_PASSWORD, isNewPasswordValid ? TRUE : FALSE)
                .add(VALIDATION_CONFIRMED_PASSWORD, isPasswordConfirmed ? TRUE : FALSE)
                .buildValue();
    }
}
