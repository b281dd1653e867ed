/*
 * Creates the React Native host with a single package that builds both native modules each time a
 * React context is made. It also gives WorkManager a default configuration.
 */
package com.obtator;

import android.app.Application;

import androidx.work.Configuration;

import com.cyrerel.CyreRelModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sdk.callblocking.CallBlockingModule;

/**
 * Lists the app's native modules for React Native, and configures WorkManager on demand.
 */
public class MainApplication extends Application implements ReactApplication, Configuration.Provider {
  /**
   * One host per application; getReactNativeHost always returns this same object.
   */
  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // The lambda acts as the package's createNativeModules. A new CyreRelModule is built for
      // each context, so its static context always points at the newest one.
      return Collections.singletonList(reactContext -> Arrays.<NativeModule>asList(
          new CallBlockingModule(reactContext), new CyreRelModule(reactContext)));
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public Configuration getWorkManagerConfiguration() {
    // Default settings, with no custom worker factory or executor.
    return new Configuration.Builder().build();
  }
}
