/*
 * Holds one shared CashEntranceService, whose only action opens PageActivity on its receive-cash
 * page from the given activity.
 */
package com.yb.common.interfaces

import androidx.fragment.app.FragmentActivity
import com.yb.common.page.PageActivity

object CashEntranceProvider {
    class CashEntranceService {
        fun openReceiveCash(activity: FragmentActivity) {
            PageActivity.open(activity, PageActivity.PAGE_RECEIVE_CASH)
        }
    }

    private val service = CashEntranceService()

    fun get(): CashEntranceService = service
}
