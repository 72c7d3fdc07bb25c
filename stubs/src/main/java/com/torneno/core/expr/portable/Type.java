// Stand-in for the platform's expression type: names what a Value stores.
package com.torneno.core.expr.portable;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;

import java.util.Arrays;

public class Type<T> {
  public static final Type<String> STRING = new Type<>("Text");
  // Booleans are stored as 1 for true and 0 for false.
  public static final Type<Integer> BOOLEAN = new Type<>("Boolean");
  public static final Type<Integer> INTEGER = new Type<>("Number (Integer)");
  public static final Type<Double> TIMESTAMP = new Type<>("Date and Time");
  public static final Type<ImmutableDictionary> MAP = new Type<>("Map");
  public static final Type<ImmutableDictionary[]> LIST_OF_MAP = new Type<>("List of Map");
  // A list of CDT values, each a Record of named fields.
  public static final Type<Record[]> LIST_OF_RECORD = new Type<>("List of CDT");
  public static final Type<Value> VARIANT = new Type<>("Any Type");
  public static final Type<Object> NULL = new Type<>("Null");

  private final String name;

  private Type(String name) {
    this.name = name;
  }

  public Value<T> valueOf(T storage) {
    return new Value<>(this, storage);
  }

  public Value<T> nullValue() {
    return new Value<>(this, null);
  }

  // Returns the storage of the value as this type: a variant is unwrapped, a null value gives
  // null, and a list of records reads as a list of maps.
  @SuppressWarnings("unchecked")
  public T castStorage(Value value, Object session) {
    Value runtime = value.getRuntimeValue();
    if (runtime.isNull()) {
      return null;
    }
    if (equals(runtime.getType())) {
      return (T) runtime.getValue();
    }
    if (this == LIST_OF_MAP && runtime.getType() == LIST_OF_RECORD) {
      return (T) Arrays.stream((Record[]) runtime.getValue()).map(Record::getFields).toArray(ImmutableDictionary[]::new);
    }
    throw new IllegalArgumentException("Cannot cast a value of type " + runtime.getType() + " to " + name);
  }

  @Override
  public String toString() {
    return name;
  }
}
