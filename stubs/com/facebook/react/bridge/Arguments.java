// Stand-in for React Native's Arguments: makes the arrays and maps that go to JS.
package com.facebook.react.bridge;

import android.os.Bundle;

/**
 * React Native's fromBundle nests Bundles, keeps ints as ints and throws on unsupported values.
 */
public class Arguments {
  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  /** Strings, booleans and numbers of the bundle; other values are passed as their text. */
  public static WritableMap fromBundle(Bundle bundle) {
    WritableMap map = createMap();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      if (value instanceof Boolean) {
        map.putBoolean(key, (Boolean) value);
      } else if (value instanceof Number) {
        map.putDouble(key, ((Number) value).doubleValue());
      } else {
        map.putString(key, value == null ? null : value.toString());
      }
    }
    return map;
  }
}
