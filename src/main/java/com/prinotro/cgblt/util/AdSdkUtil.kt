/*
 * Implements the app's ad interface on top of AdSdkCore: it initialises ad platforms, preloads
 * ads, and shows rewarded, super-red, splash, banner and interstitial ads. The suspend show
 * methods wrap the SDK's callbacks in suspendCancellableCoroutine. A load listener and a play
 * listener share one continuation and a Ref holding the eCPM, which starts at 0 and is overwritten
 * when the ad shows. When ads are disabled, the reward paths simulate a watch with a delay and a
 * random eCPM instead of calling the SDK. Results feed GlobalCore reward and report calls, and
 * both watch methods dismiss the video-ad loading dialog in a finally block once past the daily
 * cap check.
 */
package com.prinotro.cgblt.util

import ad.AdLoadListener
import ad.AdPlayListener
import ad.VideoAdSimulator
import ad.videoAdSimulator
import android.app.Activity
import android.app.Application
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prinotro.cgblt.R
import com.yb.adx.bean.AdxInfo
import com.yb.adx.bean.PlatformInitConfig
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.constant.LeaguePlatformEnum
import com.yb.adx.core.AdPreloadItem
import com.yb.adx.core.AdSdkCore
import com.yb.adx.core.preloadItemWithEcpm
import com.yb.basic.base.postEvent
import com.yb.basic.constant.appScope
import com.yb.basic.constant.isAdEnabled
import com.yb.basic.util.DebugSwitch
import com.yb.basic.util.SharedPreferencesUtil
import com.yb.common.bean.CommonRewardVo
import com.yb.common.bean.isValidUser
import com.yb.common.constant.VideoAdTypeEnum
import com.yb.common.dialog.dismissVideoAdLoading
import com.yb.common.dialog.showVideoAdLoading
import com.yb.common.event.RewardVideoAdCompleteEvent
import com.yb.common.event.RewardVideoAdShownEvent
import com.yb.common.interfaces.IAdSdkCore
import com.yb.common.interfaces.UserAccountProvider
import com.yb.common.interfaces.WithdrawTipProvider
import com.yb.guess.util.PangleGrowthInitUtil
import com.misano.library.utils.ActivityStackManager
import config.AdConfig
import ext.toReportValue
import java.util.Random
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import popup.TipPopup
import screen.screenHeight
import state.AppState
import toast.showToast

/**
 * 广告Sdk相关
 */
class AdSdkUtil : IAdSdkCore {

  /**
   * Registers the CSJ and GROMORE platforms. Each platform's init callback launches the
   * short-video SDK setup on the app scope, so either platform finishing its init can trigger that
   * setup.
   */
  override suspend fun initAdxUnion(application: Application) {
    val platformInitConfig = PlatformInitConfig.Builder()
      .addPlatform(LeaguePlatformEnum.CSJ, onInit = { appScope().launch { PangleGrowthInitUtil.initShortVideoSdk() } })
      .addPlatform(LeaguePlatformEnum.GROMORE, "YOUR_GROMORE_APP_ID", onInit = { appScope().launch { PangleGrowthInitUtil.initShortVideoSdk() } })
      .build()
    // The init callback reports code 3 with the success flag and ignores its first two arguments.
    // It then reports code 4 only when AdSdkCore as a whole reports init success.
    AdSdkCore.initialize(application, platformInitConfig, { _, _, success ->
      GlobalCore.userBehaviorReport(3, success.toReportValue().toString())
      if (AdSdkCore.isInitSuccess()) {
        GlobalCore.userBehaviorReport(4)
      }
    })
  }

  /**
   * 预加载插屏、信息流和激励视频广告
   * @param activity 当前页面上下文
   */
  override fun preloadAds(activity: ComponentActivity) {
    // Preloads interstitial, native and reward-video ads in one call. Only the reward-video item
    // carries a callback, and it reports the received value under code 1 only for a valid user.
    AdSdkCore.preload(activity,
      AdPreloadItem(AdTypeEnum.INTERSTITIAL),
      AdPreloadItem(AdTypeEnum.NATIVE_AD),
      preloadItemWithEcpm(AdTypeEnum.REWARD_VIDEO, {
        if (UserAccountProvider.get().userInfo.isValidUser()) {
          GlobalCore.userBehaviorReport(1, it.toString())
        }
      })
    )
  }

