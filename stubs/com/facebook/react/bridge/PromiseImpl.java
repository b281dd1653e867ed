// Stand-in for React Native's PromiseImpl: remembers how the JS promise was settled (first
// settlement wins, as in JS) and logs it.
package com.facebook.react.bridge;

import android.util.Log;

/**
 * React Native's PromiseImpl is built from two JS callbacks and invokes them, where this one has
 * none.
 */
public class PromiseImpl implements Promise {
  private boolean settled;
  private Object value;
  private String rejectCode;
  private String rejectMessage;

  @Override
  public synchronized void resolve(Object value) {
    if (!settled) {
      settled = true;
      this.value = value;
      Log.i("ReactNativeJS", "promise resolved: " + value);
    }
  }

  @Override
  public synchronized void reject(String code, String message) {
    if (!settled) {
      settled = true;
      rejectCode = code;
      rejectMessage = message;
      Log.i("ReactNativeJS", "promise rejected: " + code + " " + message);
    }
  }

  public synchronized boolean isSettled() { return settled; }
  public synchronized Object getValue() { return value; }
  public synchronized String getRejectCode() { return rejectCode; }
  public synchronized String getRejectMessage() { return rejectMessage; }
}
