/*
 * Robolectric tests of GlobalCore against AppServer: global config stored in the database and read
 * back through the config readers, multi-file upload, watched-video rewards, foreground-time and
 * behaviour reports, and refreshes of the account and withdraw tips. Suspend calls run inside
 * runBlocking, and fire-and-forget reports are waited for with awaitMain on AppServer's records.
 * After each test, restore clears forced failures, resets the five ad and restriction keys and
 * reloads them. Other keys, such as unfreeze_amount, keep their last value.
 */
package com.prinotro.cgblt.util

import androidx.fragment.app.FragmentActivity
import answerconfig.AnswerConfigProvider
import com.misano.lib.httpktx.util.HttpServerTimeUtil
import com.yb.basic.constant.isAdEnabled
import com.yb.basic.util.serverTimeMillis
import com.yb.common.constant.AppConstant
import com.yb.common.constant.VideoAdTypeEnum
import com.yb.common.database.appDatabase
import com.yb.common.interfaces.UserAccountProvider
import com.yb.common.interfaces.WithdrawTipProvider
import config.AdConfig
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import state.AppState
import stubserver.AppServer
import testutil.awaitMain

@RunWith(RobolectricTestRunner::class)
class GlobalCoreTest {
    @Before
    fun startServer() {
        AppServer.start()
    }

    @After
    fun restore() = runBlocking {
        AppServer.failing.clear()
        AppServer.globalConfig += mapOf(
            "max_daily_video_count" to "50", "banner_ad_enabled" to "true", "interstitial_ad_enabled" to "true",
            "restricted" to "false", "ad_enabled" to "true",
        )
        GlobalCore.loadGlobalInfo()
    }

    @Test
    fun globalInfoIsStoredAndRead() = runBlocking {
        AppServer.globalConfig += mapOf(
            "max_daily_video_count" to "7", "banner_ad_enabled" to "false", "interstitial_ad_enabled" to "false",
            "restricted" to "true", "ad_enabled" to "false", "unfreeze_amount" to "8.88", "tip_count_down_time" to "5",
        )
        GlobalCore.loadGlobalInfo()
        // Rows keep values as strings, so the raw value is "7" while AdConfig parses it to the Int
        // 7.
        val rows = appDatabase(RuntimeEnvironment.getApplication()).globalConfigDao.getAll().associate { it.configKey to it.configValue }
        assertEquals("7", rows["max_daily_video_count"])
        assertEquals(7, AdConfig.get().maxDailyVideoCount())
        assertFalse(AdConfig.get().isBannerAdEnabled())
        assertFalse(AdConfig.get().isInterstitialAdEnabled())
        // restricted and ad_enabled are read through AppState and isAdEnabled, not through
        // AdConfig.
        assertTrue(AppState.get().isRestricted())
        assertFalse(isAdEnabled())
        assertEquals("8.88", AnswerConfigProvider.get().getUnfreezeAmount())
        // "5" is read back as the Long 5.
        assertEquals(5L, AnswerConfigProvider.get().getTipCountDownTime())
    }

    @Test
    fun uploadsFilesInOneRequest() = runBlocking {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val files = listOf(File(dir, "a.png").apply { writeText("AAA") }, File(dir, "答题.png").apply { writeText("BB") })
        val url = GlobalCore.uploadFile("avatar", "none", files)
        // The result lists "/files/<name>" paths joined by commas, in input order; stripping the
        // prefix gives the keys in AppServer.uploads.
        val names = url.split(',').map { it.removePrefix("/files/") }
        assertEquals(listOf("AAA", "BB"), names.map { String(AppServer.uploads.getValue(it)) })
        // The stored name of the second file keeps the non-ASCII original name after a prefix and
        // underscore.
        assertTrue(names[1].endsWith("_答题.png"))
        val count = AppServer.uploads.size
        // An empty list gives "" at once.
        assertEquals("", GlobalCore.uploadFile("avatar", "none", emptyList()))
        AppServer.failing += "file/upload"
        // A failing upload gives "" and stores nothing, so the count stays the same.
        assertEquals("", GlobalCore.uploadFile("avatar", "none", files))
        assertEquals(count, AppServer.uploads.size)
    }

