package com.misano.lib.ktx.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Turns the view from [from] to [to] degrees every [durationMs]; a [repeatCount] of -1 repeats for ever.
 */
fun View.rotateIndefinitely(from: Float, to: Float, durationMs: Long, repeatCount: Int): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.ROTATION, from, to).apply {
        duration = durationMs
        interpolator = LinearInterpolator()
        this.repeatCount = if (repeatCount < 0) ValueAnimator.INFINITE else repeatCount
        start()
    }
