package com.torneno.usersettings;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.torneno.host.Host;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Starts the platform host, with fresh platform data, for each test. */
abstract class HostTestBase {
  private static final ObjectMapper JSON = new ObjectMapper();

  Host host;

  @BeforeEach
  void startHost() {
    host = new Host();
  }

  @AfterEach
  void stopHost() {
    host.getContext().close();
  }

  /** Runs one input line and gives its JSON result; an error line fails the test. */
  JsonNode run(String line) throws Exception {
    String output = host.handle(line);
    assertFalse(output.startsWith("error: "), output);
    return JSON.readTree(output);
  }
}
