// Stand-in for the platform's user administration: changes passwords in platform.json's state.
package com.torneno.ag;

import com.torneno.host.PlatformData;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;

public class ExtendedUserService {
  public void changeUnhashedUserPassword(String username, char[] newPassword, boolean temporary) throws PrivilegeException {
    ObjectNode user = PlatformData.user(username);
    if (user == null) {
      throw new PrivilegeException("No such user: " + username);
    }
    user.put("password", new String(newPassword));
    user.put("passwordChanged", Instant.now().toString());
    user.put("temporary", temporary);
  }
}
