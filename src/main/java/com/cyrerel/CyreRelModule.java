/*
 * Links the native CyreRelService with React Native. The constructor keeps the bridge context in a
 * static field, so static calls made from the service can emit events to JS without holding a
 * module. performRedirect opens a URL through the running service instance. A state event sent
 * before any module has been built is dropped.
 */
package com.cyrerel;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Bridge module between CyreRelService and JS: reports the service's state and opens redirects.
 */
public class CyreRelModule extends ReactContextBaseJavaModule {
  /**
   * Static and shared by all instances, so the module built most recently decides which context
   * receives events.
   */
  private static ReactApplicationContext reactContext;

  public CyreRelModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    return "CyreRelModule";
  }

  /**
   * Emits "stateEvent" with the service's state ("true" or "false") once the module exists.
   */
  public static void stateEvent(String state) {
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("stateEvent", state);
    }
  }

  /**
   * Opens the URL in the browser the user is in, from the running service.
   */
  public static void performRedirect(String url, String packageName) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Restricting the view intent to one package sends it to that browser and skips the app
    // chooser.
    intent.setPackage(packageName);
    // Required because the activity is started from a service context rather than an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    CyreRelService.getInstance().startActivity(intent);
  }
}
