package com.yb.common.util

import android.content.Context
import android.media.SoundPool

/**
 * Short sound effects, loaded once into a SoundPool and played by raw resource id.
 */
object SoundPlayerUtil {
    var soundPool: SoundPool? = null
        private set
    private val soundIds = mutableMapOf<Int, Int>()

    fun initSoundPlayer(context: Context, vararg rawIds: Int) {
        val pool = soundPool ?: SoundPool.Builder().setMaxStreams(3).build().also { soundPool = it }
        rawIds.forEach { rawId -> soundIds.getOrPut(rawId) { pool.load(context, rawId, 1) } }
    }

    fun play(rawId: Int) {
        val soundId = soundIds[rawId] ?: return
        soundPool?.play(soundId, 1f, 1f, 1, 0, 1f)
    }
}
