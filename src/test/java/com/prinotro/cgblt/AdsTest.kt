package com.prinotro.cgblt

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import com.prinotro.cgblt.util.GlobalCore
import com.windmill.sdk.WindMillAd
import com.yb.adx.bean.AdxInfo
import com.yb.adx.bean.PlatformInitConfig
import com.yb.adx.constant.LeaguePlatformEnum
import com.yb.adx.core.AdSdkCore
import com.yb.adx.tobid.ToBidAdPlayerFactory
import com.yb.adx.tobid.ToBidAdSdk
import com.yb.basic.base.eventFlow
import com.yb.basic.constant.appScope
import com.yb.basic.util.SharedPreferencesUtil
import com.yb.common.constant.VideoAdTypeEnum
import com.yb.common.event.RewardVideoAdCompleteEvent
import com.yb.common.event.RewardVideoAdShownEvent
import com.yb.common.interfaces.AdSdkCoreProvider
import com.yb.common.interfaces.UserAccountProvider
import com.yb.guess.util.PangleGrowthInitUtil
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AppServer

/**
 * Robolectric tests for the ad layer: AdSdkCore set up over ToBidAdSdk, its ad player factory, and
 * the ad calls reached through AdSdkCoreProvider. setUp starts AppServer and clears its records,
 * runs the androidx startup provider, releases cached ads, then loads a config with ads, banners
 * and interstitials on and a daily cap of 50, and a valid user with no videos today. Work runs in
 * appScope and is pushed forward by idling the main looper in waitUntil. Assertions read back what
 * AppServer recorded.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A getter, so each use asks the provider again instead of holding one instance for the whole
     * test.
     */
    private val core get() = AdSdkCoreProvider.get()

    /** Records ad events as text, e.g. "loaded:350". */
    private class Recorder(val events: MutableList<String> = mutableListOf()) : ad.AdLoadListener, ad.AdPlayListener {
        // The ecpm is printed as given, so an ecpm of 350 records "loaded:350".
        override fun onAdLoadSuccess(ecpm: Number) { events += "loaded:$ecpm" }
        // Error code and message are dropped; only the fact of failure is kept.
        override fun onAdLoadFailed(errorCode: String, errorMsg: String) { events += "failed" }
        override fun onAdShown(adxInfo: AdxInfo) { events += "shown" }
        override fun onAdClosed(isRewarded: Boolean) { events += "closed" }
    }

    /**
     * Runs the tasks due on the main looper within that much looper time.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Polls the condition for up to 15 s of real time; if it already holds, the call returns
     * without idling.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // check throws IllegalStateException with "timed out" once the deadline passes.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round gives the main looper 50 ms of looper time and the test thread a 5 ms
            // sleep, so work on other threads, such as requests to AppServer, can also finish.
            idle(50)
            Thread.sleep(5)
        }
    }

    /** Runs [block] in the app's main scope, as the app does, and waits for its result. */
    private fun <T> run(block: suspend () -> T): T {
        // The job is polled with waitUntil, which keeps idling the main looper, before it is
        // awaited; await then only hands back the result or rethrows the block's exception.
        val job = appScope().async { block() }
        waitUntil { job.isCompleted }
        return runBlocking { job.await() }
    }

    private fun applyConfig(vararg pairs: Pair<String, String>) {
        // putAll overwrites the given keys and leaves earlier ones, so a value set in one step
        // stays until set again; only the five keys in setUp are reset per test.
        AppServer.globalConfig.putAll(pairs)
        // The app rereads the config from AppServer, so the change takes effect only after this
        // reload.
        run { GlobalCore.loadGlobalInfo() }
    }

    private fun setUser(change: AppServer.User.() -> Unit) {
        // AppServer.user is changed in place, then the account is reloaded so the app's cached
        // user info matches.
        AppServer.user.change()
        run { UserAccountProvider.get().loadUserInfo() }
    }

    /**
     * The controller is returned, not the activity, so tests can drive pause, stop and destroy
     * themselves.
     */
    private fun controller() = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    private fun newActivity(): FragmentActivity = controller().get()

    @Before
    fun setUp() {
        // The server is started before the startup provider because start-up work reports to it,
        // as appStartSetsUpTheCoreAndStartsToBid waits for.
        AppServer.start()
        // Clearing the records keeps last(), contains and size checks to what the current test
        // caused.
        listOf(AppServer.userBehaviors, AppServer.advertBehaviors, AppServer.watchedVideos).forEach { it.clear() }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.prinotro.cgblt.androidx-startup")
        // Drops ads cached by earlier tests; releaseDropsTheCachedAds shows that the factory then
        // hands out new instances.
        AdSdkCore.release()
        applyConfig("ad_enabled" to "true", "restricted" to "false", "max_daily_video_count" to "50",
            "banner_ad_enabled" to "true", "interstitial_ad_enabled" to "true")
        setUser { todayVideoNum = 0; validUser = true; superRedEnabled = true }
    }

    @Test
    fun appStartSetsUpTheCoreAndStartsToBid() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(AdSdkCore.sdk is ToBidAdSdk)
        // Start-up is expected to report type 3 twice and type 4 once; these reports arrive
        // asynchronously, hence the wait.
        waitUntil { AppServer.userBehaviors.count { it.first == 3 } == 2 && AppServer.userBehaviors.any { it.first == 4 } }
        // sortedBy is stable, so the two type-3 pairs keep their order ahead of the type-4 one.
        assertEquals(listOf(3 to "1", 3 to "1", 4 to ""), AppServer.userBehaviors.filter { it.first in 3..4 }.sortedBy { it.first })
        val ads = WindMillAd.sharedAds()
        assertEquals(app.getString(R.string.tobid_app_id), ads.appId)
        // Network configs are compared as (networkId, appId) pairs in order: CSJ with its resource
        // id, then GROMORE with the literal id shown.
        assertEquals(
            listOf(LeaguePlatformEnum.CSJ.toBidCode to app.getString(R.string.csj_app_id),
                LeaguePlatformEnum.GROMORE.toBidCode to "YOUR_GROMORE_APP_ID"),
            ads.initNetworkConfig.initConfigs.map { it.networkId to it.appId })
        waitUntil { PangleGrowthInitUtil.isSdkStarted() }

        // A network the app has no id for is left out, and its onInit never runs.
        var gromoreUp = false
        val config = PlatformInitConfig.Builder().addPlatform(LeaguePlatformEnum.GROMORE, onInit = { gromoreUp = true }).build()
        // The result callback ignores its three arguments; the 1000 ms idle gives any posted init
        // work time to run before the checks.
        AdSdkCore.initialize(app, config) { _, _, _ -> }
        idle(1000)
        assertTrue(ads.initNetworkConfig.initConfigs.isEmpty())
        // Initialising with no usable network is also not reported as success.
        assertFalse(gromoreUp || AdSdkCore.isInitSuccess())
    }

    @Test
    fun toBidGetsTheUserAndTrafficGroups() {
        // The channel is set only for these calls, and finally clears it even if they throw, so
        // later tests don't see "huawei".
        AdSdkCore.channel = "huawei"
        try {
            ToBidAdSdk().apply {
                applyUserSettings()
                updatePlacementGroups("rv001", listOf("channel" to "vivo", "group" to "b"))
            }
        } finally {
            AdSdkCore.channel = ""
        }
        assertEquals("u1", WindMillAd.getUserId())
        // The shared custom map holds only the channel, while the placement map for rv001 holds
        // exactly the pairs given, including its own "channel" value.
        assertEquals(mapOf("channel" to "huawei"), WindMillAd.sharedAds().customMap)
        assertEquals(mapOf("channel" to "vivo", "group" to "b"), WindMillAd.sharedAds().getPlacementCustomMap("rv001"))
    }

    @Test
    fun factoryKeepsOneAdPerPlacement() {
        val factory = ToBidAdPlayerFactory()
        val first = Recorder()
        val second = Recorder()
        // Reward and super-red loads for the same placement return one cached ad.
        val reward = factory.loadRewardVideoAd("rv001", first, first, null)
        // The second load replaces the listeners, so after load() only the second Recorder sees
        // "loaded:350" and the first stays empty.
        assertSame(reward, factory.loadSuperRedRewardVideoAd("rv001", second, second, null))
        reward.load()
        waitUntil { second.events == listOf("loaded:350") }
        assertTrue(first.events.isEmpty())
        // Interstitials are cached the same way, whether the listeners are null or not.
        assertSame(factory.loadInterstitialAd("inter001", null, null), factory.loadInterstitialAd("inter001", first, first))

        val owner = controller()
        // The native ad is tied to the owner activity's lifecycle.
        val native = factory.loadNativeAd(owner.get(), "native001", FrameLayout(owner.get()), null, null)
        assertSame(native, factory.loadNativeAd(null, "native001", null, null, null))
        // Destroying the owner evicts the native ad, so the next load, with no activity, builds a
        // new one.
        owner.pause().stop().destroy()
        assertNotSame(native, factory.loadNativeAd(null, "native001", null, null, null))

        // removeAd evicts an ad explicitly, and the next reward load for rv001 builds a new
        // instance.
        factory.removeAd(reward)
        assertNotSame(reward, factory.loadRewardVideoAd("rv001", null, null, null))
    }

    @Test
    fun preloadLoadsAdsAndReportsTheRewardEcpm() {
        core.preloadAds(newActivity())
        // Preloading is expected to report the reward ad's ecpm as (1, "350").
        waitUntil { AppServer.userBehaviors.contains(1 to "350") }
        val factory = AdSdkCore.sdk!!.factory
        // Since the factory keeps one ad per placement, these loads return the preloaded ads,
        // which are already ready.
        assertTrue(factory.loadInterstitialAd("inter001", null, null).isReady)
        assertTrue(factory.loadNativeAd(null, "native001", null, null, null).isReady)
        assertTrue(factory.loadRewardVideoAd("rv001", null, null, null).isReady)
    }

    @Test
    fun watchVideoAd() {
        val activity = newActivity()
        val type = VideoAdTypeEnum.ANSWER_FORCE_VIDEO
        // 50 videos today equals the configured max of 50, so the cap counts as reached and the
        // call returns null with a toast.
        setUser { todayVideoNum = 50 }
        assertNull(run { core.watchVideoAd(activity, type, "rv001", "q1") })
        assertEquals("今日视频数已达到上限，请明日再来~", ShadowToast.getTextOfLatestToast())
        setUser { todayVideoNum = 0 }

        // The list is synchronized because the collector adds from appScope while the test thread
        // reads it.
        val events = Collections.synchronizedList(mutableListOf<Any>())
        // UNDISPATCHED starts collecting at once, so no event from the next call is missed.
        val collector = appScope().launch(start = CoroutineStart.UNDISPATCHED) { eventFlow().collect { events += it } }
        val reward = run { core.watchVideoAd(activity, type, "rv001", "q1", "再看1个视频") }
        // An ecpm of 350 is expected to give 350 gold coins and 35 money.
        assertEquals(350 to 35, reward?.goldCoin to reward?.money)
        assertEquals(Triple(1, "350", "q1"), AppServer.watchedVideos.last())
        // The shown and complete events and the behaviour reports arrive after the reward is
        // returned, so they are waited for.
        waitUntil { events.size == 2 && AppServer.advertBehaviors.isNotEmpty() && AppServer.userBehaviors.contains(2 to "350") }
        // The collector is cancelled so it does not keep running in appScope into later tests.
        collector.cancel()
        assertEquals(listOf(RewardVideoAdShownEvent::class, RewardVideoAdCompleteEvent::class), events.map { it::class })
        assertEquals(listOf(Triple(5, 1, "350")), AppServer.advertBehaviors)

        // An unknown placement returns null and shows no_video_tips.
        assertNull(run { core.watchVideoAd(activity, type, "no-such-placement", "q2") })
        assertEquals(activity.getString(R.string.no_video_tips), ShadowToast.getTextOfLatestToast())

        // With ads off, the call still returns a reward, shows a dialog instead of an ad and
        // records the watch under q3.
        applyConfig("ad_enabled" to "false")
        assertNotNull(run { core.watchVideoAd(activity, type, "rv001", "q3") })
        assertNotNull(ShadowDialog.getLatestDialog())
        assertEquals("q3", AppServer.watchedVideos.last().third)
    }

    @Test
    fun watchSuperRedVideoAd() {
        val activity = newActivity()
        var rewards = 0
        val errors = mutableListOf<String>()
        fun watch(on: Activity) = run {
            // watch returns the call's Boolean; the error callback records the code and the reward
            // callback counts rewards.
            core.watchSuperRedVideoAd(on, VideoAdTypeEnum.SUPER_RED, "super001", "r", "", { code, _ -> errors += code }, { rewards++ })
        }
        setUser { todayVideoNum = 50 }
        // At the cap the call returns false without a reward.
        assertFalse(watch(activity))
        setUser { todayVideoNum = 0 }

        assertTrue(watch(activity))
        assertEquals(1, rewards)
        // A successful watch is recorded as (2, "500", "r").
        assertEquals(Triple(2, "500", "r"), AppServer.watchedVideos.last())

        // A destroyed activity gives false and error code "40003", and no reward.
        val gone = controller().pause().stop().destroy().get()
        assertFalse(watch(gone))
        assertEquals(listOf("40003"), errors)

        setUser { superRedEnabled = false }
        // With superRedEnabled off the call still succeeds: rewards reach 2 and AppServer holds
        // two watched-video records.
        assertTrue(watch(activity))
        assertEquals(2, rewards)
        assertEquals(2, AppServer.watchedVideos.size)
    }

    @Test
    fun showSplashAdReturnsWhenTheSplashEnds() {
        newActivity()
        // run returns only once the splash has ended; the call also sets KEY_SPLASH_AD_FORBID.
        run { core.showSplashAd() }
        assertTrue(SharedPreferencesUtil.getBoolean("KEY_SPLASH_AD_FORBID"))
        waitUntil { AppServer.advertBehaviors.contains(Triple(1, 1, "120")) }

        // With no splash to load, the call still returns.
        val ecpm = WindMillAd.PLACEMENTS.remove("splash001")!!
        try {
            run { core.showSplashAd() }
        } finally {
            WindMillAd.PLACEMENTS["splash001"] = ecpm
        }
    }

    @Test
    fun showBannerAd() {
        val activity = newActivity()
        // The container is made the content view so it is attached and can show the banner.
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        core.showBannerAd(activity, activity, container, "banner001")
        waitUntil { AppServer.advertBehaviors.contains(Triple(3, 1, "30")) }
        // After the banner reports (3, 1, "30"), the container is visible and holds exactly one
        // child.
        assertEquals(View.VISIBLE to 1, container.visibility to container.childCount)

        applyConfig("ad_enabled" to "false")
        core.showBannerAd(activity, activity, container, "banner001")
        // With ads off, the call hides the container with GONE.
        assertEquals(View.GONE, container.visibility)

        // ad_enabled is still false from the step before, since config changes persist.
        applyConfig("banner_ad_enabled" to "false")
        // Presetting INVISIBLE shows that, with banners off, the call leaves visibility untouched.
        container.visibility = View.INVISIBLE
        core.showBannerAd(activity, activity, container, "banner001")
        assertEquals(View.INVISIBLE, container.visibility)
    }

    @Test
    fun showInterstitialAd() {
        val activity = newActivity()
        val calls = mutableListOf<String>()
        // The shown and closed callbacks append to calls, so their order is checked directly.
        fun show() = core.showInterstitialAd(activity, "inter001", { true }, { calls += "shown" }, { calls += "closed" })
        show()
        // A shown interstitial is expected to report (6, 1, "200").
        waitUntil { calls.size == 2 && AppServer.advertBehaviors.contains(Triple(6, 1, "200")) }
        assertEquals(listOf("shown", "closed"), calls)

        calls.clear()
        applyConfig("ad_enabled" to "false")
        show()
        // With ads off, both callbacks run during the call itself, since the check comes without
        // any wait.
        assertEquals(listOf("shown", "closed"), calls)

        calls.clear()
        applyConfig("interstitial_ad_enabled" to "false")
        show()
        // With interstitials off, and ads still off, 2000 ms of idling brings no callback at all.
        idle(2000)
        assertTrue(calls.isEmpty())
    }

    @Test
    fun releaseDropsTheCachedAds() {
        val factory = AdSdkCore.sdk!!.factory
        val listener = Recorder()
        val ad = factory.loadInterstitialAd("inter001", listener, listener)
        // After release the old ad no longer delivers load events to its listener, and the factory
        // builds a new instance.
        core.release()
        ad.load()
        idle(500)
        assertTrue(listener.events.isEmpty())
        assertNotSame(ad, factory.loadInterstitialAd("inter001", null, null))
    }
}
