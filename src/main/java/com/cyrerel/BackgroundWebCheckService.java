/*
 * Supplies the headless-task service with its config, which the base class uses on each start to
 * launch the JS task; a start intent without extras launches nothing.
 */
package com.cyrerel;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

/**
 * Runs the JS task "BackgroundWebCheck" with the intent's extras as its data.
 */
public class BackgroundWebCheckService extends HeadlessJsTaskService {
  @Override
  protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return null;
    }
    // 5000 is the task timeout in milliseconds; true lets the task run while the app is in the
    // foreground.
    return new HeadlessJsTaskConfig("BackgroundWebCheck", Arguments.fromBundle(extras), 5000, true);
  }
}
