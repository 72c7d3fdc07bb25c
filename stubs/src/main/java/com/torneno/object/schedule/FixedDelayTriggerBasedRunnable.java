// Stand-in for the platform's job that runs with a fixed delay between runs.
package com.torneno.object.schedule;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class FixedDelayTriggerBasedRunnable implements Runnable {
  public abstract boolean shouldRun();

  public abstract String getKey();

  protected abstract int getFixedDelay();

  // Runs the job now and then every fixed delay, each time that shouldRun() holds.
  public void schedule(ScheduledExecutorService executor) {
    executor.scheduleWithFixedDelay(() -> {
      if (shouldRun()) {
        run();
      }
    }, 0, getFixedDelay(), TimeUnit.MILLISECONDS);
  }
}
