/*
 * Checks GuessViewModel and the short-video SDK setup on their own. Each test first starts the SDK
 * through PangleGrowthInitUtil, and showFeed asks the view model for a player and attaches it to a
 * bare FragmentActivity so that its draw widget exists. Tests then read the widget's params,
 * follow guessInfoFlow as the feed moves through videos, check that the auto-guess flag persists
 * across instances, and check how lifecycle calls on the view model reach the player's isPlaying.
 */
package com.yb.guess

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.dp.DPDrawWidget
import com.bytedance.sdk.dp.DPSdk
import com.yb.guess.util.PangleGrowthInitUtil
import com.yb.guess.viewmodel.GuessViewModel
import environment.AppEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GuessTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh view model on the
     * Robolectric application.
     */
    private val viewModel = GuessViewModel(RuntimeEnvironment.getApplication())

    @Before
    fun startSdk() = runBlocking {
        // Blocks until the SDK has started, so every test sees it ready.
        PangleGrowthInitUtil.initShortVideoSdk()
    }

    /** Creates the player and shows its feed in an activity, as the answer tab does. */
    private fun showFeed(): DPDrawWidget.DrawFragment {
        // The cast fails if createPlayer returns a fragment that is not the draw fragment.
        val fragment = runBlocking { viewModel.createPlayer() } as DPDrawWidget.DrawFragment
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = 0x7f0a7777 }
        activity.setContentView(container)
        // commitNow attaches the fragment synchronously, so its widget exists when this returns.
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        return fragment
    }

    @Test
    fun sdkStartsWithItsConfig() {
        assertTrue(PangleGrowthInitUtil.isSdkStarted())
        assertEquals(AppEnvironment.get().isDebug, DPSdk.getConfig().debug)
        assertTrue(DPSdk.getConfig().privacyController is PangleGrowthInitUtil.PrivacyController)
    }

    @Test
    fun playerIsTheQuizFeed() {
        val params = showFeed().widget.params
        assertTrue(params.mIsHideClose && params.mHideFollow && params.mHideChannelName)
        assertEquals(1, params.mQuizMode)
        assertFalse(params.mEnableRefresh)
        assertTrue(params.mListener != null)
    }

    @Test
    fun quizStateFollowsTheFeed() {
        showFeed()
        val first = viewModel.guessInfoFlow.value!!
        assertEquals(DPDrawWidget.VIDEOS[0].options, first.options)
        // True only for index 0, which is the first video's correct index.
        assertTrue(viewModel.isCorrectChosen(0))
        assertFalse(viewModel.isCorrectChosen(1))
        // A wrong guess is still recorded as the video's last answer.
        viewModel.guess(1)
        assertEquals(1, DPDrawWidget.VIDEOS[0].lastAnswer)
        // The second video has no quiz, so the feed skips on to the third.
        viewModel.nextVideo()
        val third = viewModel.guessInfoFlow.value!!
        assertEquals(DPDrawWidget.VIDEOS[2].groupId, third.groupId)
        assertEquals(1, third.correctIndex)
        // Reports the correct index, 1, as the last answer of the third video.
        third.reportCorrect()
        assertEquals(1, DPDrawWidget.VIDEOS[2].lastAnswer)
    }

    @Test
    fun autoGuessFlagIsKept() = runBlocking {
        val before = viewModel.getAutoGuessStateFlow().first()
        viewModel.toggleAutoGuessState()
        // A new view model reads the toggled value, so the flag is stored outside the instance.
        assertEquals(!before, GuessViewModel(RuntimeEnvironment.getApplication()).getAutoGuessStateFlow().first())
    }

    @Test
    fun visibilityReachesTheFeed() {
        val fragment = showFeed()
        assertTrue(fragment.isPlaying)
        viewModel.onPause()
        assertFalse(fragment.isPlaying)
        viewModel.onResume()
        viewModel.onHiddenChanged(true)
        assertFalse(fragment.isPlaying)
        viewModel.onHiddenChanged(false)
        // Playback needs the view model resumed, not hidden and visible to the user; clearing any
        // one of these stops it.
        viewModel.setUserVisibleHint(false)
        assertFalse(fragment.isPlaying)
        viewModel.setUserVisibleHint(true)
        assertTrue(fragment.isPlaying)
    }
}
