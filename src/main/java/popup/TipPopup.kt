package popup

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A short tip laid over an activity's content, removed after its duration.
 */
class TipPopup(activity: Activity, text: CharSequence) {
    private val view = TextView(activity).apply {
        this.text = text
        setTextColor(Color.WHITE)
        setBackgroundColor(0xCC000000.toInt())
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    /** [offsetY] moves the tip down (or up, when negative) from the centre. */
    fun show(activity: Activity, offsetY: Int = 0, duration: Long = 3000L) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        content.addView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        view.translationY = offsetY.toFloat()
        view.postDelayed({ content.removeView(view) }, duration)
    }
}
