/*
 * Drives a two-option question screen: it shows the question options, cash and coin balances,
 * withdraw progress tips, a cash-task progress bar and a delayed finger hint that points at the
 * correct option. initData adds a player fragment from the view model and starts the question and
 * cash-task loads, and initListener starts the flow collectors and click handlers. The collectors
 * store cashTask, moneyTipConfig and coinTipConfig in fields and then redraw. The redraw methods
 * combine these fields with the live account balances, so each render uses whatever the other
 * flows delivered last. Visibility, resume and pause events are forwarded to the view model.
 */
package com.yb.answer.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import anyext.isNotNull
import anyext.isNull
import answerconfig.AnswerConfigProvider
import com.yb.answer.R
import com.yb.answer.bean.CashTaskVo
import com.yb.answer.databinding.FragmentAnswerTabBinding
import com.yb.answer.viewmodel.AnswerViewModel
import com.yb.answer.widget.QuestionOptionView
import com.yb.basic.base.BaseAppFragment
import com.yb.common.R as CommonR
import com.yb.common.bean.isSuperRedEnabled
import com.yb.common.constant.NavigationTabEnum
import com.yb.common.constant.RewardTypeEnum
import com.yb.common.interfaces.CashEntranceProvider
import com.yb.common.interfaces.UserAccountProvider
import com.yb.common.interfaces.WithdrawTipProvider
import com.yb.common.interfaces.WithdrawTipService.WithdrawTipConfig
import com.yb.common.util.NavigationHelper
import com.yb.common.util.SoundPlayerUtil
import com.misano.lib.ktx.animation.rotateIndefinitely
import com.misano.lib.ktx.widget.doFastClick
import environment.AppEnvironment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import numext.formatAmount
import spanext.highlight
import viewext.hide
import viewext.launchOnLifecycle
import viewext.show
import withdraw.RewardType

@Keep
class AnswerTabFragment : BaseAppFragment<FragmentAnswerTabBinding>() {

    private val viewModel: AnswerViewModel by viewModels()
    /**
     * First cash task not yet received from the latest list; null hides the cash-task group.
     */
    private var cashTask: CashTaskVo? = null
    /**
     * Latest tip configs; while one is null, its tip is left untouched by showWithdrawProgressTip.
     */
    private var moneyTipConfig: WithdrawTipConfig? = null
    private var coinTipConfig: WithdrawTipConfig? = null
    /**
     * List order is the option index: it is sent to viewModel.answer and compared with
     * correctIndex. Being lazy, it reads binding only once the view exists.
     */
    private val optionViewList by lazy {
        listOf(binding.optionFirst, binding.optionSecond)
    }

    /**
     * 手指提示动画的协程
     */
    private var tipJob: Job? = null

    /**
     * 取消指向正确答案的手指提示动画
     */
    private fun cancelFingerTipAnim() {
        tipJob?.cancel()
        tipJob = null
        // Hiding is needed as well, because the delay may already have ended and shown the image.
        binding.ivAnswerTipAnim.hide()
    }

    override fun initData() {
        // The player fragment, if one is created, is committed immediately so it is in place
        // before the question and cash-task loads start. Allowing state loss keeps the commit from
        // failing once state has been saved.
        binding.root.post {
            with(viewModel) {
                launchOnLifecycle {
                    val fragment = createPlayer()
                    if (fragment != null) {
                        childFragmentManager
                            .beginTransaction()
                            .add(binding.flGuessContainer.id, fragment)
                            .commitNowAllowingStateLoss()
                    }
                    loadQuestionInfo()
                    loadCashTaskList()
                }
            }
        }
        // Set directly, without waiting for the posted work.
        binding.tvUnfreezeAmount.text = "￥${AnswerConfigProvider.get().getUnfreezeAmount()}"
        SoundPlayerUtil.initSoundPlayer(
            requireActivity(),
            R.raw.answer_correct,
            R.raw.answer_mistake,
            CommonR.raw.congratulation_reward
        )
    }

