/*
 * Shows short text as a toast with the environment's context; as with any Toast, the calling
 * thread needs a Looper.
 */
package toast

import android.widget.Toast
import environment.AppEnvironment

fun showToast(text: CharSequence) {
    Toast.makeText(AppEnvironment.get().context, text, Toast.LENGTH_SHORT).show()
}
