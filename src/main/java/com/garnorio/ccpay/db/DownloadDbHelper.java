/*
 * Opens the provider's SQLite database and defines its one table, downloads, keyed by integer id
 * with URL, file, progress, state and time columns.
 */
package com.garnorio.ccpay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        // Raising this version number triggers onUpgrade on devices that hold an older database.
        super(context, "com.garnorio.ccpay.db", null, 20160224);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String table = "downloads";
        String sql = "create table if not exists %s " +
                "(id integer primary key,download_url text,icon_url text,package_name text,apk_name text,destination_path text," +
                "current_bytes integer,total_bytes integer,state integer,start_time integer,completed_time integer," +
                "download_from text,reserve text)";
        db.execSQL(String.format(sql, table));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // Any upgrade drops the table and recreates it, so all stored download rows are lost.
        Log.v("UPGRADE", "Upgrading database from version " + oldV + " to " + newV + ", which will destroy all old data");
        db.execSQL("drop table if exists downloads");
        onCreate(db);
    }
}
