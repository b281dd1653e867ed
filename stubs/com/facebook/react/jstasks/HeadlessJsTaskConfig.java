// Stand-in for React Native's HeadlessJsTaskConfig: the JS task's name, data and limits.
package com.facebook.react.jstasks;

import com.facebook.react.bridge.WritableMap;

public class HeadlessJsTaskConfig {
  private final String taskKey;
  private final WritableMap data;
  private final long timeout;
  private final boolean allowedInForeground;

  /**
   * Only this four-argument constructor exists in this stub, while React Native also offers
   * shorter ones with default values.
   */
  public HeadlessJsTaskConfig(String taskKey, WritableMap data, long timeout, boolean allowedInForeground) {
    this.taskKey = taskKey;
    this.data = data;
    this.timeout = timeout;
    this.allowedInForeground = allowedInForeground;
  }

  public String getTaskKey() { return taskKey; }
  public WritableMap getData() { return data; }
  public long getTimeout() { return timeout; }
  public boolean isAllowedInForeground() { return allowedInForeground; }
}
