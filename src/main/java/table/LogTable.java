/*
 * Records crash-log file names with their type and time in a SQLite table and answers whether a
 * file name is already recorded. Callers pass the open database on each call.
 */
package table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.LogEntry;

/**
 * The crash-log table. A null database (it failed to open) stores nothing and contains nothing.
 */
public class LogTable {
    private static final String TABLE = "npth_log";

    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every open without failing once the table exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT, type TEXT, time INTEGER)");
    }

    public void insert(SQLiteDatabase db, LogEntry entry) {
        if (db == null || entry == null) {
            return;
        }
        // Each insert adds a new row, so the same file name can be stored more than once; contains
        // only asks whether any row matches.
        ContentValues values = new ContentValues();
        values.put("file_name", entry.fileName);
        values.put("type", entry.type);
        values.put("time", entry.time);
        db.insert(TABLE, null, values);
    }

    public boolean contains(SQLiteDatabase db, String fileName) {
        if (db == null) {
            return false;
        }
        // The name is bound as an argument, so quotes in it cannot break the SQL. LIMIT 1 stops at
        // the first match, and try-with-resources closes the cursor on return.
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM " + TABLE + " WHERE file_name = ? LIMIT 1",
                new String[]{fileName})) {
            return cursor.moveToFirst();
        }
    }
}
