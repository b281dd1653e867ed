// Stand-in for React Native's ReactActivity: starts the JS application by its component name and
// tells the bridge which activity is current from its resume to its destruction.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;

/**
 * Destroying any instance here clears the current activity, unlike React Native, which clears it
 * only for the current one.
 */
public abstract class ReactActivity extends Activity {
  protected abstract String getMainComponentName();

  private ReactContext getReactContext() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getCurrentReactContext();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getReactContext().callJs("AppRegistry.runApplication", getMainComponentName());
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactContext().setCurrentActivity(this);
  }

  @Override
  protected void onDestroy() {
    getReactContext().setCurrentActivity(null);
    super.onDestroy();
  }
}
