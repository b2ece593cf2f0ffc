/*
 * Opens the SQLite database file npth_log.db at schema version 1. The first time the database is
 * created, LogTable builds its table. onUpgrade is empty, so the version passed to super changes
 * nothing here.
 */
package crash.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import table.LogTable;

public class LogDbHelper extends SQLiteOpenHelper {
    public LogDbHelper(Context context) {
        super(context, "npth_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogTable logTable = new LogTable();
        logTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
