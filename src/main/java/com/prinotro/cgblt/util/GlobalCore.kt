/*
 * Wraps the app's HTTP calls for global configuration, file upload, rewarded video and usage
 * reports. Each call runs through a request holder's fetch against one lazily created api proxy.
 * The suspend functions return or store results, while the three report functions launch in
 * appScope and ignore the fetch result, so callers neither wait nor see failures.
 */
package com.prinotro.cgblt.util

import com.yb.adx.constant.AdActionEnum
import com.yb.basic.constant.appScope
import com.yb.basic.util.serverTimeMillis
import com.yb.common.bean.CommonRewardVo
import com.yb.common.bean.GlobalDataBean
import com.yb.common.bean.handleReward
import com.yb.common.constant.AppConstant
import com.yb.common.constant.VideoAdTypeEnum
import com.yb.common.database.appDatabase
import com.yb.common.http.api.IHttpApi
import com.yb.common.http.core.HttpManager
import com.yb.common.http.request.fetch
import com.yb.common.http.request.lazyRequest
import com.misano.lib.httpktx.request.httpRequest
import com.misano.lib.httpktx.request.uploader
import com.misano.lib.httpktx.util.HttpServerTimeUtil
import environment.AppEnvironment
import globaldata.AppGlobalManager
import java.io.File
import kotlinx.coroutines.launch

object GlobalCore {

    /**
     * Created on first access and then shared by every call in this object.
     */
    val api by lazy {
        HttpManager.create(IHttpApi::class.java)
    }

    val globalInfoRequest by lazyRequest()
    val watchVideoRequest by lazy { httpRequest(3) }
    val uploadRequest by lazyRequest()
    val foregroundRequest by lazyRequest()

    /**
     * 加载全局信息
     */
    suspend fun loadGlobalInfo() {
        // A null response body leaves the stored config and global data untouched.
        globalInfoRequest.fetch<GlobalDataBean>(apiCall = {
            api.loadGlobalInfo()
        }, onSuccess = {
            it?.let { data ->
                val dao = appDatabase(AppEnvironment.get().context).globalConfigDao
                // The database is written before the in-memory global data is replaced, so both
                // hold the same response once this block finishes.
                dao.insertAll(data.globalConfigDtoList)
                AppGlobalManager.get().updateGlobalData(data)
            }
        })
    }

    /**
     * 上传文件
     */
    suspend fun uploadFile(fileBusinessType: String, compressType: String, fileList: List<File>): String {
        // An empty list returns "" without any network request.
        if (fileList.isEmpty()) return ""
        // getOrThrow pushes a failed fetch into the uploader's result, and getOrNull then turns
        // any failure or missing data into "".
        return uploader(3).upload<String>(
            "image",
            fileList,
            "fileBusinessType" to fileBusinessType,
            "compressType" to compressType,
            apiCall = { body ->
                uploadRequest.fetch(apiCall = {
                    api.uploadFile(body)
                }).getOrThrow()
            },
        ).getOrNull()?.data.orEmpty()
    }

    /**
     * 观看视频
     */
    suspend fun watchVideo(moduleKey: VideoAdTypeEnum, ecpm: Number, remark: String): CommonRewardVo? {
        return watchVideoRequest.fetch(apiCall = {
            api.watchVideo(moduleKey.type, ecpm.toString(), remark)
        }, onSuccess = {
            if (it != null) {
                // The reward is applied only when data is present; on failure this function
                // returns null.
                handleReward(it)
            }
        }).getOrNull()?.data
    }

    /**
     * 上报前后台时长
     */
    fun foregroundDurationReport() {
        // A zero start time skips the report.
        if (AppConstant.foregroundStartTime == 0L) return
        // Measured at call time, before launching. For example, 125,400 ms becomes 125 seconds,
        // because the division truncates.
        val duration = HttpServerTimeUtil.serverTimeMillis() - AppConstant.foregroundStartTime
        appScope().launch {
            foregroundRequest.fetch(apiCall = {
                api.exitApp((duration / 1000).toInt())
            })
        }
    }

    /**
     * 上报广告行为
     */
    fun advertBehaviorReport(adType: Int, action: AdActionEnum = AdActionEnum.SHOW, ecpm: Number) {
        appScope().launch {
            // A new request object is made for each report instead of reusing a shared holder.
            httpRequest().fetch(apiCall = {
                api.advertBehavior(adType, action.action, ecpm.toString())
            })
        }
    }

    /**
     * 用户行为上报
     */
    fun userBehaviorReport(behavior: Int, remark: String = "") {
        appScope().launch {
            httpRequest().fetch(apiCall = {
                api.userBehavior(behavior, remark)
            })
        }
    }

}
