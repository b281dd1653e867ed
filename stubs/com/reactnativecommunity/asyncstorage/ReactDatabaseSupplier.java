// Stand-in for @react-native-async-storage's ReactDatabaseSupplier: opens the app's AsyncStorage
// database (SQLite file RKStorage, table catalystLocalStorage), as the JavaScript side reads it.
package com.reactnativecommunity.asyncstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * getInstance here replaces the instance for a new application context, and get() skips the
 * package's open retries and size cap.
 */
public class ReactDatabaseSupplier extends SQLiteOpenHelper {
  static final String TABLE_CATALYST = "catalystLocalStorage";
  private static ReactDatabaseSupplier instance;
  private final Context context;

  private ReactDatabaseSupplier(Context context) {
    super(context, "RKStorage", null, 1);
    this.context = context;
  }

  public static synchronized ReactDatabaseSupplier getInstance(Context context) {
    Context application = context.getApplicationContext();
    if (instance == null || instance.context != application) {
      instance = new ReactDatabaseSupplier(application);
    }
    return instance;
  }

  public SQLiteDatabase get() {
    return getWritableDatabase();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE_CATALYST + " (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // One version only.
  }
}
