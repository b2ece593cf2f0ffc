package com.misano.library.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The app's open activities, newest (or last resumed) on top. The Application registers it for
 * activity lifecycle callbacks.
 */
class ActivityStackManager private constructor() : Application.ActivityLifecycleCallbacks {
    private val stack = mutableListOf<WeakReference<Activity>>()

    /** The top activity that is not finishing, or null. */
    fun currentActivity(): Activity? =
        stack.asReversed().firstNotNullOfOrNull { ref -> ref.get()?.takeUnless { it.isFinishing } }

    private fun moveToTop(activity: Activity) {
        remove(activity)
        stack += WeakReference(activity)
    }

    private fun remove(activity: Activity) {
        stack.removeAll { it.get().let { a -> a == null || a === activity } }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = moveToTop(activity)

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = moveToTop(activity)

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = remove(activity)

    companion object {
        private val instance = ActivityStackManager()

        @JvmStatic
        fun getInstance(): ActivityStackManager = instance
    }
}
