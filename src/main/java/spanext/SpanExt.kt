/*
 * Adds colour spans over matches of a substring, searching left to right so that matches never
 * overlap.
 */
package spanext

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Colours the first [count] occurrences of [target] (all of them by default).
 */
fun CharSequence.highlight(target: String, color: Int, count: Int = Int.MAX_VALUE): CharSequence {
    // A SpannableString is changed in place and returned; any other text is copied first.
    val spannable = this as? SpannableString ?: SpannableString(this)
    if (target.isEmpty()) return spannable
    var start = toString().indexOf(target)
    var found = 0
    // Example: "aaa" with target "aa" gives one span over 0..2, since the next search starts after
    // the match; a count of 0 or less adds none.
    while (start >= 0 && found < count) {
        spannable.setSpan(ForegroundColorSpan(color), start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        found++
        start = toString().indexOf(target, start + target.length)
    }
    return spannable
}
