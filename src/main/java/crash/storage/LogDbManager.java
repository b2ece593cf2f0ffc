/*
 * Process-wide singleton that holds the writable log database and a LogTable, and passes saves and
 * filename lookups to that table. save and contains are synchronized and call ensureInit first.
 * ensureInit initializes from AppEnvironment's context whenever store is still null, so calling
 * init explicitly beforehand is optional.
 */
package crash.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import apm.ApmLog;

import entity.LogEntry;

import environment.AppEnvironment;

import table.LogTable;

public class LogDbManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    public static volatile LogDbManager instance;
    public SQLiteDatabase database;
    public LogTable store;

    public static LogDbManager getInstance() {
        if (instance == null) {
            synchronized (LogDbManager.class) {
                if (instance == null) {
                    instance = new LogDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * store is assigned even when opening the database throws. ensureInit therefore does not
     * retry, and later calls pass LogTable whatever database holds, which is null if the first
     * open failed.
     */
    public synchronized void init(Context context) {
        try {
            database = new LogDbHelper(context).getWritableDatabase();
        } catch (Throwable throwable) {
            ApmLog.logError(throwable);
        }
        store = new LogTable();
    }

    public synchronized void save(LogEntry log) {
        ensureInit();
        if (store != null) {
            store.insert(database, log);
        }
    }

    public synchronized boolean contains(String filename) {
        ensureInit();
        if (store != null) {
            return store.contains(database, filename);
        }
        // Reached only when store is still null after ensureInit, so a missing store reads as "not
        // contained".
        return false;
    }

    /**
     * Called only from synchronized methods here. It lazily runs init with the app context on
     * first use.
     */
    public final void ensureInit() {
        if (store == null) {
            init(AppEnvironment.get().getContext());
        }
    }
}
