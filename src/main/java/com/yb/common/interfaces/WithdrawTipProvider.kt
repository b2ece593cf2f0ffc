/*
 * Loads withdraw thresholds from the server into two StateFlows, one for money in cents and one
 * for coins, and compares them with the account balances when asked to show a tip. show reads only
 * what loadWithdrawConfig has stored, so before a successful load it shows nothing.
 */
package com.yb.common.interfaces

import com.yb.common.R
import com.yb.common.http.api.IHttpApi
import com.yb.common.http.core.HttpManager
import com.yb.common.http.request.fetch
import com.yb.common.http.request.lazyRequest
import environment.AppEnvironment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import toast.showToast

/**
 * The withdraw tips: how much more money (in cents) or coins the user needs to withdraw an amount.
 */
class WithdrawTipService {
    class WithdrawTipConfig(private val amountText: String = "", private val threshold: Long = 0) {
        fun amountText(): String = amountText

        fun threshold(): Long = threshold
    }

    class WithdrawConfig(val money: WithdrawTipConfig? = null, val coin: WithdrawTipConfig? = null)

    private val api by lazy { HttpManager.create(IHttpApi::class.java) }
    private val request by lazyRequest()
    private val moneyTip = MutableStateFlow<WithdrawTipConfig?>(null)
    private val coinTip = MutableStateFlow<WithdrawTipConfig?>(null)

    fun moneyTipConfigFlow(): StateFlow<WithdrawTipConfig?> = moneyTip

    fun coinTipConfigFlow(): StateFlow<WithdrawTipConfig?> = coinTip

    suspend fun loadWithdrawConfig() {
        // A successful reply that lacks one side sets that side to null; a failed request keeps
        // the old values.
        request.fetch(apiCall = { api.loadWithdrawConfig() }, onSuccess = {
            moneyTip.value = it?.money
            coinTip.value = it?.coin
        })
    }

    /**
     * Tells the user when a balance has reached its withdraw amount.
     */
    fun show() {
        val account = UserAccountProvider.get()
        // Money is checked first and wins; coins are tried only when money is unset or below its
        // threshold. For example, with a 500-cent threshold and a 480-cent balance, the check
        // falls through to coins. If neither threshold is reached, show returns without a toast.
        val reached = moneyTip.value?.takeIf { account.moneyBalanceCents() >= it.threshold() }
            ?: coinTip.value?.takeIf { account.coinBalance() >= it.threshold() }
            ?: return
        showToast(AppEnvironment.get().context.getString(R.string.balance_withdraw_tip_content_match, reached.amountText()))
    }
}

object WithdrawTipProvider {
    private val service by lazy { WithdrawTipService() }

    fun get(): WithdrawTipService = service
}
