package com.yb.basic.util

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Flags kept in the app's preferences, each also readable as a Flow of its current value.
 */
object DataStoreUtil {
    private val states = ConcurrentHashMap<String, MutableStateFlow<Boolean>>()

    private fun state(key: String) =
        states.getOrPut(key) { MutableStateFlow(SharedPreferencesUtil.getBoolean(key)) }

    fun getFlow(key: String): Flow<Boolean> = state(key)

    fun get(key: String): Boolean = state(key).value

    fun put(key: String, value: Boolean) {
        SharedPreferencesUtil.putBoolean(key, value)
        state(key).value = value
    }
}
