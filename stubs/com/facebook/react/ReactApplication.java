// Stand-in for React Native's ReactApplication (host program, not served by a reachable registry).
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
