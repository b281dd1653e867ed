/*
 * Replays the app's start under Robolectric and prints each step: the application class, the two
 * modules held by the React context, the services that the connected accessibility service starts,
 * whether it sees itself enabled, and every call that reached JS. It asserts nothing; its output
 * only shows the order in which things run.
 */
package com.cyrerel;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.obtator.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.callblocking.CallBlockingModule;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): plays only the hosts' parts and prints what runs.
 * Run by name; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
  @Test
  public void start() {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("application: " + app.getClass().getName());

    // React Native: the bridge starts and creates the modules of MainApplication's packages.
    ReactApplicationContext reactContext = ((MainApplication) app).getReactNativeHost().getCurrentReactContext();
    // getName returns the name each module registers with JS.
    System.out.println("modules: " + reactContext.getNativeModule(CallBlockingModule.class).getName()
        + ", " + reactContext.getNativeModule(CyreRelModule.class).getName());

    // Android: the user enables the accessibility service; the system creates and connects it,
    // then starts the services that it asks for.
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
    // The entry uses the package/class form that Settings expects, so isServiceEnabled below can
    // find it.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        "com.obtator/com.cyrerel.CyreRelService");
    CyreRelService service = Robolectric.buildService(CyreRelService.class).create().get();
    // Connecting is what starts the foreground and web-check services and sends the first state
    // event.
    service.onServiceConnected();
    // Drains Robolectric's queue of started services, then runs each one so its onStartCommand
    // takes effect: ForegroundProcess posts its notification, and the web-check service starts the
    // JS task.
    for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
      System.out.println("service started: " + intent.getComponent().getClassName());
      if (intent.getComponent().getClassName().equals(ForegroundProcess.class.getName())) {
        Robolectric.buildService(ForegroundProcess.class, intent).create().startCommand(0, 1);
      } else {
        // Any other started service is treated as BackgroundWebCheckService, the only other one
        // that connecting starts.
        Robolectric.buildService(BackgroundWebCheckService.class, intent).create().startCommand(0, 1);
      }
    }
    // Prints true, because both settings were written above.
    System.out.println("accessibility service enabled in settings: " + service.isServiceEnabled());
    for (String call : reactContext.getJsCalls()) {
      System.out.println("reached JavaScript: " + call);
    }
  }
}
