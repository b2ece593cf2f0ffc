/*
 * Drives the main activity under Robolectric and checks the answer tab against AppServer, whose
 * topic id, user, cash tasks and failing endpoints each test sets before launching. launch seeds
 * the topic id, runs the androidx startup provider, builds the activity, and waits through
 * awaitMain until the tab fragment exists and its first topic and balances are bound. Tests then
 * click binding views and check AppServer's recorded answers, watched videos and withdrawals,
 * along with repository values, dialogs, toasts, sounds and started activities. startServer resets
 * cash tasks and the right-answer count before each test, and restore clears injected failures and
 * the loading dialog afterwards.
 */
package com.yb.answer

import android.app.Dialog
import android.os.SystemClock
import android.view.View
import androidx.startup.InitializationProvider
import com.bytedance.sdk.dp.DPDrawWidget
import com.windmill.sdk.WindMillAd
import com.prinotro.cgblt.MainActivity
import com.yb.answer.fragment.AnswerTabFragment
import com.yb.answer.repository.AnswerRepository
import com.yb.adx.core.AdSdkCore
import com.yb.answer.dialog.CashTaskDialog
import com.yb.common.R
import com.yb.common.constant.RewardTypeEnum
import com.yb.common.dialog.hideLoading
import com.yb.common.interfaces.UserAccountProvider
import com.yb.common.page.PageActivity
import com.yb.common.util.SoundPlayerUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AppServer
import testutil.awaitMain
import withdraw.RewardType

@RunWith(RobolectricTestRunner::class)
class AnswerTabTest {
    /**
     * Kept so tests can pause, resume and recreate the activity after launch.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var fragment: AnswerTabFragment
    /**
     * Read through the current fragment on every access, so it follows the new fragment once
     * tabVisibilityReachesTheFeed reassigns it after recreate.
     */
    private val b get() = fragment.binding
    /**
     * Looked up on each access with a plain cast, so reading it before the draw fragment is
     * attached throws; the wait after recreate uses as? for that reason.
     */
    private val feed get() = fragment.childFragmentManager.findFragmentById(b.flGuessContainer.id) as DPDrawWidget.DrawFragment

    /** Starts the app on a topic that does (3) or doesn't (1) ask for a video. */
    private fun launch(topicId: Long = 1) {
        // Must be set before the activity starts, because the wait at the end of launch compares
        // the repository's topic against this id.
        AppServer.topicId = topicId
        // Creates the androidx startup provider under this authority so its initializers run
        // before the activity is built.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.prinotro.cgblt.androidx-startup")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // single() below needs exactly one fragment, so this waits until the manager holds at
        // least one.
        awaitMain { controller.get().supportFragmentManager.fragments.isNotEmpty() }
        fragment = controller.get().supportFragmentManager.fragments.single() as AnswerTabFragment
        // Waits until the requested topic is loaded and both the first option and the money tip
        // are bound, so every test starts from a filled screen.
        awaitMain { AnswerRepository.getTopic()?.topicId == topicId && b.optionFirst.text.isNotEmpty() && b.tvBalanceMoneyTip.text.isNotEmpty() }
    }

    /**
     * Index 0 of the first video's correct answer maps to optionFirst; any other index maps to
     * optionSecond.
     */
    private fun correctOption() = if (DPDrawWidget.VIDEOS[0].correctIndex == 0) b.optionFirst else b.optionSecond

    @Before
    fun startServer() {
        AppServer.start()
        // Tests below mark tasks received and count right answers, so both are reset before each
        // test.
        AppServer.cashTasks.forEach { it.isReceived = false }
        AppServer.user.rightAnswerCount = 0
    }

    @After
    fun restore() {
        // Clears endpoints a test made fail, so they do not leak into the next test.
        AppServer.failing.clear()
        hideLoading()
    }

