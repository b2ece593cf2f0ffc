/*
 * Keeps the current user account in a StateFlow that starts as an empty UserInfo. loadUserInfo and
 * update replace the account, and the balance getters read whatever it holds at that moment.
 */
package com.yb.common.interfaces

import com.yb.common.bean.UserInfo
import com.yb.common.http.api.IHttpApi
import com.yb.common.http.core.HttpManager
import com.yb.common.http.request.fetch
import com.yb.common.http.request.lazyRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import numext.formatAmount

/**
 * The signed-in user's account, loaded from the server and replaced after each reward.
 */
class UserAccountService {
    private val api by lazy { HttpManager.create(IHttpApi::class.java) }
    private val request by lazyRequest()
    private val state = MutableStateFlow(UserInfo())

    val userInfo: UserInfo
        get() = state.value

    fun userInfoFlow(): StateFlow<UserInfo> = state

    /**
     * Converts cents to a decimal amount; for example, 1234 cents becomes 12.34f before
     * formatAmount is applied.
     */
    fun moneyBalance(): String = (userInfo.moneyCents / 100F).formatAmount()

    fun moneyBalanceCents(): Long = userInfo.moneyCents

    fun coinBalance(): Long = userInfo.coinBalance

    fun rightAnswerCount(): Int = userInfo.rightAnswerCount

    suspend fun loadUserInfo() {
        // A failed request or a reply with null data leaves the held account unchanged.
        request.fetch(apiCall = { api.loadUserInfo() }, onSuccess = { it?.let(::update) })
    }

    fun update(info: UserInfo) {
        state.value = info
    }
}

object UserAccountProvider {
    /**
     * Created on the first get, so the service and its API proxy exist only once something uses
     * them.
     */
    private val service by lazy { UserAccountService() }

    fun get(): UserAccountService = service
}
