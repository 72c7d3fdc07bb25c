/*
 * Extracts Java strings, booleans and ints from expression Value arguments, accepting either a
 * value declared with the expected type or a variant whose runtime value has that type. Each
 * getter first runs checkAttribute, which rejects null or mismatched arguments with an
 * IllegalArgumentException naming the argument index. The getter then reads the value from the
 * argument itself or from the variant's runtime value. Booleans are stored as integers and pass
 * through convertFromTypedBoolean. getMediaIntFromString separately maps a medium name to a Medium
 * constant.
 */
package com.torneno.usersettings.fn.notifications;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.portal.Medium;

public class ValueConverter {

    public ValueConverter() {
    }

    public String getStringFromValue(Value arg, int index) {
        // checkAttribute has already rejected null and any argument whose declared and runtime
        // types both differ from STRING, so the branches below only choose which of the two holds
        // the string.
        checkAttribute(arg, index, Type.STRING);
        Type type = arg.getType();
        if (Type.STRING.equals(type)) {
            return (String) arg.getValue();
        } else if (Type.VARIANT.equals(type)) {
            // For a variant, only the runtime type decides whether the wrapped value can be read
            // as a string.
            if (Type.STRING.equals(arg.getRuntimeValue().getType()))
                return (String) arg.getRuntimeValue().getValue();
        }
        // Reached when the check passed on the runtime type but the declared type is neither
        // STRING nor VARIANT.
        throw new IllegalArgumentException("Expected argument at index " + index + " to be of type String: " + arg);
    }

    public Integer getMediaIntFromString(String medium) {
        int mediumInt;
        // Matching ignores case, so "push" and "Push" both map to Medium.PUSH; null matches
        // neither name and falls through to the exception.
        if ("PUSH".equalsIgnoreCase(medium))
            mediumInt = Medium.PUSH;
        else if ("EMAIL".equalsIgnoreCase(medium))
            mediumInt = Medium.EMAIL;
        else
            throw new IllegalArgumentException("Only media of EMAIL or PUSH are supported by this reaction");

        return mediumInt;
    }

    public boolean getBooleanFromValue(Value arg, int index) {
        checkAttribute(arg, index, Type.BOOLEAN);
        Type type = arg.getType();
        if (Type.BOOLEAN.equals(type))
            return convertFromTypedBoolean(arg.getValue());
        else if (Type.VARIANT.equals(type)) {
            if (Type.BOOLEAN.equals(arg.getRuntimeValue().getType()))
                return convertFromTypedBoolean(arg.getRuntimeValue().getValue());
        }
        throw new IllegalArgumentException("Expected argument at index " + index + " to be of type String: " + arg);
    }

    public int getIntFromValue(Value arg, int index) {
        checkAttribute(arg, index, Type.INTEGER);
        Type type = arg.getType();
        if (Type.INTEGER.equals(type))
            return (Integer) arg.getValue();
        else if (Type.VARIANT.equals(type)) {
            if (Type.INTEGER.equals(arg.getRuntimeValue().getType()))
                return (Integer) arg.getRuntimeValue().getValue();
        }
        throw new IllegalArgumentException("Expected argument at index " + index + " to be of type String: " + arg);
    }

    // Typed booleans are stored as integers, with 1 meaning true
    public boolean convertFromTypedBoolean(Object value) {
        // For example, 1 gives true while 0 or 2 give false; a value that is not an Integer throws
        // ClassCastException.
        return (int) value == 1;
    }

    private void checkAttribute(Value arg, int index, Type<?> expectedType) {
        if (arg == null) {
            throw new IllegalArgumentException("Expected argument at index " + index + " to not be null");
        }

        // Passing requires only one of the two types to match, so a variant holding the expected
        // type is accepted.
        if (!expectedType.equals(arg.getType()) && !expectedType.equals(arg.getRuntimeValue().getType())) {
            throw new IllegalArgumentException(
                    String.format("Expected argument at index %d to be of type %s: %s", index, expectedType, arg));
        }
    }
}
