/*
 * Retrofit endpoints for the answer game: cash tasks, the current topic and an answer submission,
 * each a suspend POST whose reply comes in the BaseResponse envelope.
 */
package com.yb.answer.http

import com.yb.answer.bean.CashTaskVo
import com.yb.answer.bean.TopicVo
import com.yb.common.bean.CommonRewardVo
import com.yb.common.http.bean.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface HttpApiAnswer {
    @POST("answer/cashTasks")
    suspend fun loadCashTaskList(): BaseResponse<List<CashTaskVo>>

    @POST("answer/topic")
    suspend fun loadQuestionInfo(): BaseResponse<TopicVo>

    /**
     * [answer] is "1" for a right answer and "0" for a wrong one.
     */
    @POST("answer/submit")
    suspend fun answer(@Query("answer") answer: String): BaseResponse<CommonRewardVo>
}
