// Stand-in for the platform's paging request.
package com.torneno.suiteapi.common.paging;

public class PagingInfo {
  public PagingInfo(int startIndex, int batchSize) {
  }
}
