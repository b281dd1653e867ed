// Stand-in for @react-native-async-storage's AsyncLocalStorageUtil (its setItemImpl is
// package-private in the npm package): reads and writes one AsyncStorage key.
package com.reactnativecommunity.asyncstorage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AsyncLocalStorageUtil {
  /** The value stored under key, or null. */
  public static String getItemImpl(SQLiteDatabase db, String key) {
    try (Cursor cursor = db.query(ReactDatabaseSupplier.TABLE_CATALYST, new String[] { "value" },
        "key = ?", new String[] { key }, null, null, null)) {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    }
  }

  /** Inserts or replaces the value under key. */
  public static boolean setItemImpl(SQLiteDatabase db, String key, String value) {
    ContentValues values = new ContentValues();
    values.put("key", key);
    values.put("value", value);
    return db.insertWithOnConflict(ReactDatabaseSupplier.TABLE_CATALYST, null, values,
        SQLiteDatabase.CONFLICT_REPLACE) != -1;
  }
}
