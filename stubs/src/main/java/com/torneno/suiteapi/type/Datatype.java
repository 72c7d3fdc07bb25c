// Stand-in for the platform's data type.
package com.torneno.suiteapi.type;

import com.torneno.core.data.Record;
import com.torneno.core.expr.portable.Type;

public class Datatype {
  private final Type<Record[]> list;

  Datatype(Type<Record[]> list) {
    this.list = list;
  }

  public Type<Record[]> getList() {
    return list;
  }
}
