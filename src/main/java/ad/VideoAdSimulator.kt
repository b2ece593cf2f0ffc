package ad

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.misano.library.utils.ActivityStackManager

/**
 * Stands for a reward video while ads are off: a plain full-screen view that goes away by itself.
 */
class VideoAdSimulator {
    fun show(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        val view = TextView(activity).apply {
            text = "视频播放中…"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.BLACK)
        }
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.show()
        view.postDelayed({ if (dialog.isShowing) dialog.dismiss() }, PLAY_MILLIS)
    }

    companion object {
        const val PLAY_MILLIS = 2000L
    }
}

/**
 * A simulator, or null when no activity is open to show it on.
 */
fun videoAdSimulator(): VideoAdSimulator? =
    ActivityStackManager.getInstance().currentActivity()?.let { VideoAdSimulator() }
