// Stand-in for React Native's ReactContext. The JavaScript runtime is not here: every call that
// would reach JS is kept, in order, and logged under the tag ReactNativeJS so a run can read it.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The current activity is held strongly here until it is cleared, where React Native keeps only a
 * weak reference. getJSModule also records the call here rather than throwing when no JS instance
 * exists.
 */
public class ReactContext extends ContextWrapper {
  private final List<NativeModule> nativeModules = new ArrayList<>();
  private final List<String> jsCalls = new ArrayList<>();
  private Activity currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public synchronized Activity getCurrentActivity() {
    return currentActivity;
  }

  /** The host's part: React Native sets the activity on resume and clears it on destroy. */
  public synchronized void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }

  public synchronized void addNativeModules(List<NativeModule> modules) {
    nativeModules.addAll(modules);
  }

  public synchronized <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
    for (NativeModule module : nativeModules) {
      if (moduleClass.isInstance(module)) {
        return moduleClass.cast(module);
      }
    }
    return null;
  }

  /** Each call on the returned module is kept as "Module.method[args]". */
  public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
    return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
        new Class<?>[] { moduleInterface }, (proxy, method, args) -> {
          callJs(moduleInterface.getSimpleName() + "." + method.getName(), args == null ? new Object[0] : args);
          return null;
        }));
  }

  public synchronized void callJs(String function, Object... args) {
    String call = function + Arrays.toString(args);
    jsCalls.add(call);
    Log.i("ReactNativeJS", call);
  }

  public synchronized List<String> getJsCalls() {
    return new ArrayList<>(jsCalls);
  }
}
