/*
 * Holds the server's config as string key-value pairs in memory, seeded from the database's global
 * config rows when first used and overwritten key by key by each update. The typed getters parse
 * on each read and fall back to the caller's default.
 */
package globaldata

import com.yb.common.bean.GlobalDataBean
import com.yb.common.database.appDatabase
import environment.AppEnvironment
import java.util.concurrent.ConcurrentHashMap

/**
 * The server's global config: the stored rows at first, then each update.
 */
class AppGlobalManager private constructor() {
    private val values = ConcurrentHashMap<String, String>()

    /**
     * Runs on the first get(), reading the database in that caller's thread.
     */
    init {
        appDatabase(AppEnvironment.get().context).globalConfigDao.getAll()
            .forEach { values[it.configKey] = it.configValue }
    }

    fun updateGlobalData(data: GlobalDataBean) {
        // Keys absent from the update keep their earlier value, and nothing here writes back to
        // the database.
        data.globalConfigDtoList.forEach { values[it.configKey] = it.configValue }
    }

    fun getString(key: String, default: String): String = values[key] ?: default

    /**
     * A value that isn't a whole integer, such as "1.5", yields the default.
     */
    fun getInt(key: String, default: Int): Int = values[key]?.toIntOrNull() ?: default

    /**
     * Only the exact lowercase "true" or "false" parse; "1" or "TRUE" yields the default.
     */
    fun getBoolean(key: String, default: Boolean): Boolean = values[key]?.toBooleanStrictOrNull() ?: default

    companion object {
        private val instance by lazy { AppGlobalManager() }

        fun get(): AppGlobalManager = instance
    }
}
