// Stand-in for the platform's expression value: a Type and the storage it names.
package com.torneno.core.expr.portable;

import java.util.Arrays;
import java.util.Objects;

public class Value<T> {
  public static final Value TRUE = Type.BOOLEAN.valueOf(1);
  public static final Value FALSE = Type.BOOLEAN.valueOf(0);

  private final Type<T> type;
  private final T storage;

  Value(Type<T> type, T storage) {
    this.type = type;
    this.storage = storage;
  }

  public T getValue() {
    return storage;
  }

  public Type getType() {
    return type;
  }

  // A variant gives the value it wraps; any other value gives itself.
  public Value getRuntimeValue() {
    return type == Type.VARIANT && storage != null ? ((Value) storage).getRuntimeValue() : this;
  }

  public boolean isNull() {
    return getRuntimeValue().storage == null;
  }

  public static boolean isNull(Value value) {
    return value == null || value.isNull();
  }

  public String toString(Object session) {
    return toString();
  }

  @Override
  public String toString() {
    return String.valueOf(getRuntimeValue().storage);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Value && type == ((Value) o).type && Objects.deepEquals(storage, ((Value) o).storage);
  }

  @Override
  public int hashCode() {
    return 31 * type.hashCode() + Arrays.deepHashCode(new Object[] {storage});
  }
}
