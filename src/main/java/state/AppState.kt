package state

import globaldata.AppGlobalManager

class AppState private constructor() {
    /**
     * A restricted user (for example under review) gets no real ads.
     */
    fun isRestricted(): Boolean = AppGlobalManager.get().getBoolean("restricted", false)

    companion object {
        private val instance = AppState()

        fun get(): AppState = instance
    }
}
