/*
 * Holds typed references to the views of the fragment_answer_tab layout, so callers can use them
 * without looking each one up by id. A caller gets an instance in one of two ways. It can use an
 * inflate overload, which always inflates detached, optionally attaches, and then delegates to
 * bind. Or it can pass an already inflated root straight to bind. bind looks up each required
 * child in a fixed order and constructs the binding only if every lookup succeeds; otherwise it
 * throws, naming the first absent id. Every field is final and set once by the private
 * constructor, so an instance is tied to one view tree for its whole lifetime.
 */
package com.yb.answer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yb.answer.R;
import com.yb.answer.widget.QuestionOptionView;
import com.misano.library.view.XMAutoFitStatusHeightView;
import com.misano.library.view.XMAutoHeightImageView;

/**
 * Each public field matches one id in the layout. Its declared type is what bind expects to find
 * under that id, so changing a view's element type in the XML means changing the field, the
 * constructor parameter and the lookup together.
 */
public final class FragmentAnswerTabBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout. It is kept private and
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flGuessContainer;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references. Changing
   * visibility on one of these group fields shows or hides that whole set at once, rather than
   * toggling each member separately.
   */
  @NonNull
  public final Group groupBalanceCoinTip;

  @NonNull
  public final Group groupBalanceMoneyTip;

  @NonNull
  public final Group groupCashTask;

  @NonNull
  public final Group groupSuperRed;

  /**
   * LottieAnimationView plays Lottie animation files. This field and the other Lottie fields need
   * an animation set and started before anything moves on screen.
   */
  @NonNull
  public final LottieAnimationView ivAnswerTipAnim;

  @NonNull
  public final XMAutoHeightImageView ivBalanceCoinIcon;

  @NonNull
  public final ImageFilterView ivBalanceCoinTipArrow;

  @NonNull
  public final ImageFilterView ivBalanceCoinTipBoard;

  /**
   * Declared as TextView whatever its prefix suggests, so only TextView methods are available
   * here. bind casts whatever view it finds under this id to TextView. The same holds for
   * ivBalanceMoneyWithdraw.
   */
  @NonNull
  public final TextView ivBalanceCoinWithdraw;

  @NonNull
  public final ImageFilterView ivBalanceMoneyTipArrow;

  @NonNull
  public final ImageFilterView ivBalanceMoneyTipBoard;

  @NonNull
  public final TextView ivBalanceMoneyWithdraw;

  @NonNull
  public final ImageFilterView ivBg;

  @NonNull
  public final XMAutoHeightImageView ivCashTaskEntrance;

  @NonNull
  public final XMAutoHeightImageView ivMusicBoard;

  @NonNull
  public final XMAutoHeightImageView ivMusicDisc;

  @NonNull
  public final LottieAnimationView ivReceiveCashEntrance;

  @NonNull
  public final LottieAnimationView ivSuperRedEntrance;

  @NonNull
  public final ImageFilterView ivSuperRedLabel;

  @NonNull
  public final LottieAnimationView ivUnfreezeEntrance;

  /**
   * optionFirst and optionSecond share a type but are found under separate ids, so each refers to
   * a distinct view in the tree.
   */
  @NonNull
  public final QuestionOptionView optionFirst;

  @NonNull
  public final QuestionOptionView optionSecond;

  /**
   * A plain ProgressBar. Its range and progress values are whatever the layout and callers set,
   * since nothing here touches them.
   */
  @NonNull
  public final ProgressBar pbCashTask;

  /**
   * Space views draw nothing. These fields are useful for reading positions or changing layout
   * params, not for showing content.
   */
  @NonNull
  public final Space spaceBalanceCoinEnd;

  @NonNull
  public final Space spaceBalanceCoinTipArrow;

  @NonNull
  public final Space spaceBalanceCoinTipBottom;

  @NonNull
  public final Space spaceBalanceMoneyStart;

  @NonNull
  public final Space spaceBalanceMoneyTipArrow;

  @NonNull
  public final Space spaceBalanceMoneyTipBottom;

  @NonNull
  public final Space spaceHorizontal;

  @NonNull
  public final Space spaceQuestionTop;

  @NonNull
  public final Space spaceReceiveCashTop;

  @NonNull
  public final Space spaceTipAnim;

  @NonNull
  public final TextView tvBalanceCoinNum;

  @NonNull
  public final TextView tvBalanceCoinTip;

  @NonNull
  public final TextView tvBalanceMoneyNum;

  @NonNull
  public final TextView tvBalanceMoneyTip;

  @NonNull
  public final TextView tvCashTaskEntranceTip;

  @NonNull
  public final TextView tvCashTaskProgress;

  @NonNull
  public final TextView tvSuperRedEntrance;

  @NonNull
  public final TextView tvUnfreezeAmount;

  @NonNull
  public final XMAutoFitStatusHeightView viewAutoFitStatus;

  /**
   * Typed as plain View, so it exposes only the base View API. It is separate from ivMusicBoard,
   * which is found under its own id.
   */
  @NonNull
  public final View viewMusicBoard;

  private FragmentAnswerTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flGuessContainer, @NonNull Group groupBalanceCoinTip,
      @NonNull Group groupBalanceMoneyTip, @NonNull Group groupCashTask,
      @NonNull Group groupSuperRed, @NonNull LottieAnimationView ivAnswerTipAnim,
      @NonNull XMAutoHeightImageView ivBalanceCoinIcon,
      @NonNull ImageFilterView ivBalanceCoinTipArrow,
      @NonNull ImageFilterView ivBalanceCoinTipBoard, @NonNull TextView ivBalanceCoinWithdraw,
      @NonNull ImageFilterView ivBalanceMoneyTipArrow,
      @NonNull ImageFilterView ivBalanceMoneyTipBoard, @NonNull TextView ivBalanceMoneyWithdraw,
      @NonNull ImageFilterView ivBg, @NonNull XMAutoHeightImageView ivCashTaskEntrance,
      @NonNull XMAutoHeightImageView ivMusicBoard, @NonNull XMAutoHeightImageView ivMusicDisc,
      @NonNull LottieAnimationView ivReceiveCashEntrance,
      @NonNull LottieAnimationView ivSuperRedEntrance, @NonNull ImageFilterView ivSuperRedLabel,
      @NonNull LottieAnimationView ivUnfreezeEntrance, @NonNull QuestionOptionView optionFirst,
      @NonNull QuestionOptionView optionSecond, @NonNull ProgressBar pbCashTask,
      @NonNull Space spaceBalanceCoinEnd, @NonNull Space spaceBalanceCoinTipArrow,
      @NonNull Space spaceBalanceCoinTipBottom, @NonNull Space spaceBalanceMoneyStart,
      @NonNull Space spaceBalanceMoneyTipArrow, @NonNull Space spaceBalanceMoneyTipBottom,
      @NonNull Space spaceHorizontal, @NonNull Space spaceQuestionTop,
      @NonNull Space spaceReceiveCashTop, @NonNull Space spaceTipAnim,
      @NonNull TextView tvBalanceCoinNum, @NonNull TextView tvBalanceCoinTip,
      @NonNull TextView tvBalanceMoneyNum, @NonNull TextView tvBalanceMoneyTip,
      @NonNull TextView tvCashTaskEntranceTip, @NonNull TextView tvCashTaskProgress,
      @NonNull TextView tvSuperRedEntrance, @NonNull TextView tvUnfreezeAmount,
      @NonNull XMAutoFitStatusHeightView viewAutoFitStatus, @NonNull View viewMusicBoard) {
    // Plain field assignments with no dependence on each other, so their order has no effect.
    this.rootView = rootView;
    this.flGuessContainer = flGuessContainer;
    this.groupBalanceCoinTip = groupBalanceCoinTip;
    this.groupBalanceMoneyTip = groupBalanceMoneyTip;
    this.groupCashTask = groupCashTask;
    this.groupSuperRed = groupSuperRed;
    this.ivAnswerTipAnim = ivAnswerTipAnim;
    this.ivBalanceCoinIcon = ivBalanceCoinIcon;
    this.ivBalanceCoinTipArrow = ivBalanceCoinTipArrow;
    this.ivBalanceCoinTipBoard = ivBalanceCoinTipBoard;
    this.ivBalanceCoinWithdraw = ivBalanceCoinWithdraw;
    this.ivBalanceMoneyTipArrow = ivBalanceMoneyTipArrow;
    this.ivBalanceMoneyTipBoard = ivBalanceMoneyTipBoard;
    this.ivBalanceMoneyWithdraw = ivBalanceMoneyWithdraw;
    this.ivBg = ivBg;
    this.ivCashTaskEntrance = ivCashTaskEntrance;
    this.ivMusicBoard = ivMusicBoard;
    this.ivMusicDisc = ivMusicDisc;
    this.ivReceiveCashEntrance = ivReceiveCashEntrance;
    this.ivSuperRedEntrance = ivSuperRedEntrance;
    this.ivSuperRedLabel = ivSuperRedLabel;
    this.ivUnfreezeEntrance = ivUnfreezeEntrance;
    this.optionFirst = optionFirst;
    this.optionSecond = optionSecond;
    this.pbCashTask = pbCashTask;
    this.spaceBalanceCoinEnd = spaceBalanceCoinEnd;
    this.spaceBalanceCoinTipArrow = spaceBalanceCoinTipArrow;
    this.spaceBalanceCoinTipBottom = spaceBalanceCoinTipBottom;
    this.spaceBalanceMoneyStart = spaceBalanceMoneyStart;
    this.spaceBalanceMoneyTipArrow = spaceBalanceMoneyTipArrow;
    this.spaceBalanceMoneyTipBottom = spaceBalanceMoneyTipBottom;
    this.spaceHorizontal = spaceHorizontal;
    this.spaceQuestionTop = spaceQuestionTop;
    this.spaceReceiveCashTop = spaceReceiveCashTop;
    this.spaceTipAnim = spaceTipAnim;
    this.tvBalanceCoinNum = tvBalanceCoinNum;
    this.tvBalanceCoinTip = tvBalanceCoinTip;
    this.tvBalanceMoneyNum = tvBalanceMoneyNum;
    this.tvBalanceMoneyTip = tvBalanceMoneyTip;
    this.tvCashTaskEntranceTip = tvCashTaskEntranceTip;
    this.tvCashTaskProgress = tvCashTaskProgress;
    this.tvSuperRedEntrance = tvSuperRedEntrance;
    this.tvUnfreezeAmount = tvUnfreezeAmount;
    this.viewAutoFitStatus = viewAutoFitStatus;
    this.viewMusicBoard = viewMusicBoard;
  }

  /**
   * Part of the ViewBinding contract. It returns the top-level view of the bound tree, the one
   * that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root's layout_* attributes cannot be turned
   * into LayoutParams without a parent, so the caller must supply params when adding the root
   * somewhere.
   */
  @NonNull
  public static FragmentAnswerTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
   * rather than the parent. That root is what bind needs. Passing the parent still lets the
   * inflater build matching LayoutParams for it.
   */
  @NonNull
  public static FragmentAnswerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_answer_tab, parent, false);
    // Attaching needs a parent. If parent is null while attachToParent is true, this dereference
    // throws a NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching. If a required view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere, for example one a fragment received from its own
   * inflater. Each lookup searches within rootView, and every one of them must succeed before a
   * binding is returned.
   */
  @NonNull
  public static FragmentAnswerTabBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the search
    // and its id is reported below.
    int id;
    // The labeled block is left only through break when a lookup returns null. The success path
    // returns from inside it, so the code after the block runs only for a missing view.
    missingId: {
      // id is updated before each lookup so that, at whatever break fires, it still names the view
      // just searched. For example, if ivBg is absent, id equals R.id.ivBg when control leaves the
      // block.
      id = R.id.flGuessContainer;
      // findChildViewById is generic and takes its return type from the assigned variable. A view
      // found under the right id but of the wrong class therefore fails with a ClassCastException,
      // not with the missing-view error.
      FrameLayout flGuessContainer = ViewBindings.findChildViewById(rootView, id);
      if (flGuessContainer == null) {
        break missingId;
      }

      id = R.id.groupBalanceCoinTip;
      Group groupBalanceCoinTip = ViewBindings.findChildViewById(rootView, id);
      if (groupBalanceCoinTip == null) {
        break missingId;
      }

      id = R.id.groupBalanceMoneyTip;
      Group groupBalanceMoneyTip = ViewBindings.findChildViewById(rootView, id);
      if (groupBalanceMoneyTip == null) {
        break missingId;
      }

      id = R.id.groupCashTask;
      Group groupCashTask = ViewBindings.findChildViewById(rootView, id);
      if (groupCashTask == null) {
        break missingId;
      }

      id = R.id.groupSuperRed;
      Group groupSuperRed = ViewBindings.findChildViewById(rootView, id);
      if (groupSuperRed == null) {
        break missingId;
      }

      // Each lookup repeats the same three steps: set id, look up, break on null. A new view is
      // added by following this pattern and extending the constructor and the final call to match.
      id = R.id.ivAnswerTipAnim;
      LottieAnimationView ivAnswerTipAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswerTipAnim == null) {
        break missingId;
      }

      id = R.id.ivBalanceCoinIcon;
      XMAutoHeightImageView ivBalanceCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceCoinIcon == null) {
        break missingId;
      }

      id = R.id.ivBalanceCoinTipArrow;
      ImageFilterView ivBalanceCoinTipArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceCoinTipArrow == null) {
        break missingId;
      }

      id = R.id.ivBalanceCoinTipBoard;
      ImageFilterView ivBalanceCoinTipBoard = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceCoinTipBoard == null) {
        break missingId;
      }

      // The lookup accepts a TextView or any subclass under this id, matching the field's declared
      // type rather than its prefix.
      id = R.id.ivBalanceCoinWithdraw;
      TextView ivBalanceCoinWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceCoinWithdraw == null) {
        break missingId;
      }

      id = R.id.ivBalanceMoneyTipArrow;
      ImageFilterView ivBalanceMoneyTipArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceMoneyTipArrow == null) {
        break missingId;
      }

      id = R.id.ivBalanceMoneyTipBoard;
      ImageFilterView ivBalanceMoneyTipBoard = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceMoneyTipBoard == null) {
        break missingId;
      }

      id = R.id.ivBalanceMoneyWithdraw;
      TextView ivBalanceMoneyWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceMoneyWithdraw == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageFilterView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivCashTaskEntrance;
      XMAutoHeightImageView ivCashTaskEntrance = ViewBindings.findChildViewById(rootView, id);
      if (ivCashTaskEntrance == null) {
        break missingId;
      }

      id = R.id.ivMusicBoard;
      XMAutoHeightImageView ivMusicBoard = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicBoard == null) {
        break missingId;
      }

      id = R.id.ivMusicDisc;
      XMAutoHeightImageView ivMusicDisc = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicDisc == null) {
        break missingId;
      }

      id = R.id.ivReceiveCashEntrance;
      LottieAnimationView ivReceiveCashEntrance = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiveCashEntrance == null) {
        break missingId;
      }

      id = R.id.ivSuperRedEntrance;
      LottieAnimationView ivSuperRedEntrance = ViewBindings.findChildViewById(rootView, id);
      if (ivSuperRedEntrance == null) {
        break missingId;
      }

      id = R.id.ivSuperRedLabel;
      ImageFilterView ivSuperRedLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivSuperRedLabel == null) {
        break missingId;
      }

      id = R.id.ivUnfreezeEntrance;
      LottieAnimationView ivUnfreezeEntrance = ViewBindings.findChildViewById(rootView, id);
      if (ivUnfreezeEntrance == null) {
        break missingId;
      }

      // Both option lookups must succeed. A layout that keeps only one of the two ids fails here
      // with that id reported.
      id = R.id.optionFirst;
      QuestionOptionView optionFirst = ViewBindings.findChildViewById(rootView, id);
      if (optionFirst == null) {
        break missingId;
      }

      id = R.id.optionSecond;
      QuestionOptionView optionSecond = ViewBindings.findChildViewById(rootView, id);
      if (optionSecond == null) {
        break missingId;
      }

      id = R.id.pbCashTask;
      ProgressBar pbCashTask = ViewBindings.findChildViewById(rootView, id);
      if (pbCashTask == null) {
        break missingId;
      }

      // Space views are required as strictly as visible ones. Removing a spacer id from the XML
      // makes bind throw even though nothing visible is lost.
      id = R.id.spaceBalanceCoinEnd;
      Space spaceBalanceCoinEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceBalanceCoinEnd == null) {
        break missingId;
      }

      id = R.id.spaceBalanceCoinTipArrow;
      Space spaceBalanceCoinTipArrow = ViewBindings.findChildViewById(rootView, id);
      if (spaceBalanceCoinTipArrow == null) {
        break missingId;
      }

      id = R.id.spaceBalanceCoinTipBottom;
      Space spaceBalanceCoinTipBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBalanceCoinTipBottom == null) {
        break missingId;
      }

      id = R.id.spaceBalanceMoneyStart;
      Space spaceBalanceMoneyStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceBalanceMoneyStart == null) {
        break missingId;
      }

      id = R.id.spaceBalanceMoneyTipArrow;
      Space spaceBalanceMoneyTipArrow = ViewBindings.findChildViewById(rootView, id);
      if (spaceBalanceMoneyTipArrow == null) {
        break missingId;
      }

      id = R.id.spaceBalanceMoneyTipBottom;
      Space spaceBalanceMoneyTipBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBalanceMoneyTipBottom == null) {
        break missingId;
      }

      // spaceHorizontal is looked up like the other spacers. Its id must stay in the layout for
      // bind to succeed.
      id = R.id.spaceHorizontal;
      Space spaceHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (spaceHorizontal == null) {
        break missingId;
      }

      id = R.id.spaceQuestionTop;
      Space spaceQuestionTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceQuestionTop == null) {
        break missingId;
      }

      id = R.id.spaceReceiveCashTop;
      Space spaceReceiveCashTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceReceiveCashTop == null) {
        break missingId;
      }

      id = R.id.spaceTipAnim;
      Space spaceTipAnim = ViewBindings.findChildViewById(rootView, id);
      if (spaceTipAnim == null) {
        break missingId;
      }

      id = R.id.tvBalanceCoinNum;
      TextView tvBalanceCoinNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceCoinNum == null) {
        break missingId;
      }

      id = R.id.tvBalanceCoinTip;
      TextView tvBalanceCoinTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceCoinTip == null) {
        break missingId;
      }

      id = R.id.tvBalanceMoneyNum;
      TextView tvBalanceMoneyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceMoneyNum == null) {
        break missingId;
      }

      id = R.id.tvBalanceMoneyTip;
      TextView tvBalanceMoneyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceMoneyTip == null) {
        break missingId;
      }

      id = R.id.tvCashTaskEntranceTip;
      TextView tvCashTaskEntranceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTaskEntranceTip == null) {
        break missingId;
      }

      // tvCashTaskProgress is a TextView separate from the pbCashTask ProgressBar. Any text shown
      // beside the bar has to be set on it on its own.
      id = R.id.tvCashTaskProgress;
      TextView tvCashTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTaskProgress == null) {
        break missingId;
      }

      id = R.id.tvSuperRedEntrance;
      TextView tvSuperRedEntrance = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperRedEntrance == null) {
        break missingId;
      }

      id = R.id.tvUnfreezeAmount;
      TextView tvUnfreezeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnfreezeAmount == null) {
        break missingId;
      }

      // Uses the same null check as the others. A custom view type here still has to match the
      // class declared in the layout, or the cast fails.
      id = R.id.viewAutoFitStatus;
      XMAutoFitStatusHeightView viewAutoFitStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewAutoFitStatus == null) {
        break missingId;
      }

      // Because the variable is typed as View, any element under this id passes the type check.
      // Only its absence can stop the binding here.
      id = R.id.viewMusicBoard;
      View viewMusicBoard = ViewBindings.findChildViewById(rootView, id);
      if (viewMusicBoard == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast requires the layout's top element to be
      // a ConstraintLayout; any other root class throws a ClassCastException at this point.
      return new FragmentAnswerTabBinding((ConstraintLayout) rootView, flGuessContainer,
          groupBalanceCoinTip, groupBalanceMoneyTip, groupCashTask, groupSuperRed, ivAnswerTipAnim,
          ivBalanceCoinIcon, ivBalanceCoinTipArrow, ivBalanceCoinTipBoard, ivBalanceCoinWithdraw,
          ivBalanceMoneyTipArrow, ivBalanceMoneyTipBoard, ivBalanceMoneyWithdraw, ivBg,
          ivCashTaskEntrance, ivMusicBoard, ivMusicDisc, ivReceiveCashEntrance, ivSuperRedEntrance,
          ivSuperRedLabel, ivUnfreezeEntrance, optionFirst, optionSecond, pbCashTask,
          spaceBalanceCoinEnd, spaceBalanceCoinTipArrow, spaceBalanceCoinTipBottom,
          spaceBalanceMoneyStart, spaceBalanceMoneyTipArrow, spaceBalanceMoneyTipBottom,
          spaceHorizontal, spaceQuestionTop, spaceReceiveCashTop, spaceTipAnim, tvBalanceCoinNum,
          tvBalanceCoinTip, tvBalanceMoneyNum, tvBalanceMoneyTip, tvCashTaskEntranceTip,
          tvCashTaskProgress, tvSuperRedEntrance, tvUnfreezeAmount, viewAutoFitStatus,
          viewMusicBoard);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // the ivBg example this gives a name ending in id/ivBg. An id unknown to these resources would
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException whose message starts with the fixed
    // prefix followed by the resolved name, so the failing id can be read straight from the error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
