// Stand-in for React Native's ReactNativeHost. It plays the host's start: the first call to
// getCurrentReactContext creates the ReactApplicationContext and the modules of every package.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactApplicationContext reactContext;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  protected abstract List<ReactPackage> getPackages();

  public synchronized ReactApplicationContext getCurrentReactContext() {
    if (reactContext == null) {
      reactContext = new ReactApplicationContext(application);
      for (ReactPackage reactPackage : getPackages()) {
        reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
      }
    }
    return reactContext;
  }
}
