// Stand-in for the platform's constants of the external-system metadata CDT.
package com.torneno.core.expr.portable.cdt;

import javax.xml.namespace.QName;

public class UserDtoExternalSystemMetadataConstants {
  public static final QName QNAME = new QName("urn:com:torneno:types", "UserDtoExternalSystemMetadata");
}
