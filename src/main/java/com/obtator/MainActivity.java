/*
 * Hosts the React Native screen and passes permission answers on to the call-blocking module,
 * which settles its pending request from them.
 */
package com.obtator;

import com.facebook.react.ReactActivity;

import sdk.callblocking.CallBlockingModule;

public class MainActivity extends ReactActivity {
  /**
   * The name of the component registered on the JS side.
   */
  @Override
  protected String getMainComponentName() {
    return "obtator";
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Runs after super, so React Native's own permission handling still receives the answer.
    CallBlockingModule.Companion.onRequestPermissionsResult(requestCode, grantResults);
  }
}
