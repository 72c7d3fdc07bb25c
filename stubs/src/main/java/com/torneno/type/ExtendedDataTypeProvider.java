// Stand-in for the platform's provider of CDT definitions.
package com.torneno.type;

public class ExtendedDataTypeProvider {
}