    override fun initListener() {
        // All collectors run in the view lifecycle scope, so they stop when the view is destroyed.
        collectUserInfoFlow()
        collectAnswerFlow()
        collectWithdrawConfigTipFlow()
        // Opens the withdraw tab with gold coins preselected; the money button below does the same
        // with MONEY.
        binding.ivBalanceCoinWithdraw.doFastClick {
            NavigationHelper.navigation(NavigationTabEnum.WITHDRAW)
            RewardType.selectedType().value = RewardTypeEnum.GOLD_COIN
        }
        binding.ivBalanceMoneyWithdraw.doFastClick {
            NavigationHelper.navigation(NavigationTabEnum.WITHDRAW)
            RewardType.selectedType().value = RewardTypeEnum.MONEY
        }
        binding.ivReceiveCashEntrance.doFastClick {
            CashEntranceProvider.get().openReceiveCash(requireActivity())
        }
        binding.ivCashTaskEntrance.doFastClick {
            viewModel.showCashTaskDialog(requireActivity())
        }
        binding.ivUnfreezeEntrance.doFastClick {
            NavigationHelper.navigationUnfreezeFund()
        }
        binding.ivSuperRedEntrance.doFastClick {
            viewModel.onClickSuperRedEntrance(requireActivity())
        }
        // A tap marks the option, stops the hint and answers with its list index: optionFirst is 0
        // and optionSecond is 1.
        val onOptionClick = { optionView: QuestionOptionView ->
            optionView.notifyClicked()
            cancelFingerTipAnim()
            viewModel.answer(requireActivity(), optionViewList.indexOf(optionView))
        }
        binding.optionFirst.doFastClick { onOptionClick(it) }
        binding.optionSecond.doFastClick { onOptionClick(it) }
        binding.ivBg.doFastClick {}
    }

    /**
     * 收集用户信息的Flow
     */
    private fun collectUserInfoFlow() {
        val userFlow = UserAccountProvider.get().userInfoFlow()
        viewLifecycleOwner.lifecycleScope.launch {
            // Balances are re-read from the provider rather than from the emitted value. Both
            // redraws run because tips depend on balances and the task on the right-answer count.
            userFlow.collect {
                binding.tvBalanceMoneyNum.text = UserAccountProvider.get().moneyBalance().toString()
                binding.tvBalanceCoinNum.text = UserAccountProvider.get().coinBalance().toString()
                showWithdrawProgressTip()
                showCashTaskInfo()
                binding.groupSuperRed.isVisible = it.isSuperRedEnabled()
            }
        }
    }

