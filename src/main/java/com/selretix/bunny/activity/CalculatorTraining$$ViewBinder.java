/*
 * Connects the views of the timer training layout to CalculatorTraining's fields and clears them
 * again. bind creates an InnerUnbinder whose constructor looks up each view by its R.id in source
 * and stores it in the matching field of the target. unbind later nulls the same fields and drops
 * the target, so the pair of methods must stay in step.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

/**
 * Generic in T so that CalculatorTraining and any subclass of it bind through the same code.
 */
public class CalculatorTraining$$ViewBinder<T extends CalculatorTraining> implements ViewBinder<T> {
  /**
   * All binding happens inside the InnerUnbinder constructor, so the returned Unbinder is the only
   * handle for clearing these fields again.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound target so unbind can reach it; the target reference is its only state, and
   * null marks a binding that has already been cleared.
   */
  protected static class InnerUnbinder<T extends CalculatorTraining> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the view is missing or has a different class, and the
      // quoted field name is used in that failure's message.
      target.titleBack = finder.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
      target.titleRight = finder.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
      target.titleButton = finder.findRequiredViewAsType(source, R.id.title_button, "field 'titleButton'", ImageView.class);
      target.titleAdd = finder.findRequiredViewAsType(source, R.id.title_add, "field 'titleAdd'", ImageView.class);
      target.tvTitleAdd = finder.findRequiredViewAsType(source, R.id.tv_title_add, "field 'tvTitleAdd'", TextView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
      target.totalTime = finder.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
      target.residueTime = finder.findRequiredViewAsType(source, R.id.residue_time, "field 'residueTime'", TextView.class);
      target.xunHuanNumber = finder.findRequiredViewAsType(source, R.id.xun_huan_number, "field 'xunHuanNumber'", TextView.class);
      target.tvMaskDes = finder.findRequiredViewAsType(source, R.id.tv_mask_des, "field 'tvMaskDes'", TextView.class);
      target.rlMask = finder.findRequiredViewAsType(source, R.id.rl_mask, "field 'rlMask'", RelativeLayout.class);
      target.zhanweiXunhuan = finder.findRequiredViewAsType(source, R.id.zhanwei_xunhuan, "field 'zhanweiXunhuan'", TextView.class);
      target.ivPauseButton = finder.findRequiredViewAsType(source, R.id.iv_pause_button, "field 'ivPauseButton'", ImageView.class);
      target.tvPauseText = finder.findRequiredViewAsType(source, R.id.tv_pause_text, "field 'tvPauseText'", TextView.class);
      target.activityCalculatorTraining = finder.findRequiredViewAsType(source, R.id.activity_calculator_training, "field 'activityCalculatorTraining'", LinearLayout.class);
      target.rlZhanwei = finder.findRequiredViewAsType(source, R.id.rl_zhanwei, "field 'rlZhanwei'", RelativeLayout.class);
      target.llScrollItem = finder.findRequiredViewAsType(source, R.id.ll_scroll_item, "field 'llScrollItem'", LinearLayout.class);
      target.scrollItem = finder.findRequiredViewAsType(source, R.id.scroll_item, "field 'scrollItem'", ScrollView.class);
    }

    /**
     * A second call throws IllegalStateException, because the first call ends by setting target to
     * null.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field assigned in the constructor is nulled here, so a field added to one list must
      // also be added to the other.
      target.titleBack = null;
      target.titleTv = null;
      target.titleRight = null;
      target.titleButton = null;
      target.titleAdd = null;
      target.tvTitleAdd = null;
      target.titleBar = null;
      target.totalTime = null;
      target.residueTime = null;
      target.xunHuanNumber = null;
      target.tvMaskDes = null;
      target.rlMask = null;
      target.zhanweiXunhuan = null;
      target.ivPauseButton = null;
      target.tvPauseText = null;
      target.activityCalculatorTraining = null;
      target.rlZhanwei = null;
      target.llScrollItem = null;
      target.scrollItem = null;

      // Dropping the reference lets the activity be collected even while this Unbinder is still
      // held, and arms the double-unbind check above.
      this.target = null;
    }
  }
}