    @Test
    fun watchedVideoRewardIsApplied() = runBlocking {
        val before = AppServer.user.todayVideoNum
        val reward = GlobalCore.watchVideo(VideoAdTypeEnum.ANSWER_FORCE_VIDEO, 120, "answer")!!
        // An ecpm of 120 is expected to give 120 gold coins and 12 money.
        assertEquals(120, reward.goldCoin)
        assertEquals(12, reward.money)
        assertEquals(Triple(1, "120", "answer"), AppServer.watchedVideos.last())
        val user = UserAccountProvider.get().userInfo
        // The reward also refreshes the local user: todayVideoNum goes up by one and the coin
        // balance matches the server.
        assertEquals(before + 1, user.todayVideoNum)
        assertEquals(AppServer.user.coinBalance, UserAccountProvider.get().coinBalance())
        AppServer.failing += "video/watch"
        // A failing video/watch request gives null.
        assertNull(GlobalCore.watchVideo(VideoAdTypeEnum.ANSWER_FORCE_VIDEO, 120, "answer"))
    }

    @Test
    fun foregroundTimeIsReportedInWholeSeconds() {
        AppConstant.foregroundStartTime = 0L
        // The count is taken after a call with a zero start, so the later +1 and +2 checks measure
        // only what follows.
        GlobalCore.foregroundDurationReport()
        val count = AppServer.foregroundSeconds.size
        // 95 500 ms in the foreground is reported as 95, whole seconds cut off rather than rounded
        // up to 96.
        AppConstant.foregroundStartTime = HttpServerTimeUtil.serverTimeMillis() - 95_500
        GlobalCore.foregroundDurationReport()
        awaitMain { AppServer.foregroundSeconds.size == count + 1 }
        assertEquals(95, AppServer.foregroundSeconds.last())
        // The app's start marks the foreground and reports when the app leaves it.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Starting an activity sets the foreground start, and pausing and stopping it sends one
        // more report.
        assertTrue(AppConstant.foregroundStartTime > 0)
        controller.pause().stop()
        awaitMain { AppServer.foregroundSeconds.size == count + 2 }
    }

    @Test
    fun behavioursReachTheServer() {
        // Both reports are fire-and-forget; the ecpm 42 reaches the server as the string "42".
        GlobalCore.advertBehaviorReport(6, ecpm = 42)
        GlobalCore.userBehaviorReport(9, "tap")
        awaitMain { AppServer.advertBehaviors.contains(Triple(6, 1, "42")) && AppServer.userBehaviors.contains(9 to "tap") }
    }

    @Test
    fun userAccountAndWithdrawTipsFollowTheServer() = runBlocking {
        AppServer.user.rightAnswerCount = 4
        // The server's rightAnswerCount of 4 reaches userInfoFlow only through loadUserInfo.
        UserAccountProvider.get().loadUserInfo()
        assertEquals(4, UserAccountProvider.get().userInfoFlow().value.rightAnswerCount)
        GlobalCore.watchVideo(VideoAdTypeEnum.ANSWER_FORCE_VIDEO, 50, "")
        // A watched video also refreshes the money balance in cents.
        assertEquals(AppServer.user.moneyCents, UserAccountProvider.get().moneyBalanceCents())
        WithdrawTipProvider.get().loadWithdrawConfig()
        // After loadWithdrawConfig, both tip flows hold configs whose thresholds match
        // AppServer's.
        assertEquals(AppServer.moneyThresholdCents, WithdrawTipProvider.get().moneyTipConfigFlow().value!!.threshold())
        assertEquals(AppServer.coinThreshold, WithdrawTipProvider.get().coinTipConfigFlow().value!!.threshold())
    }
}