    @Test
    fun launcherShowsTheAnswerTab() {
        // Set before launch so the unfreeze label reads the "￥6.6" asserted below.
        AppServer.globalConfig["unfreeze_amount"] = "6.6"
        launch()
        assertEquals(listOf("小猫", "小狗"), listOf(b.optionFirst.text.toString(), b.optionSecond.text.toString()))
        assertEquals(AppServer.user.coinBalance.toString(), b.tvBalanceCoinNum.text.toString())
        assertEquals(UserAccountProvider.get().moneyBalance(), b.tvBalanceMoneyNum.text.toString())
        assertEquals("￥6.6", b.tvUnfreezeAmount.text.toString())
        // With rightAnswerCount reset to 0 in startServer, the three-answer task shows 0 of 3.
        assertEquals("0/3", b.tvCashTaskProgress.text.toString())
        assertEquals("再答对3题可领现金", b.tvCashTaskEntranceTip.text.toString())
        assertTrue(b.tvBalanceMoneyTip.text.contains("0.30元") && b.tvBalanceCoinTip.text.contains("1000"))
        assertEquals(View.VISIBLE, b.groupSuperRed.visibility)
        // A rotation other than 0 shows that the music disc animation has started.
        assertNotEquals(0f, b.ivMusicDisc.rotation)
        // A user that loads after the ad start still reaches ToBid.
        awaitMain { AdSdkCore.isInitSuccess() }
        // The user id changes only after the ad SDK has initialized, so the test checks that the
        // later update still reaches WindMillAd.
        UserAccountProvider.get().update(UserAccountProvider.get().userInfo.copy(userId = "u2"))
        awaitMain { WindMillAd.getUserId() == "u2" }
        // No pending task hides the cash task group; a user without super-red hides its entrance.
        AppServer.cashTasks.forEach { it.isReceived = true }
        AppServer.user.superRedEnabled = false
        // The loads run directly on the test thread; awaitMain below lets main-thread observers
        // apply the results to the groups.
        runBlocking { AnswerRepository.loadCashTaskList(); UserAccountProvider.get().loadUserInfo() }
        // startServer never resets this flag, so it is restored right after the reload for later
        // tests.
        AppServer.user.superRedEnabled = true
        awaitMain { b.groupCashTask.visibility == View.GONE && b.groupSuperRed.visibility == View.GONE }
    }

