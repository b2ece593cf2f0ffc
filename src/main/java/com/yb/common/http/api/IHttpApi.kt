/*
 * Retrofit endpoints shared across the app: global config, file upload, video reward claims, exit
 * and behavior reports, user info, withdraw config and super-red withdrawal. Each call is a
 * suspend POST. Arguments travel as query parameters, except for the upload's multipart body, and
 * every reply comes in BaseResponse.
 */
package com.yb.common.http.api

import com.yb.common.bean.CommonRewardVo
import com.yb.common.bean.GlobalDataBean
import com.yb.common.bean.UserInfo
import com.yb.common.http.bean.BaseResponse
import com.yb.common.interfaces.WithdrawTipService
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface IHttpApi {
    @POST("app/global")
    suspend fun loadGlobalInfo(): BaseResponse<GlobalDataBean>

    @POST("file/upload")
    suspend fun uploadFile(@Body body: MultipartBody): BaseResponse<String>

    @POST("video/watch")
    suspend fun watchVideo(
        @Query("type") type: Int,
        @Query("ecpm") ecpm: String,
        @Query("remark") remark: String,
    ): BaseResponse<CommonRewardVo>

    @POST("app/exit")
    suspend fun exitApp(@Query("seconds") seconds: Int): BaseResponse<Any>

    @POST("report/advert")
    suspend fun advertBehavior(
        @Query("adType") adType: Int,
        @Query("action") action: Int,
        @Query("ecpm") ecpm: String,
    ): BaseResponse<Any>

    @POST("report/user")
    suspend fun userBehavior(@Query("behavior") behavior: Int, @Query("remark") remark: String): BaseResponse<Any>

    @POST("user/info")
    suspend fun loadUserInfo(): BaseResponse<UserInfo>

    @POST("withdraw/config")
    suspend fun loadWithdrawConfig(): BaseResponse<WithdrawTipService.WithdrawConfig>

    /**
     * AppSuperRedCore passes the enum names for scene and withdrawType, and the same string for
     * code that it passed to the video ad.
     */
    @POST("superRed/withdraw")
    suspend fun superRedWithdraw(
        @Query("scene") scene: String,
        @Query("adSource") adSource: String,
        @Query("withdrawType") withdrawType: String,
        @Query("code") code: String,
    ): BaseResponse<CommonRewardVo>
}
