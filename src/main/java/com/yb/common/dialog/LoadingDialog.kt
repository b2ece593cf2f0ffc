package com.yb.common.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** The one loading dialog on screen, if any (main thread only). */
private var loading: Dialog? = null

/** Shows a plain, non-cancelable loading dialog, replacing any that is showing. */
fun Activity.showLoading() {
    hideLoading()
    if (isFinishing || isDestroyed) return
    loading = Dialog(this).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
        show()
    }
}

fun hideLoading() {
    loading?.takeIf { it.isShowing }?.dismiss()
    loading = null
}

/** The loading dialog shown while a video ad is prepared: the same dialog. */
fun Activity.showVideoAdLoading() = showLoading()

fun dismissVideoAdLoading() = hideLoading()
