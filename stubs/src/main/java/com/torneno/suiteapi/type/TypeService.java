// Stand-in for the platform's type registry: it knows the external-system metadata CDT.
package com.torneno.suiteapi.type;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.cdt.UserDtoExternalSystemMetadataConstants;

import javax.xml.namespace.QName;

public class TypeService {
  public Datatype getTypeByQualifiedName(QName qualifiedName) {
    if (!UserDtoExternalSystemMetadataConstants.QNAME.equals(qualifiedName)) {
      throw new IllegalArgumentException("Unknown type " + qualifiedName);
    }
    return new Datatype(Type.LIST_OF_RECORD);
  }
}
