/*
 * A centered TextView used as one answer option. setOptionContent stores whether this option is
 * the right one and resets its look, and notifyClicked later reads that stored flag to pick the
 * color and the sound. A reused view keeps the previous question's flag until setOptionContent
 * runs again.
 */
package com.yb.answer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.yb.answer.R
import com.yb.common.util.SoundPlayerUtil

/**
 * One answer option. A click marks it right or wrong and plays the matching sound.
 */
class QuestionOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    private var isCorrect = false

    init {
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(context.getColor(R.color.color_text))
        setBackgroundColor(context.getColor(R.color.color_option))
    }

    fun setOptionContent(option: String, isCorrect: Boolean, isForceVideoAd: Boolean) {
        this.isCorrect = isCorrect
        // For a forced-video question, the option text is placed inside the
        // answer_option_force_video string instead of being shown alone.
        text = if (isForceVideoAd) context.getString(R.string.answer_option_force_video, option) else option
        isSelected = false
        setBackgroundColor(context.getColor(R.color.color_option))
    }

    fun notifyClicked() {
        isSelected = true
        setBackgroundColor(context.getColor(if (isCorrect) R.color.color_option_right else R.color.color_option_wrong))
        SoundPlayerUtil.play(if (isCorrect) R.raw.answer_correct else R.raw.answer_mistake)
    }
}
