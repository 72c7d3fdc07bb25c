// Stand-in for the platform's builder of opaque URL parts: URL-safe Base64 of a tagged key.
package com.torneno.record.ui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OpaqueUrlBuilder {
  private static final String PREFIX = "externalSystem:";

  public String makeExternalSystemKeyOpaque(String key) {
    return Base64.getUrlEncoder().withoutPadding().encodeToString((PREFIX + key).getBytes(StandardCharsets.UTF_8));
  }

  public String makeExternalSystemKeyTransparent(String opaqueKey) {
    String decoded;
    try {
      decoded = new String(Base64.getUrlDecoder().decode(opaqueKey), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      throw new IllegalStateException("Not an opaque external system key: " + opaqueKey, e);
    }
    if (!decoded.startsWith(PREFIX)) {
      throw new IllegalStateException("Not an opaque external system key: " + opaqueKey);
    }
    return decoded.substring(PREFIX.length());
  }
}
