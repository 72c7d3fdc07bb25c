/*
 * Reaction that sets the calling user's password to its single string argument. activate checks
 * that exactly one argument is given and that it is a string or a variant holding one. It then
 * takes the username from the service context and passes the password as a char array to
 * ExtendedUserService. A PrivilegeException yields a boolean false value; success yields true.
 */
package com.torneno.usersettings.fn.password;

import com.torneno.ag.ExtendedUserService;
import com.torneno.core.Constants;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;

import org.apache.log4j.Logger;

public class ChangePasswordReaction implements ReactionFunction {
    private static final Logger LOG = Logger.getLogger(ChangePasswordReaction.class);

    private final ExtendedUserService extendedUserService;
    private final ServiceContextProvider scp;

    public ChangePasswordReaction(ServiceContextProvider scp, ExtendedUserService extendedUserService) {
        this.scp = scp;
        this.extendedUserService = extendedUserService;
    }

    public String getKey() {
        return "usersettings.changepassword";
    }

    public Value activate(Value[] args) {
        if (args == null || args.length != 1) {
            throw new IllegalArgumentException("Expected one argument: the new password");
        }
        Type type = args[0].getType();
        // An integer argument, for example, is rejected here before any service call.
        if (!Type.STRING.equals(type) && !(Type.VARIANT.equals(type) && Type.STRING.equals(args[0].getRuntimeValue().getType())))
            throw new IllegalArgumentException("Expected new password to be of type String: " + args[0]);
        // Chooses the value that actually holds the string: the argument itself, or the variant's
        // runtime value.
        Value<String> newPasswordValue = Type.STRING.equals(type) ? args[0] : args[0].getRuntimeValue();
        String newPassword = newPasswordValue.getValue();

        // The password changed always belongs to the user of the current service context, never to
        // one named by the caller.
        String currentUsername = scp.get().getName();
        // A null string becomes an empty array, so the service receives an empty password rather
        // than null.
        char[] newPassChars = newPassword != null ? newPassword.toCharArray() : new char[] {};
        try {
            extendedUserService.changeUnhashedUserPassword(currentUsername, newPassChars, false);
        }catch (PrivilegeException e) {
            LOG.debug("Failed to change password.", e);
            return Type.BOOLEAN.valueOf(Constants.BOOLEAN_FALSE);
        }

        return Type.BOOLEAN.valueOf(Constants.BOOLEAN_TRUE);
    }
}
