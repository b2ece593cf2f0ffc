/*
 * Embeds a draw-style short-video widget from the DP SDK and turns its quiz callbacks into
 * guessing state for a screen. createPlayer must run first: it stores the widget and its fragment,
 * and until then the page and lifecycle calls do nothing. As videos bind, the listener records one
 * GuessInfo per group id. On each page change it publishes the matching entry to guessInfoFlow or
 * skips the video. guess and isCorrectChosen then act on the entry for the current group, and the
 * auto-guess switch is kept in DataStore.
 */
package com.yb.guess.viewmodel

import android.app.Application
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPQuizHandler
import com.bytedance.sdk.dp.IDPWidget
import com.yb.basic.util.DataStoreUtil
import com.yb.basic.util.DebugSwitch
import com.yb.common.viewmodel.BaseAppViewModel
import com.yb.guess.bean.GuessInfo
import com.yb.guess.util.PangleGrowthInitUtil
import com.misano.lib.ktx.lazy.lazyMutableList
import com.misano.lib.ktx.lazy.lazyMutableStateFlow
import com.misano.lib.ktx.lazy.lazyStateFlow
import com.misano.lib.retry.retry
import kotlinx.coroutines.launch

open class GuessViewModel(
    app: Application
) : BaseAppViewModel(app) {
    private var fragment: Fragment? = null//穿山甲短视频manager

    /**
     * 获取Player
     */
    suspend fun createPlayer() = retry(retryCount = Int.MAX_VALUE, delay = { 500 }) {
        if (!PangleGrowthInitUtil.isSdkStarted()) error("穿山甲短视频SDK未初始化完成")
        val dpWidgetDrawParams = DPWidgetDrawParams.obtain()
        dpWidgetDrawParams.mIsHideClose = true //true 隐藏关闭按钮	false 显示关闭按钮
        dpWidgetDrawParams.hideFollow(true) //true 隐藏关注按钮  false 显示关注按钮
        dpWidgetDrawParams.hideChannelName(true) //true 隐藏频道名	false 显示频道名
        dpWidgetDrawParams.drawContentType(1)//只看横屏视频：设置1，只看竖屏视频：设置0
        dpWidgetDrawParams.drawChannelType(1)
        dpWidgetDrawParams.enableRefresh(false)
        dpWidgetDrawParams.quizMode(1)
        dpWidgetDrawParams.listener(idpDrawListener)
        val widget = DPSdk.factory().createDraw(dpWidgetDrawParams)
        idpWidget = widget
        // Evaluates to null if createDraw returned no widget, and the also below stores that null
        // too.
        widget?.getFragment()
    }.getOrNull().also { fragment = it }

    //当前视频的位置
    private var currentPosition = -1

    /**
     * Entries are only appended, never removed. Lookups use find, so if a group id appears twice
     * the earliest entry wins.
     */
    private val guessInfoList by lazyMutableList<GuessInfo>()
    private val guessInfoFlowInner by lazyMutableStateFlow<GuessInfo?>()
    val guessInfoFlow by lazyStateFlow(guessInfoFlowInner)

    private var idpWidget: IDPWidget? = null
    /**
     * Stays 0 until the first page change. Before then, guess does nothing and isCorrectChosen
     * returns false.
     */
    private var currentGroupId: Long = 0

    fun loadMarquee() {
    }

    fun guess(index: Int) {
        guessInfoList.find {
            it.groupId == currentGroupId
        }?.handler?.reportResult(index)
    }

    /**
     * 是否为正确选择
     */
    fun isCorrectChosen(index: Int): Boolean {
        // With no entry for the group, null == index is false. With correctIndex 2 and index 2 the
        // result is true.
        return guessInfoList.find {
            it.groupId == currentGroupId
        }?.correctIndex == index
    }

    fun getAutoGuessStateFlow() = DataStoreUtil.getFlow(KEY_AUTO_GUESS_STATE)

    fun nextVideo() {
        // Moves relative to the last reported page. Before any page change currentPosition is -1,
        // so this requests page 0.
        idpWidget?.setCurrentPage(currentPosition + 1)
    }

    fun toggleAutoGuessState() {
        viewModelScope.launch {
            // Writes the negation of the stored value, so true becomes false and false becomes
            // true.
            DataStoreUtil.put(
                KEY_AUTO_GUESS_STATE,
                !DataStoreUtil.get(KEY_AUTO_GUESS_STATE)
            )
        }
    }

    fun setUserVisibleHint(isUserVisibleHint: Boolean) {
        if (DebugSwitch.isDebug()) {
            Log.d(TAG, "setUserVisibleHint>>>$isUserVisibleHint")
        }
        // The fragment's lifecycle calls are forwarded by hand from the host, and each one does
        // nothing until createPlayer has set the fragment.
        fragment?.setUserVisibleHint(isUserVisibleHint)
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (DebugSwitch.isDebug()) {
            Log.d(TAG, "onHiddenChanged>>>$hidden")
        }
        fragment?.onHiddenChanged(hidden)
    }

    fun onResume() {
        if (DebugSwitch.isDebug()) {
            Log.d(TAG, "onResume")
        }
        fragment?.onResume()
    }

    fun onPause() {
        if (DebugSwitch.isDebug()) {
            Log.d(TAG, "onPause")
        }
        fragment?.onPause()
    }

    private val idpDrawListener by lazy { DrawListener() }

    private inner class DrawListener : IDPDrawListener() {
        override fun onDPPageChange(position: Int, map: Map<*, *>) {
            if (DebugSwitch.isDebug()) {
                Log.d(TAG, "onDPPageChange()>>>position=$position , map=$map")
            }
            currentPosition = position
            // If onQuizBindData has not yet run for this group, the lookup fails and the video is
            // skipped.
            currentGroupId = parseGroupId(map)
            val guessInfo = guessInfoList.find { it.groupId == currentGroupId }
            // 没有竞猜信息的视频直接跳到下一个
            guessInfo?.let {
                guessInfoFlowInner.value = guessInfo
            } ?: idpWidget?.setCurrentPage(position + 1)
        }

        override fun onQuizBindData(
            view: View,
            options: MutableList<*>,
            correctIndex: Int,
            lastAnswer: Int,
            quizHandler: IDPQuizHandler,
            map: Map<*, *>,
        ) {
            if (DebugSwitch.isDebug()) {
                Log.d(
                    TAG,
                    "onQuizBindData()>>>options=$options , answer=$correctIndex , lastAnswer=$lastAnswer , map=$map"
                )
            }
            // The options list is cast unchecked; a non-String element fails only when it is read
            // as a String.
            guessInfoList.add(
                GuessInfo(
                    groupId = parseGroupId(map),
                    options = options as List<String>,
                    correctIndex = correctIndex,
                    handler = quizHandler
                )
            )
        }

        override fun onCreateQuizView(container: ViewGroup): View {
            if (DebugSwitch.isDebug()) {
                Log.d(TAG, "onCreateQuizView>>>container=$container")
            }
            // Hands the widget an empty container, so the widget's quiz area gets no views from
            // this class.
            return FrameLayout(container.context)
        }

        private fun parseGroupId(data: Map<*, *>): Long {
            // A missing key becomes the string "null", and toLong then throws
            // NumberFormatException.
            return data["group_id"].toString().toLong()
        }
    }

    private companion object {
        const val KEY_AUTO_GUESS_STATE = "key_auto_guess_state"
        const val TAG = "GuessViewModel"
    }
}