  /**
   * Returns null when the daily cap is reached, when the ad does not end with a reward, or when
   * GlobalCore.watchVideo yields null. The extra argument is passed as its string form, or as an
   * empty string when null.
   */
  override suspend fun watchVideoAd(
    activity: Activity, videoAdType: VideoAdTypeEnum, adKey: String, extra: Any?,
    sequence: CharSequence, observer: (Any?) -> Unit
  ): CommonRewardVo? {
    // With a maximum of 20, a user whose todayVideoNum is 20 gets the toast and null without any
    // ad being requested.
    if (UserAccountProvider.get().userInfo.todayVideoNum >= AdConfig.get().maxDailyVideoCount()) {
      showToast("今日视频数已达到上限，请明日再来~")
      return null
    }
    // The try starts after the cap check, so the early return leaves the loading dialog alone.
    // Every later exit dismisses it, including an exception, which still propagates.
    try {
      val (completeWithReward, ecpm) = watchVideoAdInner(activity, adKey, sequence)
      if (DebugSwitch.isDebug()) {
        Log.d("AdSdkUtil", "观看激励视频广告结果：completeWithReward=$completeWithReward, ecpm=$ecpm")
      }
      if (completeWithReward) {
        // Only a non-null reward posts the completion event and reloads the withdraw config.
        val commonRewardVo = GlobalCore.watchVideo(videoAdType, ecpm, extra?.toString().orEmpty())
        if (commonRewardVo != null) {
          postEvent(RewardVideoAdCompleteEvent())
          WithdrawTipProvider.get().loadWithdrawConfig()
        }
        return commonRewardVo
      } else {
        return null
      }
    } finally {
      dismissVideoAdLoading()
    }
  }

  /**
   * Returns the pair (rewarded, eCPM). With ads enabled, the coroutine stays suspended until one
   * of the two listeners resumes it. With ads disabled, it shows the simulator if there is one,
   * waits the simulator's play time, and returns true with a random eCPM from 0 to 49.
   */
  private suspend fun watchVideoAdInner(
    activity: Activity,
    adKey: String,
    sequence: CharSequence
  ): Pair<Boolean, Number> {
    return if (isAdEnabled()) {
      suspendCancellableCoroutine<Pair<Boolean, Number>> { continuation ->
        val ecpmRef = Ref.ObjectRef<Number>().also { it.element = 0 }
        // Both listeners share ecpmRef, so a failure before onAdShown resumes with an eCPM of 0.
        AdSdkCore.showRewardVideo(
          activity, adKey,
          VideoLoadListener(activity, continuation, ecpmRef),
          playListener = RewardVideoListener(continuation, ecpmRef, activity, sequence)
        )
      }
    } else {
      // 广告关闭时模拟一次观看
      videoAdSimulator()?.show(activity)
      delay(VideoAdSimulator.PLAY_MILLIS)
      Pair(true, Random().nextInt(50))
    }
  }

  /**
   * Ends the watch only on load failure: it shows a toast, then resumes with false and the current
   * eCPM. A successful load only logs and leaves resuming to the play listener.
   */
  class VideoLoadListener(
    private val activity: Activity,
    private val continuation: Continuation<Pair<Boolean, Number>>,
    private val ecpmRef: Ref.ObjectRef<Number>
  ) : AdLoadListener {
    override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
      if (DebugSwitch.isDebug()) {
        Log.w("AdSdkUtil", "onAdLoadFailed()>>>errorCode=$errorCode, errorMsg=$errorMsg")
      }
      showToast(activity.getString(R.string.no_video_tips))
      continuation.resumeWith(Result.success(Pair(false, ecpmRef.element)))
    }

