/*
 * A Room database that holds the server's global config rows keyed by configKey, opened once per
 * process through a double-checked lazy singleton.
 */
package com.yb.common.database

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import com.yb.common.bean.GlobalConfigDto

@Dao
interface GlobalConfigDao {
    /**
     * REPLACE makes a row whose key already exists overwrite the old row instead of failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<GlobalConfigDto>)

    @Query("SELECT * FROM global_config")
    fun getAll(): List<GlobalConfigDto>
}

@Database(entities = [GlobalConfigDto::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract val globalConfigDao: GlobalConfigDao
}

@Volatile
private var database: AppDatabase? = null

/**
 * The app's database. Its reads and writes are small and come from the main thread too.
 */
fun appDatabase(context: Context): AppDatabase = database ?: synchronized(AppDatabase::class.java) {
    // Checked again under the lock, so two threads that both passed the first check build only one
    // instance; the application context keeps the database from holding an activity.
    database ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app.db")
        .allowMainThreadQueries()
        .build()
        .also { database = it }
}
