// Stand-in for the phone's calendar provider (authority com.android.calendar), a part of the host: its calendars, events and reminders tables.
package standin.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Keeps what is inserted in an in-memory database, one table per path (calendars, events, reminders); an insert
 * answers content://com.android.calendar/&lt;table&gt;/&lt;id&gt;, queries and deletes go by the selection and its
 * arguments.
 */
public class PhoneCalendar extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The database, made on first use. */
    private SQLiteDatabase db() {
        if (db != null) return db;
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name, account_name, account_type, "
                + "calendar_displayName, visible, calendar_color, calendar_access_level, sync_events, calendar_timezone, "
                + "ownerAccount)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id, title, description, dtstart, "
                + "dtend, hasAlarm, eventTimezone)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id, minutes, method)");
        return db;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db().query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(
                Uri.withAppendedPath(CalendarContract.CONTENT_URI, table(uri)), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db().delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db().update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
