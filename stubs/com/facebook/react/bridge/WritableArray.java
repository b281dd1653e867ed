// Stand-in for React Native's WritableArray: an array on its way to JS.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
  void pushString(String value);

  void pushMap(WritableMap map);
}
