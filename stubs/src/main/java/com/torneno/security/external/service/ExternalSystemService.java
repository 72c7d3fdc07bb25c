// Stand-in for the platform's service of external systems, read from platform.json.
package com.torneno.security.external.service;

import com.torneno.host.PlatformData;
import com.torneno.security.external.ExternalSystem;
import com.torneno.suiteapi.common.paging.PagingInfo;

import java.util.ArrayList;
import java.util.List;

public class ExternalSystemService {
  // Every caller asks for all systems, so the paging is not applied.
  public List<ExternalSystem> getAll(PagingInfo pagingInfo) {
    List<ExternalSystem> systems = new ArrayList<>();
    PlatformData.data().get("externalSystems").forEach(system -> systems.add(new ExternalSystem(system)));
    return systems;
  }
}
