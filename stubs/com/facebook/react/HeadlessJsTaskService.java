// Stand-in for React Native's HeadlessJsTaskService: each start with a task config hands the
// task and its data to the JS side of the app's bridge.
package com.facebook.react;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;

public abstract class HeadlessJsTaskService extends Service {
  protected abstract HeadlessJsTaskConfig getTaskConfig(Intent intent);

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    HeadlessJsTaskConfig config = intent == null ? null : getTaskConfig(intent);
    if (config == null) {
      // This stub stops the service here; React Native's class only returns START_NOT_STICKY.
      stopSelf(startId);
      return START_NOT_STICKY;
    }
    ((ReactApplication) getApplication()).getReactNativeHost().getCurrentReactContext()
        .callJs("AppRegistry.startHeadlessTask", config.getTaskKey(), config.getData(),
            config.getTimeout(), config.isAllowedInForeground());
    return START_REDELIVER_INTENT;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
