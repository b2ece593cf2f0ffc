package answerconfig

import globaldata.AppGlobalManager

object AnswerConfigProvider {
    class AnswerConfig {
        fun getUnfreezeAmount(): String = AppGlobalManager.get().getString("unfreeze_amount", "0")

        /**
         * Seconds before the finger points at the correct option.
         */
        fun getTipCountDownTime(): Long = AppGlobalManager.get().getInt("tip_count_down_time", 3).toLong()
    }

    private val config = AnswerConfig()

    fun get(): AnswerConfig = config
}
