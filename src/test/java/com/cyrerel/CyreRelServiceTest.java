/*
 * Robolectric tests of the accessibility service CyreRelService. Each test starts from the app's
 * real MainApplication and seeds browserSecurity.db with chunked red and orange domain lists.
 * Per-user data (the white list, blocked and visited domains, the on/off switch) goes through the
 * AsyncStorage helpers. A freshly connected service then receives synthetic accessibility events.
 * The tests check the activities and services that were started, the notifications, the stored
 * JSON and the calls recorded as reaching JS. The React context comes from the app's host, the
 * same one CyreRelModule stored, so its recorded JS calls include the service's state events.
 */
package com.cyrerel;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.obtator.MainActivity;
import com.obtator.MainApplication;
import com.reactnativecommunity.asyncstorage.AsyncLocalStorageUtil;
import com.reactnativecommunity.asyncstorage.ReactDatabaseSupplier;

import io.sentry.Sentry;
import io.sentry.SentryEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CyreRelServiceTest {
  /**
   * Chrome's package name, one of the browsers the service watches.
   */
  private static final String CHROME = "com.android.chrome";
  private Application app;
  private ReactApplicationContext reactContext;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    reactContext = ((MainApplication) app).getReactNativeHost().getCurrentReactContext();
    // On API 33 and later, notifications need this runtime permission; without it the orange-host
    // test would see none.
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    // browserSecurity.db as the JavaScript side writes it; chunk 1 of the red list is missing.
    SQLiteDatabase db = app.openOrCreateDatabase("browserSecurity.db", 0, null);
    // Each key ending in _sql holds a JSON array of domains, and a separate count key says how
    // many chunks exist.
    db.execSQL("CREATE TABLE Storage (key TEXT PRIMARY KEY, value TEXT)");
    // Red declares 3 chunks (0, 1, 2), but only 0 and 2 are stored. Loading must therefore step
    // past the absent chunk 1 to reach bad.example. Orange has a single chunk.
    String[][] rows = {
      { "red-domains-count-chunks-sql", "3" },
      { "red-domains_0_sql", "[\"red.example\",\"white.example\",\"m.white.example\"]" },
      { "red-domains_2_sql", "[\"bad.example\"]" },
      { "orange-domains-count-chunks-sql", "1" },
      { "orange-domains_0_sql", "[\"orange.example\"]" },
    };
    for (String[] row : rows) {
      // The values are bound as arguments, so the JSON quotes need no escaping in the SQL.
      db.execSQL("INSERT INTO Storage (key, value) VALUES (?, ?)", row);
    }
    db.close();
  }

  /**
   * Creates the service and then calls onServiceConnected directly, as the system would after
   * binding. The first test shows that the side services start and state is reported at this
   * point.
   */
  private ServiceController<CyreRelService> connect() {
    ServiceController<CyreRelService> controller = Robolectric.buildService(CyreRelService.class).create();
    controller.get().onServiceConnected();
    return controller;
  }

  /**
   * The source node is attached through Robolectric's shadow, so the service's getSource returns a
   * node with this package, text and focus.
   */
  private static AccessibilityEvent event(String packageName, String text, boolean focused) {
    AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
    node.setPackageName(packageName);
    node.setText(text);
    node.setFocused(focused);
    AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(node);
    return event;
  }

  private String storage(String key) {
    // Reads from the database of the community async-storage module, where the service keeps its
    // per-user data.
    return AsyncLocalStorageUtil.getItemImpl(ReactDatabaseSupplier.getInstance(app).get(), key);
  }

  private void store(String key, String value) {
    AsyncLocalStorageUtil.setItemImpl(ReactDatabaseSupplier.getInstance(app).get(), key, value);
  }

  private String redirected() {
    // Removes the next started activity from Robolectric's queue, so every call uses up one
    // redirect. Null means nothing was started since the previous call.
    Intent intent = shadowOf(app).getNextStartedActivity();
    // Reduces the redirect to "package URL" so it can be compared as a single string.
    return intent == null ? null : intent.getPackage() + " " + intent.getDataString();
  }

  @Test
  public void connectStartsServicesReportsStateAndLoadsChunkedLists() {
    // Connecting must start ForegroundProcess first and BackgroundWebCheckService second; the two
    // getNextStartedService calls below depend on that order.
    CyreRelService service = connect().get();

    Intent foreground = shadowOf(app).getNextStartedService();
    assertEquals(ForegroundProcess.class.getName(), foreground.getComponent().getClassName());
    // Runs the captured start intent so the ongoing notification and its channel actually get
    // created.
    ForegroundProcess process = Robolectric.buildService(ForegroundProcess.class, foreground).create().startCommand(0, 1).get();
    Notification ongoing = shadowOf(process).getLastForegroundNotification();
    assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    // The channel name comes from the app's string resources.
    assertEquals("Protection active",
        app.getSystemService(NotificationManager.class).getNotificationChannel(ongoing.getChannelId()).getName());

    Intent webCheck = shadowOf(app).getNextStartedService();
    assertEquals(BackgroundWebCheckService.class.getName(), webCheck.getComponent().getClassName());
    // This start sends startHeadlessTask with the extra isBroadcast=false. The stateEvent true
    // before it comes from CyreRelModule.stateEvent at connect.
    Robolectric.buildService(BackgroundWebCheckService.class, webCheck).create().startCommand(0, 2);
    assertEquals(List.of("RCTDeviceEventEmitter.emit[stateEvent, true]",
        "AppRegistry.startHeadlessTask[BackgroundWebCheck, {isBroadcast=false}, 5000, true]"), reactContext.getJsCalls());

    // Bare host text in a watched browser redirects that same browser to the trust-check page for
    // the host.
    service.onAccessibilityEvent(event(CHROME, "red.example", false));
    assertEquals(CHROME + " https://trustcheck.example/fr/site/red.example", redirected());
    // bad.example sits only in chunk 2, so this redirect proves loading continued past the missing
    // chunk 1.
    service.onAccessibilityEvent(event(CHROME, "bad.example", false));
    assertEquals(CHROME + " https://trustcheck.example/fr/site/bad.example", redirected());
  }

  @Test
  public void redHostRedirectsInItsBrowserAndIsRecordedOnce() throws Exception {
    // White-list entries are objects with a name and a date, stored before the service connects.
    store("white-list-domains", "[{\"name\":\"white.example\",\"date\":1}]");
    CyreRelService service = connect().get();

    // A full URL with scheme, path and query still reduces to the host red.example. The redirect
    // targets Firefox because the event came from Firefox.
    service.onAccessibilityEvent(event("org.mozilla.firefox", "https://red.example/page?q=1", false));
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("org.mozilla.firefox https://trustcheck.example/fr/site/red.example", intent.getPackage() + " " + intent.getDataString());
    // performRedirect sets NEW_TASK because it starts the activity from the service.
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    // A second visit to the same host still redirects, but the blocked-domains record below keeps
    // a single entry, so repeats are not added.
    service.onAccessibilityEvent(event(CHROME, "red.example", false));
    assertNotNull(redirected());
    // blocked-domains is a JSON array of objects, each with a name field.
    JSONArray blocked = new JSONArray(storage("blocked-domains"));
    assertEquals(1, blocked.length());
    assertEquals("red.example", blocked.getJSONObject(0).getString("name"));

    // White-listed name and sub-domain, focused text, unlisted browser, the redirect page itself.
    service.onAccessibilityEvent(event(CHROME, "white.example", false));
    // m.white.example is also on the red list, but white-listing white.example covers its
    // sub-domains too.
    service.onAccessibilityEvent(event(CHROME, "m.white.example", false));
    // A focused node is skipped even when its text is a red host.
    service.onAccessibilityEvent(event(CHROME, "red.example", true));
    // Events from packages outside the browser list are ignored.
    service.onAccessibilityEvent(event("com.other.browser", "red.example", false));
    // The trust-check page's own address must not trigger another redirect, or each redirect would
    // start the next.
    service.onAccessibilityEvent(event(CHROME, "trustcheck.example/fr/site/red.example", false));
    // The earlier redirects were already consumed, so an activity started by any of the five
    // events above would appear here.
    assertNull(redirected());
  }

  @Test
  public void orangeHostNotifiesOnceADayAndOpensTheApp() throws Exception {
    CyreRelService service = connect().get();
    // The shadow counts posted notifications that have not been cancelled.
    ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    // A trailing slash and scheme are stripped, so the host compared is orange.example.
    service.onAccessibilityEvent(event(CHROME, "https://orange.example/", false));
    assertEquals(1, notifications.size());
    Notification notification = notifications.getAllNotifications().get(0);
    // The title is a French label followed by the host.
    assertEquals("Fiabilité moyenne orange.example", notification.extras.getString(Notification.EXTRA_TITLE));
    // The saved intent inside contentIntent is the one a tap would send: it opens MainActivity
    // with the host in the notificationId extra.
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("orange.example", tap.getStringExtra("notificationId"));

    // Clearing the notifications lets the next step show whether anything new gets posted.
    app.getSystemService(NotificationManager.class).cancelAll();
    // A second visit within the same day is stopped by the visited-orange-domains record, so no
    // notification is posted.
    service.onAccessibilityEvent(event(CHROME, "orange.example", false));
    assertEquals(0, notifications.size());

    // 25 hours is 25 × 60 × 60 × 1000 = 90,000,000 ms, more than a day. With this record the host
    // counts as due for a notification again.
    long dayAndHourAgo = System.currentTimeMillis() - 25 * 60 * 60 * 1000L;
    store("visited-orange-domains", "[{\"domain\":\"orange.example\",\"date\":" + dayAndHourAgo + "}]");
    service.onAccessibilityEvent(event(CHROME, "orange.example", false));
    assertEquals(1, notifications.size());
    // The stored visit date is updated to the new visit, which is later than the value written
    // above.
    assertTrue(new JSONArray(storage("visited-orange-domains")).getJSONObject(0).getLong("date") > dayAndHourAgo);
  }

  @Test
  public void switchedOffInStorageChecksNothing() {
    // The JS side's switch is stored as the string "false". Connecting while it is off must leave
    // every check idle.
    store("isAccessibilityActivated", "false");
    CyreRelService service = connect().get();
    service.onAccessibilityEvent(event(CHROME, "red.example", false));
    service.onAccessibilityEvent(event(CHROME, "orange.example", false));
    assertNull(redirected());
    // Null means the blocked-domains key was never written.
    assertNull(storage("blocked-domains"));
    assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
  }

  @Test
  public void destroyStopsBothServicesAndReportsFalse() {
    // destroy() runs onDestroy, which must stop ForegroundProcess and then
    // BackgroundWebCheckService, in that order.
    connect().destroy();
    assertEquals(ForegroundProcess.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertEquals(BackgroundWebCheckService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    List<String> calls = reactContext.getJsCalls();
    // The last JS call must be stateEvent false, sent through CyreRelModule.
    assertEquals("RCTDeviceEventEmitter.emit[stateEvent, false]", calls.get(calls.size() - 1));
  }

  @Test
  public void serviceIsEnabledOnlyWhenAccessibilityIsOnAndItIsListed() {
    CyreRelService service = connect().get();
    // The settings value is a colon-separated list of package/class entries. The service's own
    // entry is second here, so it must be found among the others.
    String listed = "com.other/com.other.Reader:com.obtator/com.cyrerel.CyreRelService";
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, listed);
    // The service is listed, but ACCESSIBILITY_ENABLED has not been set yet, so the result is
    // false.
    assertFalse(service.isServiceEnabled());
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
    assertTrue(service.isServiceEnabled());
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.other/com.other.Reader");
    // Accessibility is on but the service's entry is gone, so the result is false again.
    assertFalse(service.isServiceEnabled());
  }

  @Test
  public void uncaughtExceptionReachesSentryAndTheEarlierHandler() throws Exception {
    List<SentryEvent> sent = new ArrayList<>();
    List<Throwable> handedOn = new ArrayList<>();
    // Saved so finally can restore it and leave the default handler unchanged for other tests.
    Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    // Acts as the handler that was in place before connect; the service's handler must pass each
    // crash on to it.
    Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
    Sentry.init(options -> {
      options.setDsn("http://key@localhost/1");
      // Sentry's own handler is turned off, so only the service's handler can report the crash.
      options.setEnableUncaughtExceptionHandler(false);
      // Records each event and returns null, so nothing is sent over the network.
      options.setBeforeSend((event, hint) -> {
        sent.add(event);
        return null;
      });
    });
    try {
      // Connecting must install the service's default handler on top of the one above.
      connect();
      Thread thread = new Thread(() -> {
        throw new IllegalStateException("crash in a worker thread");
      });
      thread.start();
      // An uncaught exception is handled on the dying thread before it ends, so both lists are
      // filled once join returns.
      thread.join();
      assertEquals(1, sent.size());
      assertEquals("crash in a worker thread", sent.get(0).getThrowable().getMessage());
      assertEquals("crash in a worker thread", handedOn.get(0).getMessage());
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(previous);
      // Clears Sentry's static state so it does not carry over into other tests.
      Sentry.close();
    }
  }
}
