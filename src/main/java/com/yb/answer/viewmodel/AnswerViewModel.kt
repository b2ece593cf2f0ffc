/*
 * Drives an answer-and-withdraw screen: it submits the chosen option to AnswerRepository, exposes
 * the repository's cash-task and question flows, and opens withdrawal entry points. Each action is
 * launched in viewModelScope, so unfinished work is cancelled when the view model is cleared.
 */
package com.yb.answer.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.yb.answer.dialog.CashTaskDialog
import com.yb.answer.repository.AnswerRepository
import com.yb.common.constant.SuperRedSceneEnum
import com.yb.common.constant.WithdrawTypeEnum
import com.yb.common.util.AppSuperRedCore
import com.yb.guess.viewmodel.GuessViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 答题viewModel
 */
class AnswerViewModel(app: Application) : GuessViewModel(app) {

    /**
     * AnswerRepository is referenced as a single shared object, so every instance of this view
     * model reads the same flows.
     */
    private val repo by lazy { AnswerRepository }

    // 答题
    fun answer(activity: FragmentActivity, optionIndex: Int) {
        viewModelScope.launch {
            // Correctness is read before guess() runs and is submitted as "1" (right) or "0"
            // (wrong).
            val correct = isCorrectChosen(optionIndex)
            guess(optionIndex)
            // 提交答案
            repo.answer(activity, if (correct) "1" else "0")
            // 切换下一个视频
            nextVideo()
        }
    }

    // 提现任务状态数据流
    val cashTaskListFlow get() = repo.getCashTaskFlow()

    // 题目信息数据流
    val questionInfoFlow get() = repo.getTopicFlow()

    // 获取提现任务状态
    fun loadCashTaskList() {
        viewModelScope.launch {
            repo.loadCashTaskList()
        }
    }

    // 获取答题题目信息
    fun loadQuestionInfo(): Job = viewModelScope.launch {
        repo.loadQuestionInfo()
    }

    // 点击超级红包入口
    fun onClickSuperRedEntrance(activity: FragmentActivity) {
        // Passes a fixed code, whereas the dialog path below passes the chosen task's cashTaskId
        // as code.
        AppSuperRedCore.startSuperRedWithdraw(
            activity,
            sceneEnum = SuperRedSceneEnum.LIMITED_TIME_WITHDRAW,
            adSource = "super001",
            withdrawTypeEnum = WithdrawTypeEnum.LIMITED_TIME_WITHDRAW,
            code = "-1",
        )
    }

    // 展示提现任务对话框
    fun showCashTaskDialog(activity: FragmentActivity) {
        viewModelScope.launch {
            // A cached list is reused only when non-empty, otherwise the list is fetched again; if
            // that fetch gives null, no dialog is shown, but an empty fetched list still opens
            // one.
            val cashTaskVos =
                repo.getCashTaskFlow().value?.takeIf { it.isNotEmpty() } ?: repo.loadCashTaskList() ?: return@launch
            val dialog = CashTaskDialog(activity, cashTaskVos) {
                // Clicks on unavailable tasks do nothing; after a withdrawal the list is reloaded
                // so cashTaskListFlow reflects the new state.
                if (it.isAvailable) {
                    // 领取奖励
                    AppSuperRedCore.startSuperRedWithdraw(
                        activity,
                        sceneEnum = SuperRedSceneEnum.CASH_TASK,
                        adSource = "super001",
                        withdrawTypeEnum = WithdrawTypeEnum.CASH_TASK,
                        code = it.cashTaskId.toString(),
                    ) {
                        // 重新获取一遍提现任务状态
                        loadCashTaskList()
                    }
                }
            }
            dialog.show()
        }
    }
}