    @Test
    fun answeringRewardsAndTurnsToTheNextVideo() {
        // A fixed starting balance makes the reward toast text below predictable.
        AppServer.user.coinBalance = 980
        AppServer.user.moneyCents = 0
        launch()
        // The size before the click is the index at which this answer's record appears.
        val answers = AppServer.answers.size
        val option = correctOption()
        // Taken so the second click can wait until the looper clock is more than 500 ms past the
        // first.
        val clicked = SystemClock.uptimeMillis()
        option.performClick()
        assertTrue(option.isSelected)
        awaitMain { AnswerRepository.getTopic()?.topicId == 2L && b.tvBalanceCoinNum.text == AppServer.user.coinBalance.toString() }
        // A right answer is recorded as "1"; the wrong answer later is recorded as "0".
        assertEquals("1", AppServer.answers[answers])
        assertEquals(DPDrawWidget.VIDEOS[0].correctIndex, DPDrawWidget.VIDEOS[0].lastAnswer)
        assertTrue(shadowOf(SoundPlayerUtil.soundPool).wasResourcePlayed(R.raw.congratulation_reward))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("可提现1000", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("清蒸", "红烧"), listOf(b.optionFirst.text.toString(), b.optionSecond.text.toString()))
        // A wrong answer earns nothing, so no reward dialog follows.
        ShadowDialog.getLatestDialog().dismiss()
        awaitMain { SystemClock.uptimeMillis() > clicked + 500 }
        (if (DPDrawWidget.VIDEOS[2].correctIndex == 0) b.optionSecond else b.optionFirst).performClick()
        awaitMain { AppServer.answers.size == answers + 2 && AnswerRepository.getTopic()?.topicId == 3L }
        assertEquals("0", AppServer.answers.last())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun forcedVideoAnswerPlaysTheVideoFirst() {
        launch(topicId = 3)
        // Without a reward the same topic stays.
        AppServer.failing += "video/watch"
        val topic = AnswerRepository.getTopic()
        correctOption().performClick()
        // The identity check means the topic object was not replaced. A 20 s timeout is given
        // instead of the default 10 s.
        awaitMain(20_000) { AnswerRepository.getTopic() === topic && !b.optionFirst.isSelected }
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        AppServer.failing.clear()
        val videos = AppServer.watchedVideos.size
        (if (DPDrawWidget.VIDEOS[2].correctIndex == 0) b.optionFirst else b.optionSecond).performClick()
        awaitMain { AppServer.watchedVideos.size == videos + 1 && ShadowDialog.getLatestDialog()?.isShowing == true }
        // The third field of the last recorded watch is "1" once the video's answer is right.
        assertEquals("1", AppServer.watchedVideos.last().third)
        // The video's answer counts, and the next topic comes.
        assertEquals(1, AppServer.user.rightAnswerCount)
        awaitMain { AnswerRepository.getTopic()?.topicId == 4L }
    }

    @Test
    fun failedAnswerReloadsTheQuestionWithoutReward() {
        launch()
        val coins = AppServer.user.coinBalance
        // Makes the answer submission fail, so no coins may be added.
        AppServer.failing += "answer/submit"
        correctOption().performClick()
        val loads = AppServer.topicLoads
        // A rise in topic loads shows that the question was reloaded after the failure.
        awaitMain { AppServer.topicLoads > loads }
        assertEquals(coins, AppServer.user.coinBalance)
        assertEquals(coins.toString(), b.tvBalanceCoinNum.text.toString())
    }

    @Test
    fun cashTaskAndSuperRedEntrancesStartWithdrawals() {
        // Starting from 2, one right answer in this session completes the three-answer task.
        AppServer.user.rightAnswerCount = 2
        launch()
        // The task's third right answer comes in this session.
        correctOption().performClick()
        awaitMain { AnswerRepository.getTopic()?.topicId == 2L }
        val withdrawals = AppServer.superRedWithdrawals.size
        b.ivCashTaskEntrance.performClick()
        awaitMain { ShadowDialog.getLatestDialog() is CashTaskDialog }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // This row's target is not yet reached, so clicking it must leave the dialog open and
        // record no withdrawal.
        val rows = ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, "答对10题", View.FIND_VIEWS_WITH_TEXT) }
        rows.single().performClick()
        assertTrue(dialog.isShowing)
        assertEquals(withdrawals, AppServer.superRedWithdrawals.size)
        // This is the completed task's row. Clicking it withdraws and marks the first task
        // received.
        ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, "答对3题", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        awaitMain { AnswerRepository.getCashTaskFlow().value?.first()?.isReceived == true }
        // Only the scene and code entries are compared; other fields of the request are ignored.
        assertEquals(mapOf("scene" to "CASH_TASK", "code" to "1"), AppServer.superRedWithdrawals.last().filterKeys { it == "scene" || it == "code" })
        b.ivSuperRedEntrance.performClick()
        // The super-red entrance adds a second withdrawal on top of the cash task's.
        awaitMain { AppServer.superRedWithdrawals.size == withdrawals + 2 }
        assertEquals("LIMITED_TIME_WITHDRAW", AppServer.superRedWithdrawals.last()["scene"])
    }

    @Test
    fun entrancesOpenTheirPages() {
        launch()
        val shadow = shadowOf(controller.get())
        // Clicks the view and returns the page extra of the next activity the main activity
        // started.
        fun opened(view: View) = view.performClick().let { shadow.nextStartedActivity.getStringExtra(PageActivity.EXTRA_PAGE) }
        assertEquals(PageActivity.PAGE_WITHDRAW, opened(b.ivBalanceCoinWithdraw))
        // The coin withdraw entrance also selects the gold-coin reward type; the money entrance
        // selects money.
        assertEquals(RewardTypeEnum.GOLD_COIN, RewardType.selectedType().value)
        assertEquals(PageActivity.PAGE_WITHDRAW, opened(b.ivBalanceMoneyWithdraw))
        assertEquals(RewardTypeEnum.MONEY, RewardType.selectedType().value)
        assertEquals(PageActivity.PAGE_RECEIVE_CASH, opened(b.ivReceiveCashEntrance))
        assertEquals(PageActivity.PAGE_UNFREEZE, opened(b.ivUnfreezeEntrance))
    }

    @Test
    fun fingerPointsAtTheCorrectOptionUntilATap() {
        launch()
        awaitMain { b.ivAnswerTipAnim.visibility == View.VISIBLE }
        val params = b.spaceTipAnim.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // The finger's anchor space is constrained top-to-top to the correct option, so the finger
        // points at it.
        assertEquals(correctOption().id, params.topToTop)
        correctOption().performClick()
        // Checked with no wait, so a tap hides the finger at once.
        assertEquals(View.GONE, b.ivAnswerTipAnim.visibility)
    }

    @Test
    fun tabVisibilityReachesTheFeed() {
        launch()
        assertTrue(feed.isPlaying)
        controller.pause()
        assertFalse(feed.isPlaying)
        controller.resume()
        // commitNow applies the hide right away, so playback must already have stopped when the
        // next line runs.
        fragment.parentFragmentManager.beginTransaction().hide(fragment).commitNow()
        assertFalse(feed.isPlaying)
        fragment.parentFragmentManager.beginTransaction().show(fragment).commitNow()
        assertTrue(feed.isPlaying)
        // A recreated activity keeps its tab, which shows a new feed.
        controller.recreate()
        // The recreated activity holds a new fragment, so the field is reassigned and b and feed
        // follow it.
        fragment = controller.get().supportFragmentManager.fragments.single() as AnswerTabFragment
        // Uses as? because the new feed may not be attached yet while waiting.
        awaitMain { (fragment.childFragmentManager.findFragmentById(b.flGuessContainer.id) as? DPDrawWidget.DrawFragment)?.widget != null }
        assertTrue(feed.isPlaying)
    }
}