    override fun onAdLoadSuccess(ecpm: Number) {
      if (DebugSwitch.isDebug()) {
        Log.d("AdSdkUtil", "onAdLoadSuccess()>>>ecpm=$ecpm")
      }
    }
  }

  /**
   * Records the eCPM when the ad shows and resumes the watch on error or close. On close, the
   * SDK's isRewarded flag becomes the completion result.
   */
  class RewardVideoListener(
    private val continuation: Continuation<Pair<Boolean, Number>>,
    private val ecpmRef: Ref.ObjectRef<Number>,
    private val activity: Activity,
    private val sequence: CharSequence
  ) : AdPlayListener {
    override fun onAdError(code: String, msg: String) {
      if (DebugSwitch.isDebug()) {
        Log.i("AdSdkUtil", "onAdError()>>>code=$code, msg=$msg")
      }
      // Error code -10086 skips the failure toast but still resumes with false. The code must
      // parse as an Int here.
      if (code.toInt() != -10086)
        showToast(activity.getString(R.string.video_play_failed))
      continuation.resumeWith(Result.success(Pair(false, ecpmRef.element)))
    }

    override fun onAdClosed(isRewarded: Boolean) {
      if (DebugSwitch.isDebug()) {
        Log.i("AdSdkUtil", "onAdClosed()>>>isRewarded=$isRewarded")
      }
      continuation.resumeWith(Result.success(Pair(isRewarded, ecpmRef.element)))
    }

    override fun onAdShown(adxInfo: AdxInfo) {
      if (DebugSwitch.isDebug()) {
        Log.i("AdSdkUtil", "onAdShown()>>>adxInfo=$adxInfo")
      }
      // Set before the reports, so the reports and the later close result carry this ad's eCPM.
      ecpmRef.element = adxInfo.ecpm
      postEvent(RewardVideoAdShownEvent())
      GlobalCore.userBehaviorReport(2, ecpmRef.element.toString())
      GlobalCore.advertBehaviorReport(5, ecpm = ecpmRef.element)
      // A non-empty sequence shows a tip popup on the current top activity for 5000 ms, with
      // offsetY set to minus a quarter of the screen height; for a 2400-pixel screen that is -600.
      if (sequence.isNotEmpty()) {
        val topActivity = ActivityStackManager.getInstance().currentActivity()!!
        TipPopup(topActivity, sequence).show(topActivity, offsetY = screenHeight() / -4, duration = 5000L)
      }
    }
  }

  /**
   * Unlike watchVideoAd, it shows the loading dialog itself and turns any exception into false.
   * After a rewarded completion it calls GlobalCore.watchVideo and returns true. Otherwise it
   * returns whether the recorded eCPM differs from 0.
   */
  override suspend fun watchSuperRedVideoAd(
    activity: Activity, videoAdType: VideoAdTypeEnum, adKey: String, extra: String,
    sequence: CharSequence, onError: (code: String, msg: String) -> Unit, onReward: () -> Unit
  ): Boolean {
    if (UserAccountProvider.get().userInfo.todayVideoNum >= AdConfig.get().maxDailyVideoCount()) {
      showToast("今日视频数已达到上限，请明日再来~")
      return false
    }
    activity.showVideoAdLoading()
    try {
      val (completeWithReward, ecpm) = watchSuperRedVideoAdInner(activity, adKey, onError, onReward, sequence)
      if (DebugSwitch.isDebug()) {
        Log.d("AdSdkUtil", "观看超级红包激励视频广告结果：completeWithReward=$completeWithReward, ecpm=$ecpm")
      }
      return if (completeWithReward) {
        GlobalCore.watchVideo(videoAdType, ecpm, extra)
        true
      } else {
        ecpm != 0
      }
    } catch (e: Exception) {
      e.printStackTrace()
      return false
    } finally {
      dismissVideoAdLoading()
    }
  }

  private suspend fun watchSuperRedVideoAdInner(
    activity: Activity, adKey: String,
    onError: (code: String, msg: String) -> Unit,
    onReward: () -> Unit,
    sequence: CharSequence
  ): Pair<Boolean, Number> {
    // Simulates a watch without the SDK in two cases: when the app is restricted and ads are off,
    // or when the super-red video is disabled. In both, onReward fires first, then after 3000 ms
    // it returns true with a random eCPM from 50 to 149.
    return if (AppState.get().isRestricted() && !isAdEnabled()) {
      onReward.invoke()
      delay(3000)
      Pair(true, Random().nextInt(100) + 50)
    } else {
      if (AdSdkCore.isSuperRedVideoEnabled()) {
        suspendCancellableCoroutine<Pair<Boolean, Number>> { continuation ->
          val ecpmRef = Ref.ObjectRef<Number>().also { it.element = 0 }
          // As with the rewarded video, both listeners share ecpmRef and the continuation.
          // onReward may fire from onAdRewarded before the close event resumes the watch.
          AdSdkCore.showSuperRedVideo(
            activity, adKey,
            InterstitialLoadListener(activity, onError, continuation, ecpmRef),
            playListener = SuperRedVideoListener(continuation, ecpmRef, activity, onError, sequence, onReward)
          )
        }
      } else {
        onReward.invoke()
        delay(3000)
        Pair(true, Random().nextInt(100) + 50)
      }
    }
  }

  /**
   * Serves as the super-red video's load listener. On load failure it shows a toast, forwards the
   * code and message to onError, then resumes with false and the current eCPM.
   */
  class InterstitialLoadListener(
    private val activity: Activity, private val onError: (code: String, msg: String) -> Unit,
    private val continuation: Continuation<Pair<Boolean, Number>>,
    private val ecpmRef: Ref.ObjectRef<Number>
  ) : AdLoadListener {
    override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
      if (DebugSwitch.isDebug()) {
        Log.w("AdSdkUtil", "onAdLoadFailed()>>>errorCode=$errorCode, errorMsg=$errorMsg")
      }
      showToast(activity.getString(R.string.no_video_tips))
      onError.invoke(errorCode, errorMsg)
      continuation.resumeWith(Result.success(Pair(false, ecpmRef.element)))
    }

    override fun onAdLoadSuccess(ecpm: Number) {
      if (DebugSwitch.isDebug()) {
        Log.d("AdSdkUtil", "onAdLoadSuccess()>>>ecpm=$ecpm")
      }
    }
  }

  /**
   * Behaves like RewardVideoListener, with these differences: it also forwards errors to onError
   * and calls onReward from onAdRewarded. It posts no shown event and reports the show under code
   * 7 rather than 5.
   */
  class SuperRedVideoListener(
    private val continuation: Continuation<Pair<Boolean, Number>>,
    private val ecpmRef: Ref.ObjectRef<Number>,
    private val activity: Activity,
    private val onError: (code: String, msg: String) -> Unit,
    private val sequence: CharSequence,
    private val onReward: () -> Unit
  ) : AdPlayListener {
    override fun onAdError(code: String, msg: String) {
      if (DebugSwitch.isDebug()) {
        Log.i("AdSdkUtil", "onAdError()>>>code=$code, msg=$msg")
      }
      if (code.toInt() != -10086)
        showToast(activity.getString(R.string.video_play_failed))
      onError.invoke(code, msg)
      continuation.resumeWith(Result.success(Pair(false, ecpmRef.element)))
    }

    override fun onAdClosed(isRewarded: Boolean) {
      if (DebugSwitch.isDebug()) {
        Log.i("AdSdkUtil", "onAdClosed()>>>isRewarded=$isRewarded")
      }
      continuation.resumeWith(Result.success(Pair(isRewarded, ecpmRef.element)))
    }

    override fun onAdRewarded(adxInfo: AdxInfo) {
      onReward.invoke()
    }

    override fun onAdShown(adxInfo: AdxInfo) {
      if (DebugSwitch.isDebug()) {
        Log.i("AdSdkUtil", "onAdShown()>>>adxInfo=$adxInfo")
      }
      ecpmRef.element = adxInfo.ecpm
      GlobalCore.userBehaviorReport(2, ecpmRef.element.toString())
      GlobalCore.advertBehaviorReport(7, ecpm = ecpmRef.element)
      if (sequence.isNotEmpty()) {
        val topActivity = ActivityStackManager.getInstance().currentActivity()!!
        TipPopup(topActivity, sequence).show(topActivity, offsetY = screenHeight() / -4, duration = 5000L)
      }
    }
  }

  /**
   * Suspends until the splash play listener resumes on close or error. The preference flag is
   * written right after showSplash is requested, before either callback runs, whatever the
   * outcome.
   */
  override suspend fun showSplashAd() {
    suspendCancellableCoroutine<Unit> { continuation ->
      AdSdkCore.showSplash(SplashAdListener(), SplashContinuationListener(continuation))
      SharedPreferencesUtil.putBoolean("KEY_SPLASH_AD_FORBID", true)
    }
  }

  /**
   * Only logs in debug builds; neither load result resumes the splash coroutine.
   */
  class SplashAdListener: AdLoadListener {
    override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
      if (DebugSwitch.isDebug()) {
        Log.w("AdSdkUtil", "开屏广告加载失败，errorCode=$errorCode, errorMsg=$errorMsg")
      }
    }

    override fun onAdLoadSuccess(ecpm: Number) {
      if (DebugSwitch.isDebug()) {
        Log.d("AdSdkUtil", "开屏广告加载成功，ecpm=$ecpm")
      }
    }
  }

  /**
   * @param continuation 在广告关闭或播放失败时恢复 suspendCancellableCoroutine 挂起的协程
   */
  class SplashContinuationListener(
    private val continuation: Continuation<Unit>
  ) : AdPlayListener {
    override fun onAdShown(adxInfo: AdxInfo) {
      GlobalCore.advertBehaviorReport(1, ecpm = adxInfo.ecpm)
    }

    /**
     * The isRewarded flag is ignored; closing simply lets the splash caller continue.
     */
    override fun onAdClosed(isRewarded: Boolean) {
      if (DebugSwitch.isDebug()) {
        Log.i("AdSdkUtil", "开屏广告点击关闭")
      }
      continuation.resumeWith(Result.success(Unit))
    }

    override fun onAdError(code: String, msg: String) {
      if (DebugSwitch.isDebug()) {
        Log.e("AdSdkUtil", "开屏广告播放失败，code=$code, msg=$msg")
      }
      continuation.resumeWith(Result.success(Unit))
    }
  }

  /**
   * Does nothing when banners are off in config. Otherwise the container is hidden when ads are
   * disabled and visible when they are enabled. The SDK is asked to fill it only in the visible
   * case, and each show reports its eCPM.
   */
  override fun showBannerAd(owner: LifecycleOwner, activity: Activity, container: ViewGroup, adKey: String) {
    if (!AdConfig.get().isBannerAdEnabled()) return
    container.visibility = if (isAdEnabled()) View.VISIBLE else View.GONE
    if (isAdEnabled().not()) return
    AdSdkCore.showBanner(owner, activity, container, adKey, playListener = EcpmReportListener())
  }

  /**
   * Reports each banner show with its eCPM under code 3 and ignores close.
   */
  class EcpmReportListener : AdPlayListener {
    override fun onAdShown(adxInfo: AdxInfo) {
      GlobalCore.advertBehaviorReport(3, ecpm = adxInfo.ecpm)
    }

    override fun onAdClosed(isRewarded: Boolean) = Unit
  }

  /**
   * When interstitials are off in config, no callback runs. When ads are disabled, onAdShown and
   * then onAdClosed run at once, so callers go on as if an ad had played. Otherwise the predicate
   * is checked inside the activity's lifecycle scope. If it returns false, nothing is shown and
   * neither callback runs.
   */
  override fun showInterstitialAd(activity: ComponentActivity, adKey: String, predicate: () -> Boolean, onAdShown: () -> Unit, onAdClosed: () -> Unit) {
    if (!AdConfig.get().isInterstitialAdEnabled()) return
    if (isAdEnabled().not()) {
      onAdShown()
      onAdClosed()
      return
    }
    activity.lifecycleScope.launch {
      if (predicate.invoke()) {
        AdSdkCore.showInterstitial(
          activity, adKey,
          playListener = object : AdPlayListener {
            override fun onAdShown(adxInfo: AdxInfo) {
              onAdShown.invoke()
              GlobalCore.advertBehaviorReport(6, ecpm = adxInfo.ecpm)
            }

            override fun onAdClosed(isRewarded: Boolean) {
              onAdClosed.invoke()
            }
          }
        )
      }
    }
  }

  /**
   * Delegates to AdSdkCore.release; this class keeps no state of its own to clear.
   */
  override fun release() {
    AdSdkCore.release()
  }
}
