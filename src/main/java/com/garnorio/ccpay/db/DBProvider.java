package com.garnorio.ccpay.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * 本地数据库ContentProvider
 *
 */
public class DBProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;
    /**
     * Set once by initAuthority; later calls with any name are ignored.
     */
    private static String authority = null;
    public static Uri contentUri = null;
    // 本地数据库
    private SQLiteOpenHelper dbHelper;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    /**
     * Codes 7 and 8 drive every switch below: 7 for the table, 8 for one row whose numeric id is
     * path segment 1.
     */
    public static void initAuthority(String packageName) {
        if (authority == null) {
            authority = packageName;
            contentUri = Uri.parse("content://" + authority + "/downloads");
            uriMatcher.addURI(authority, "downloads", 7);
            uriMatcher.addURI(authority, "downloads/#", 8);
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 7:
                count = db.delete("downloads", where, whereArgs);
                break;

            case 8:
                // The row id narrows the caller's filter: downloads/5 with where "state=2" becomes
                // "id=5 AND(state=2)".
                String segment = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    where = "id=" + segment;
                } else {
                    where = "id=" + segment + " AND(" + where + ")";
                }
                count = db.delete("downloads", where, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }

        // Observers of the given URI are told even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        switch (uriMatcher.match(uri)) {
            case 7:
                type = "vnd.android.cursor.dir/downloads";
                break;

            case 8:
                type = "vnd.android.cursor.item/downloads";
                break;

            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case 7: // 如果是dir参数, 插入新记录
                // Copying leaves the caller's object unchanged, and null becomes an empty set of
                // values.
                ContentValues filledValues = (values != null) ? new ContentValues(values) : new ContentValues();

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // With no values, "reserve" is inserted as NULL so SQLite still gets a valid
                // statement; a negative row id means the insert failed.
                long rowId = db.insert("downloads", "reserve", filledValues);
                if (rowId < 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }

                // The item URI is both returned and notified; rowId 12 gives contentUri/12.
                Uri modifyUri = ContentUris.withAppendedId(contentUri, rowId);
                getContext().getContentResolver().notifyChange(modifyUri, null);
                return modifyUri;

            case 8:
                throw new IllegalArgumentException("Cannot insert into URL: " + uri);

            default:
                throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // The database opens lazily, on the first getReadableDatabase or getWritableDatabase call.
        dbHelper = new DownloadDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int match = uriMatcher.match(uri);

        switch (match) {
            case 7:
                break;
            case 8:
                // SQLiteQueryBuilder ANDs this id clause with the caller's selection.
                qb.appendWhere("id=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        qb.setTables("downloads");

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor ret = qb.query(db, projection, selection, selectionArgs,
                null, null, sortOrder);

        // A null cursor is only logged and returned as is.
        if (ret == null) {
            Log.v("QUERY", "query failed!");
        } else {
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count;
        long rowId = 0;
        int match = uriMatcher.match(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (match) {
            case 7:
                count = db.update("downloads", values, where, whereArgs);
                break;
            case 8:
                String segment = uri.getPathSegments().get(1);
                // The # pattern ensures digits, but a value beyond the long range throws
                // NumberFormatException.
                rowId = Long.parseLong(segment);
                count = db.update("downloads", values, TextUtils.isEmpty(where) ? "id=" + rowId
                        : "id=" + rowId + " AND(" + where + ")", whereArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }

        // rowId stays 0 for table-wide updates.
        Log.v("UPDATE", "*** notifyChange() rowId: " + rowId + " url " + uri);

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Returns null on any exception, such as when the column is absent and getColumnIndex gives
     * -1.
     */
    public static String getStringColumn(Cursor cursor, String columnName) {
        String result = null;
        try {
            result = cursor.getString(cursor.getColumnIndex(columnName));
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Same as getStringColumn, with -1 as the fallback.
     */
    public static int getIntColumn(Cursor cursor, String columnName) {
        int result = -1;
        try {
            result = cursor.getInt(cursor.getColumnIndex(columnName));
        } catch (Exception ex) {
        }
        return result;
    }
}
