// Stand-in for the platform's application service, over the applications in platform.json.
package com.torneno.suiteapi.applications;

import com.torneno.host.PlatformData;
import com.torneno.suiteapi.common.ResultPage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ApplicationService {
  // Every caller asks for all applications by name, ascending.
  public ResultPage getApplicationsPaging(int startIndex, int batchSize, int sortColumn, int sortOrder, boolean flag) {
    List<Application> applications = new ArrayList<>();
    PlatformData.data().get("applications").forEach(application -> applications.add(new Application(application)));
    applications.sort(Comparator.comparing(Application::getName));
    return new ResultPage(applications.toArray(new Application[0]));
  }
}
