/*
 * Opens PageActivity's withdraw or unfreeze page from the top activity, or from the application
 * context when the stack is empty, in which case open adds the new-task flag.
 */
package com.yb.common.util

import com.misano.library.utils.ActivityStackManager
import com.yb.common.constant.NavigationTabEnum
import com.yb.common.page.PageActivity
import environment.AppEnvironment

object NavigationHelper {
    private val context get() = ActivityStackManager.getInstance().currentActivity() ?: AppEnvironment.get().context

    fun navigation(tab: NavigationTabEnum) {
        when (tab) {
            NavigationTabEnum.WITHDRAW -> PageActivity.open(context, PageActivity.PAGE_WITHDRAW)
        }
    }

    fun navigationUnfreezeFund() {
        PageActivity.open(context, PageActivity.PAGE_UNFREEZE)
    }
}
