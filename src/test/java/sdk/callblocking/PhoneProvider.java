/*
 * Answers call-log and contact lookups for the tests. Call-log URIs go to an in-memory SQLite
 * table that insert fills. Any other URI is treated as a phone lookup, whose last path segment is
 * the number matched against the contacts map. Each authority registration creates its own
 * instance, with its own table and map.
 */
package sdk.callblocking;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

/** The phone's call log and contacts, as Android's own providers serve them, for the tests. */
public class PhoneProvider extends ContentProvider {
  /**
   * Package-private so tests can fill it directly; each key must match the lookup URI's last
   * segment exactly.
   */
  final Map<String, String> contacts = new HashMap<>();
  private SQLiteDatabase calls;

  @Override
  public boolean onCreate() {
    // A null path gives an in-memory database that lasts only as long as this provider.
    calls = SQLiteDatabase.create(null);
    // The column names equal CallLog.Calls' constants, so queries written for the real call log
    // work against this table.
    calls.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration INTEGER)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
      // Projection, selection and sort order pass straight to SQLite, so the module's filter and
      // newest-first ordering run here.
      return calls.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
    }
    // Only DISPLAY_NAME is offered. An unknown number gives an empty cursor, not null.
    MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME });
    String name = contacts.get(uri.getLastPathSegment());
    if (name != null) {
      cursor.addRow(new Object[] { name });
    }
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Returns the given URI with the new row ID appended; SQLite gives -1 when the insert fails.
    return Uri.withAppendedPath(uri, String.valueOf(calls.insert("calls", null, values)));
  }

  @Override
  public String getType(Uri uri) { return null; }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
