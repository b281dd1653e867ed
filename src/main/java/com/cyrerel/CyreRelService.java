/*
 * Watches accessibility events from a fixed set of browser packages, reads the text of unfocused
 * nodes as a URL, and checks its host against red and orange domain lists read from a local SQLite
 * store. A red host that is not whitelisted goes to CyreRelModule.performRedirect with the browser
 * package and is recorded under the AsyncStorage key blocked-domains. An orange host raises a
 * notification at most once a day per domain, tracked in visited-orange-domains. The on/off flag
 * and the whitelist are re-read from AsyncStorage on each event, while the red and orange lists
 * are read once, in onServiceConnected.
 */
package com.cyrerel;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obtator.MainActivity;
import com.obtator.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reactnativecommunity.asyncstorage.AsyncLocalStorageUtil;
import com.reactnativecommunity.asyncstorage.ReactDatabaseSupplier;

import io.sentry.Sentry;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CyreRelService extends AccessibilityService {
  /**
   * Static, so the channel is registered at most once per process; only createNotificationChannel
   * sets it, and nothing here resets it.
   */
  private static boolean channelCreated = false;
  /**
   * The same id is used to create the channel and to build each notification, so the two must stay
   * equal.
   */
  private static final String CHANNEL_ID = "FranceVerifNoty-3";
  /**
   * Holds the raw AsyncStorage string; only the exact value "false" stops event handling, and any
   * other stored value leaves it on.
   */
  private String isAccessibilityActivated = "true";
  /**
   * Events whose source node belongs to any other package are ignored; the list is filled in the
   * constructor.
   */
  List<String> availablePackages = new ArrayList<>();
  /**
   * Replaced wholesale by loadDomains and empty until the service connects.
   */
  private List<String> redDomains = new ArrayList<>();
  private List<String> orangeDomains = new ArrayList<>();
  /**
   * Refreshed on each handled event; a failed or absent load keeps the previous list.
   */
  private List<DomainObject> whiteListDomains = new ArrayList<>();

  /**
   * A whitelist entry parsed from white-list-domains; isInWhiteList reads only name, not date.
   */
  public static class DomainObject {
    public String name;
    public long date;

    public DomainObject(String name, long date) {
      this.name = name;
      this.date = date;
    }
  }

  public CyreRelService() {
    availablePackages.add("com.android.chrome");
    availablePackages.add("com.google.android.googlequicksearchbox");
    availablePackages.add("com.sec.android.app.sbrowser");
    availablePackages.add("com.mi.globalbrowser");
    availablePackages.add("com.opera.browser");
    availablePackages.add("com.opera.gx");

    availablePackages.add("org.mozilla.firefox");
    availablePackages.add("com.brave.browser");

    availablePackages.add("com.microsoft.emmx");
  }

  /**
   * The hashCode of notificationId serves as both the PendingIntent request code and the
   * notification id, so a second call with the same id replaces the earlier notification and,
   * through FLAG_UPDATE_CURRENT, its extras. Distinct ids with equal hash codes also replace each
   * other.
   */
  public static void sendNotification(Context context, String titleText, String contentText, String notificationId) {
    createNotificationChannel(context);
    Intent openAppIntent = new Intent(context, MainActivity.class);
    // With both flags an existing MainActivity at the top of the stack is reused and receives this
    // intent through onNewIntent rather than being recreated.
    openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    openAppIntent.putExtra("notificationId", notificationId);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId.hashCode(), openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context,CHANNEL_ID)
    .setSmallIcon(R.drawable.ic_fv_notification_wb)
    .setContentTitle(titleText)
    .setContentText(contentText)
    .setPriority(NotificationCompat.PRIORITY_HIGH)
    .setCategory(Notification.CATEGORY_MESSAGE)
    .setContentIntent(pendingIntent)
    .setAutoCancel(true);
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);
    }
    // A SecurityException from notify is printed and swallowed, so the caller carries on without a
    // notification.
    try {
      notificationManager.notify(notificationId.hashCode(), builder.build());
    } catch (SecurityException e) {
      e.printStackTrace();
    }
  }
  private static void createNotificationChannel(Context context) {
    // Channels exist only from API 26; on older versions the builder's channel id is ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelCreated) {
      CharSequence name = "TrustCheck detect notifications";
      String description = "A channel to categorise your notifications";
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
      channel.setDescription(description);
      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
      channelCreated = true;
    }
  }
  @Override
  protected void onServiceConnected() {
    super.onServiceConnected();
    startService(new Intent(this, ForegroundProcess.class));
    Intent intent = new Intent(getApplicationContext(), BackgroundWebCheckService.class);
    intent.putExtra("isBroadcast", false);
    // The bundle is empty, so putExtras adds nothing beyond the isBroadcast extra.
    Bundle extras = new Bundle();

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtras(extras);
    startService(intent);
    CyreRelModule.stateEvent("true");
    // getInstance returns null until the first connection sets this.
    instance = this;
    loadDomains();
  }
  public static CyreRelService instance;
  public static CyreRelService getInstance() {
    return instance;
  }
  @Override
  public void onCreate() {
    super.onCreate();
    // Uncaught exceptions on any thread in this process are sent to Sentry, then handed on to the
    // handler that was there before, which ends the process as usual.
    final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread t, Throwable throwable) {
        Sentry.captureException(throwable);
        if (previousHandler != null) {
          previousHandler.uncaughtException(t, throwable);
        }
      }
    });
  }

  /**
   * Parses one chunk as a JSON array of strings; malformed JSON throws, and getListFromSQLite's
   * catch stops the read there.
   */
  private List<String> deserialize(String serialized) {
    Gson gson = new Gson();

    Type listType = new TypeToken<List<String>>() {}.getType();

    return gson.fromJson(serialized, listType);
  }

  /**
   * Reads a list split across rows of the Storage table in browserSecurity.db: the row
   * key-count-chunks-sql holds the chunk count, and row key_i_sql holds chunk i as a JSON string
   * array. Example: for red-domains with count 2, rows red-domains_0_sql and red-domains_1_sql are
   * read and concatenated in that order. A missing count row gives an empty list, a missing chunk
   * row is skipped, and any exception ends the read, keeping chunks gathered so far.
   */
  private List<String> getListFromSQLite(String key) {
    List<String> result = new ArrayList<>();
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = openOrCreateDatabase("browserSecurity.db", Context.MODE_PRIVATE, null);
      String query = "SELECT value FROM Storage WHERE key = ?";
      cursor = db.rawQuery(query, new String[] { key + "-count-chunks-sql" });
      if (cursor.moveToFirst()) {
        // A non-numeric count throws NumberFormatException, which is logged and yields an empty
        // list.
        int chunkCount = Integer.parseInt(cursor.getString(0));
        for (int i = 0; i < chunkCount; i++) {
          Cursor chunkCursor = db.rawQuery(query, new String[] { key + "_" + i + "_sql" });
          if (chunkCursor.moveToFirst()) {
            String chunkData = chunkCursor.getString(0);
            result.addAll(deserialize(chunkData));
          }
          chunkCursor.close();
        }
      }
    } catch (Exception e) {
      Log.e("SQLiteError", "Error working with SQLite: " + e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
    }

    // Never null, so callers can iterate without checks.
    return result;
  }

  /**
   * Called only from onServiceConnected, so later changes to the stored lists reach this service
   * only on a new connection.
   */
  private void loadDomains() {
    redDomains = getListFromSQLite("red-domains");
    orangeDomains = getListFromSQLite("orange-domains");
  }

  /**
   * Expects a JSON array of objects with name and date. Entries go into a local list that is
   * swapped in only after every entry parses, so one entry lacking name or date leaves the
   * previous whitelist in place; a missing key keeps it too.
   */
  private void loadWhiteListDomains() {
    try {
      String whiteListDomainsStr = AsyncLocalStorageUtil.getItemImpl(ReactDatabaseSupplier.getInstance(this).get(), "white-list-domains");
      if (whiteListDomainsStr != null) {
        JSONArray whiteListDomainsArray = new JSONArray(whiteListDomainsStr);
        List<DomainObject> loadedWhiteList = new ArrayList<>();
        for (int i = 0; i < whiteListDomainsArray.length(); i++) {
          JSONObject obj = whiteListDomainsArray.getJSONObject(i);
          String name = obj.getString("name");
          long date = obj.getLong("date");
          loadedWhiteList.add(new DomainObject(name, date));
        }
        Log.d("CyreRelService", "Loaded white-list-domains: " + loadedWhiteList);
        whiteListDomains = loadedWhiteList;
      } else {
        Log.d("CyreRelService", "No white-list-domains found in AsyncStorage.");
      }
    } catch (Exception e) {
      Log.e("CyreRelService", "Error retrieving white-list-domains from AsyncStorage.", e);
    }
  }

  /**
   * A missing key or a read error leaves the last value, which starts as "true".
   */
  private void loadStatusAccessibility() {
    try {
      String status = AsyncLocalStorageUtil.getItemImpl(ReactDatabaseSupplier.getInstance(this).get(), "isAccessibilityActivated");
      if (status != null) {
        isAccessibilityActivated = status;
      } else {
        Log.d("CyreRelService", "isAccessibilityActivated is null, not setting value.");
      }
    } catch (Exception e) {
      Log.e("CyreRelService", "Error retrieving isAccessibilityActivated from AsyncStorage.", e);
    }
  }


  @Override
  public void onAccessibilityEvent(AccessibilityEvent event) {
    AccessibilityNodeInfo accessibilityNodeInfo = event.getSource();
    // Read before the null check, so every event, handled or not, costs one AsyncStorage read.
    loadStatusAccessibility();
    if (accessibilityNodeInfo == null || isAccessibilityActivated.equals("false")) {
      return;
    }
    loadWhiteListDomains();
    if (availablePackages.contains(accessibilityNodeInfo.getPackageName())) {
      if(accessibilityNodeInfo.getText() != null) {
        if(!accessibilityNodeInfo.isFocused()) {
          String text = accessibilityNodeInfo.getText().toString();
          // Text naming the service's own site is skipped, so the page the redirect opens is not
          // checked in turn.
          if(!text.trim().isEmpty() && !text.contains("trustcheck.example")) { 
            Log.d("CyreRelService", "text - " + text);
            try {
              String withHttpsText = (text.startsWith("http://") || text.startsWith("https://")) ? text : "https://" + text;
              Log.d("CyreRelService", "withHttpsText - " + withHttpsText);
              URI withHttpsTextUri = new URI(withHttpsText);
              String host = withHttpsTextUri.getHost();
              // getHost is null when the authority is not a valid server name, and such text is
              // ignored.
              if (host != null) {
                // send redirection to react native
                for (String redDomain : redDomains) {
                  if (host.equals(redDomain) && !isInWhiteList(host)) {
                    Log.d("CyreRelService", "host - " + host);
                    CyreRelModule.performRedirect("https://trustcheck.example/fr/site/" + redDomain, accessibilityNodeInfo.getPackageName().toString());
                    // Returns after the first red match, so orange checks are skipped and one
                    // event triggers at most one redirect.
                    addBlockedDomain(redDomain);
                    return;
                  }
                }
                
                // handle notification for visited-orange-domains
                for (String orangeDomain : orangeDomains) {
                  // Orange matches do not consult the whitelist.
                  if (host.equals(orangeDomain)) {
                    try {
                      // The visited list is a JSON array of objects with domain and date; a
                      // missing key starts an empty array.
                      String visitedOrangeDomains = AsyncLocalStorageUtil.getItemImpl(ReactDatabaseSupplier.getInstance(this).get(), "visited-orange-domains");
                      JSONArray visitedOrangeDomainsArray;
                      if (visitedOrangeDomains != null) {
                        visitedOrangeDomainsArray = new JSONArray(visitedOrangeDomains);
                      } else {
                        visitedOrangeDomainsArray = new JSONArray();
                      }

                      boolean shouldNotify = false;
                      boolean domainFound = false;
                      long currentTime = new Date().getTime();
                      // Only the first entry for this domain is examined. Example: stored date at
                      // 09:00; an event at 08:59 the next day is under a day later and stays
                      // silent, while one at 09:00 notifies and stores the new time.
                      for (int i = 0; i < visitedOrangeDomainsArray.length(); i++) {
                        JSONObject obj = visitedOrangeDomainsArray.getJSONObject(i);
                        if (orangeDomain.equals(obj.getString("domain"))) {
                          domainFound = true;
                          long lastVisitTime = obj.getLong("date");
                          // A known orange domain notifies again only after a full day, and its
                          // stored date moves forward only when a notification is actually sent.
                          if (currentTime - lastVisitTime >= DateUtils.DAY_IN_MILLIS) {
                            shouldNotify = true;
                            obj.put("date", currentTime);
                          }
                          break;
                        }
                      }

                      // A domain with no entry yet always notifies and gets a new entry holding
                      // the current time.
                      if (!domainFound) {
                        shouldNotify = true;
                      }

                      if (shouldNotify) {
                        // The domain doubles as the notification id, so a repeat notice for one
                        // domain replaces its earlier one.
                        sendNotification(this, "Fiabilité moyenne " + orangeDomain, "Nous vous recommandons d'être prudent sur ce site.",orangeDomain);
                        if (!domainFound) {
                          JSONObject newEntry = new JSONObject();
                          newEntry.put("domain", orangeDomain);
                          newEntry.put("date", currentTime);
                          visitedOrangeDomainsArray.put(newEntry);
                        }
                        // Written back only when a notification was sent, carrying either the new
                        // entry or the updated date.
                        AsyncLocalStorageUtil.setItemImpl(ReactDatabaseSupplier.getInstance(this).get(), "visited-orange-domains", visitedOrangeDomainsArray.toString());
                      }
                    } catch (Exception e) {
                      Log.e("CyreRelService", "Error handling visited-orange-domains", e);
                    }
                    // Returns after the first orange match whether or not a notification went out
                    // or storage failed.
                    return;
                  }
                }
              }
            } catch (URISyntaxException e) {
              Log.d("CyreRelService", "Invalid URL: " + text, e);
            }
          } else {
            return;
          }
        } else {
          return;
        }
      } else {
        return;
      }
    } else {
      return;
    }
  }

  private boolean isInWhiteList(String text) {
    if (whiteListDomains == null || whiteListDomains.isEmpty()) {
      return false;
    }
    for (DomainObject domain : whiteListDomains) {
      if (domain != null && domain.name != null && !domain.name.isEmpty()
          && (text.equalsIgnoreCase(domain.name) || text.toLowerCase().endsWith("." + domain.name.toLowerCase()))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Appends an entry with name and the current time unless one with the same name exists, in which
   * case the stored date is left as is. Names are compared exactly. A malformed stored array or a
   * missing name field throws, is logged, and nothing is written.
   */
  private void addBlockedDomain(String domain) {
    try {
      Log.d("CyreRelService", "try to get addBlockedDomain");
      
      String blockedDomainsStr = AsyncLocalStorageUtil.getItemImpl(ReactDatabaseSupplier.getInstance(this).get(), "blocked-domains");
      JSONObject newDomain = new JSONObject();
      newDomain.put("name", domain);
      newDomain.put("date", new Date().getTime());
  
      if (blockedDomainsStr == null) {
        // Create a new array with the new domain
        JSONArray blockedDomains = new JSONArray();
        blockedDomains.put(newDomain);
        AsyncLocalStorageUtil.setItemImpl(ReactDatabaseSupplier.getInstance(this).get(), "blocked-domains", blockedDomains.toString());
      } else {
        // Check if the domain already exists
        JSONArray blockedDomains = new JSONArray(blockedDomainsStr);
        for (int i = 0; i < blockedDomains.length(); i++) {
          JSONObject obj = blockedDomains.getJSONObject(i);
          if (obj.getString("name").equals(domain)) {
            Log.d("CyreRelService", "Domain already exists in blocked-domains: " + domain);
            return;
          }
        }
        // Add the new domain to the array
        blockedDomains.put(newDomain);
        AsyncLocalStorageUtil.setItemImpl(ReactDatabaseSupplier.getInstance(this).get(), "blocked-domains", blockedDomains.toString());
      }
    } catch (Exception e) {
      Log.e("CyreRelService", "Error merging blocked-domains in AsyncStorage.", e);
    }
  }

  @Override
  public void onInterrupt() { }

  @Override
  public void onDestroy() {
    // Stops both companion services started in onServiceConnected and reports "false" through
    // stateEvent.
    stopService(new Intent(this, ForegroundProcess.class));
    stopService(new Intent(this, BackgroundWebCheckService.class));
    CyreRelModule.stateEvent("false");
  }


  /**
   * Checks system settings rather than this object's state: true only when accessibility is
   * globally on and the colon-separated ENABLED_ACCESSIBILITY_SERVICES list contains this
   * component, compared ignoring case. Example: a value
   * "x/y.Z:com.obtator/com.cyrerel.CyreRelService" splits into two entries and the second matches.
   */
  public boolean isServiceEnabled() {
    int accessibilityEnabled = 0;
    // Written as package/class, the form the system uses for entries in
    // ENABLED_ACCESSIBILITY_SERVICES.
    final String service = "com.obtator/" + "com.cyrerel.CyreRelService";
    boolean accessibilityFound = false;
    try {
      accessibilityEnabled = Settings.Secure.getInt(
        getContentResolver(),
        Settings.Secure.ACCESSIBILITY_ENABLED
        );
    } catch (Settings.SettingNotFoundException e) {
      // A missing setting leaves accessibilityEnabled at 0, so the method returns false.
      Log.e("CyreRelService", "Error to get Settings.Secure.getInt", e);
    }

    TextUtils.SimpleStringSplitter colonSplitter =
      new TextUtils.SimpleStringSplitter(':');

    if (accessibilityEnabled == 1) {
      String settingValue = Settings.Secure.getString(
        getContentResolver(),
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
      );
      if (settingValue != null) {
        colonSplitter.setString(settingValue);
        // The loop keeps going after a match; the result is the same.
        while (colonSplitter.hasNext()) {
          String accessibility = colonSplitter.next();
          if (accessibility.equalsIgnoreCase(service)) {
            accessibilityFound = true;
          }
        }
      }
    }
    return accessibilityFound;
  }
}