    /**
     * 收集答题界面的Flow
     */
    private fun collectAnswerFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.cashTaskListFlow.collect {
                // A null list, an empty list or one where every task is received all give null,
                // which hides the group.
                cashTask = it?.firstOrNull { cashTask ->
                    !cashTask.isReceived
                }
                showCashTaskInfo()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.guessInfoFlow.collect {
                // Null guess info is ignored, so the options already shown stay in place.
                it ?: return@collect
                // Only two options are read, so options needs at least two entries. Example:
                // correctIndex 1 marks the second option correct and calls
                // showFingerTipAnim(false). Any other index shows no hint.
                optionViewList.forEachIndexed { index, optionView ->
                    val isCorrect = it.correctIndex == index
                    // The force-video flag is true only when the question info exists and says so.
                    optionView.setOptionContent(
                        it.options[index],
                        isCorrect,
                        viewModel.questionInfoFlow.value?.isForceVideoAd == true
                    )
                    if (isCorrect) {
                        showFingerTipAnim(index == 0)
                    }
                }
            }
        }
    }

    /**
     * 收集两个提现进度条提示的Flow
     */
    private fun collectWithdrawConfigTipFlow() {
        // Each config flow stores its own field and then redraws both tips.
        val tipService = WithdrawTipProvider.get()
        val moneyFlow = tipService.moneyTipConfigFlow()
        val coinFlow = tipService.coinTipConfigFlow()
        viewLifecycleOwner.lifecycleScope.launch {
            moneyFlow.collect {
                moneyTipConfig = it
                showWithdrawProgressTip()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            coinFlow.collect {
                coinTipConfig = it
                showWithdrawProgressTip()
            }
        }
    }

    /**
     * 显示现金任务的信息
     */
    private fun showCashTaskInfo() {
        // Visibility is set before the early return so that a null task still hides the group.
        binding.groupCashTask.isVisible = cashTask.isNotNull()
        val cashTask = cashTask ?: return
        // The bar uses the raw count, and ProgressBar clamps it to max. The text clamps too, for
        // example requireRightAnswer 10 with count 12 shows "10/10" and needs 0 more. With count 7
        // it shows "7/10" and needs 3.
        binding.pbCashTask.max = cashTask.requireRightAnswer
        binding.pbCashTask.progress = UserAccountProvider.get().rightAnswerCount()
        val rightAnswerCount = UserAccountProvider.get().rightAnswerCount().coerceAtMost(cashTask.requireRightAnswer)
        binding.tvCashTaskProgress.text = "$rightAnswerCount/${cashTask.requireRightAnswer}"
            .highlight(rightAnswerCount.toString(), Color.parseColor("#FF4343"), 1)
        val needRightAnswerCount = maxOf(cashTask.requireRightAnswer - UserAccountProvider.get().rightAnswerCount(), 0)
        val targetColor = requireActivity().getColor(CommonR.color.color_ea0000)
        binding.tvCashTaskEntranceTip.text = getString(
            R.string.answer_tab_cash_task_entrance_tip,
            needRightAnswerCount
        ).highlight(needRightAnswerCount.toString(), targetColor)
            .highlight(getString(R.string.answer_tab_cash_task_entrance_highlight_word), targetColor)
    }

    /**
     * 延时后显示指向正确选项的手指提示动画
     */
    private fun showFingerTipAnim(isFirstCorrect: Boolean) {
        // The job is kept so cancelFingerTipAnim can stop it before the delay ends; an earlier
        // pending one is cancelled first.
        tipJob?.cancel()
        tipJob = launchOnLifecycle {
            // Pins the spacer's top and bottom to the correct option so the hint centres on it
            // vertically. Reassigning layoutParams applies the change.
            val tipLayoutParams = binding.spaceTipAnim.layoutParams as ConstraintLayout.LayoutParams
            val targetView = if (isFirstCorrect) binding.optionFirst else binding.optionSecond
            val targetId = targetView.id
            tipLayoutParams.bottomToBottom = targetId
            tipLayoutParams.topToTop = targetId
            binding.spaceTipAnim.layoutParams = tipLayoutParams
            // Seconds from config times 1000, for example 3 gives 3000 ms. Cancelling before then
            // means the image never appears.
            delay(AnswerConfigProvider.get().getTipCountDownTime() * 1000L)
            binding.ivAnswerTipAnim.show()
        }
    }

    /**
     * 显示两个提现进度条的提示内容
     */
    private fun showWithdrawProgressTip() {
        val highLightColor =
            AppEnvironment.get().getApplication()
                .getColor(R.color.color_balance_tip_bubble_highlight)
        moneyTipConfig?.run {
            // Invisible rather than gone, so the group keeps its space when amountText is empty.
            binding.groupBalanceMoneyTip.isInvisible = amountText().isEmpty()
            // The threshold is compared with the balance in cents and shown in yuan. For example,
            // a threshold of 3000 and a balance of 1250 need 1750, which is 17.5. A value of 0 or
            // below shows the "match" text.
            val needBalance = threshold() - UserAccountProvider.get().moneyBalanceCents()
            binding.tvBalanceMoneyTip.text =
                if (needBalance > 0) {
                    val needBalanceText = (needBalance / 100F).formatAmount()
                    getString(
                        CommonR.string.balance_money_withdraw_tip_content_not_match,
                        needBalanceText,
                        amountText(),
                    ).highlight(needBalanceText, highLightColor)
                        .highlight(amountText(), highLightColor)
                } else {
                    getString(CommonR.string.balance_withdraw_tip_content_match, amountText())
                        .highlight(amountText(), highLightColor)
                }
        }
        coinTipConfig?.run {
            binding.groupBalanceCoinTip.isInvisible = amountText().isEmpty()
            // Coins are compared directly and the shortfall is shown as an integer.
            val needBalance = threshold() - UserAccountProvider.get().coinBalance()
            binding.tvBalanceCoinTip.text =
                if (needBalance > 0) {
                    getString(
                        CommonR.string.balance_coin_withdraw_tip_content_not_match,
                        needBalance,
                        amountText(),
                    ).highlight(needBalance.toString(), highLightColor)
                        .highlight(amountText(), highLightColor)
                } else {
                    getString(CommonR.string.balance_withdraw_tip_content_match, amountText())
                        .highlight(amountText(), highLightColor)
                }
        }
    }

    override fun initView(view: View) {

        // The disc turns 0 to 360 degrees every 2000 ms, repeating without end.
        binding.ivMusicDisc.rotateIndefinitely(0f, 360f, 2000L, ValueAnimator.INFINITE)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwarded after super so the view model sees the same hint the fragment now holds.
        viewModel.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        viewModel.onHiddenChanged(hidden)
        // When hidden, the hint stops. When shown again with a question present, the hint restarts
        // with the full delay, on the first option if correctIndex is 0.
        if (hidden) {
            cancelFingerTipAnim()
        } else {
            if (viewModel.guessInfoFlow.value.isNull()) return
            showFingerTipAnim(viewModel.guessInfoFlow.value?.correctIndex == 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Lifecycle events are forwarded to the view model after the fragment's own handling.
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }
}
