/*
 * Returns the context held by the app environment, looked up again on each call.
 */
package ta

import android.content.Context
import environment.AppEnvironment

object AppContext {
    fun get(): Context = AppEnvironment.get().context
}
