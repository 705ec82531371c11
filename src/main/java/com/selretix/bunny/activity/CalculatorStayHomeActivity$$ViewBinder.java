/*
 * Connects CalculatorStayHomeActivity to its layout. bind creates an InnerUnbinder. That object's
 * constructor looks up each listed view in the source, stores it in the matching field of the
 * target, and sends clicks on five of those views to the target's onClick. The unbinder keeps the
 * target and those five views, so unbind can later null every field and detach every listener.
 * Binding has to happen after the layout is set, and unbind may run only once.
 */
package com.selretix.bunny.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.ChronometerView;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.RecTimerView;
import com.selretix.bunny.view.RecTimerViewSingle;

/**
 * Holds no state of its own. Each bind call returns a fresh InnerUnbinder, so one instance can
 * bind any number of targets.
 */
public class CalculatorStayHomeActivity$$ViewBinder<T extends CalculatorStayHomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookup work runs inside the InnerUnbinder constructor, so this returns only after every
    // view has been found. A missing required view aborts binding with an exception.
    return new InnerUnbinder<>(target, finder, source);
  }

  /** Simple unbinder that holds the view-to-UI mapping that can be unbound later. */
  protected static class InnerUnbinder<T extends CalculatorStayHomeActivity> implements Unbinder {
    /**
     * Kept so unbind can remove the click listener. The target's own field would not do, because
     * unbind nulls those fields before it detaches listeners.
     */
    private View viewTitleBack;

    private View viewIvImage;

    private View viewIvText;

    private View viewIvPauseButton;

    private View viewLlStayContinue;

    /**
     * Becomes null after unbind, which is how unbind detects a second call.
     */
    protected T target;

    /**
     * Each findRequiredView call throws if the id is absent from source, and the quoted
     * description becomes part of that exception's message. castView throws when the found view is
     * not of the declared type.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The assignment inside the call keeps the raw view in view, so one lookup feeds both the
      // typed field and the listener set just below.
      target.titleBack = (ImageView) finder.castView(view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'"), R.id.title_back, "field 'titleBack'");
      viewTitleBack = view;
      // The debouncing listener forwards through doClick and drops repeat clicks that arrive
      // before it re-enables itself. A fast double tap therefore reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Every clickable view routes to this one method. The activity tells the views apart by
          // v.getId(), so these ids must match the cases in its onClick switch.
          target.onClick(v);
        }
      });
      // Views with no click handler use findRequiredViewAsType, which finds and casts in one step.
      // They are not kept here, because unbind has no listener to remove from them.
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
      target.titleButton = finder.findRequiredViewAsType(source, R.id.title_button, "field 'titleButton'", ImageView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
      target.ivImage = (ImageView) finder.castView(view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClick'"), R.id.iv_image, "field 'ivImage'");
      viewIvImage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivText = (ImageView) finder.castView(view = finder.findRequiredView(source, R.id.iv_text, "field 'ivText' and method 'onClick'"), R.id.iv_text, "field 'ivText'");
      viewIvText = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivTip = finder.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
      target.rlTextTips = finder.findRequiredViewAsType(source, R.id.rl_text_tips, "field 'rlTextTips'", LinearLayout.class);
      target.tvCountDone = finder.findRequiredViewAsType(source, R.id.tv_count_done, "field 'tvCountDone'", TextView.class);
      target.tvCountNeed = finder.findRequiredViewAsType(source, R.id.tv_count_need, "field 'tvCountNeed'", TextView.class);
      target.llCountAll = finder.findRequiredViewAsType(source, R.id.ll_count_all, "field 'llCountAll'", LinearLayout.class);
      target.calTimer = finder.findRequiredViewAsType(source, R.id.cal_timer, "field 'calTimer'", ChronometerView.class);
      target.ivPauseButton = (ImageView) finder.castView(view = finder.findRequiredView(source, R.id.iv_pause_button, "field 'ivPauseButton' and method 'onClick'"), R.id.iv_pause_button, "field 'ivPauseButton'");
      viewIvPauseButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tvPauseText = finder.findRequiredViewAsType(source, R.id.tv_pause_text, "field 'tvPauseText'", TextView.class);
      target.rlPause = finder.findRequiredViewAsType(source, R.id.rl_pause, "field 'rlPause'", RelativeLayout.class);
      target.activityCalculatorStayHome = finder.findRequiredViewAsType(source, R.id.activity_calculator_stay_home, "field 'activityCalculatorStayHome'", LinearLayout.class);
      target.progressTrainingNum = finder.findRequiredViewAsType(source, R.id.progress_training_num, "field 'progressTrainingNum'", RecTimerView.class);
      target.tvMaskDes = finder.findRequiredViewAsType(source, R.id.tv_mask_des, "field 'tvMaskDes'", TextView.class);
      target.rlMask = finder.findRequiredViewAsType(source, R.id.rl_mask, "field 'rlMask'", RelativeLayout.class);
      target.tvCountDoneDay = finder.findRequiredViewAsType(source, R.id.tv_count_done_day, "field 'tvCountDoneDay'", TextView.class);
      target.tvCountNeedDay = finder.findRequiredViewAsType(source, R.id.tv_count_need_day, "field 'tvCountNeedDay'", TextView.class);
      target.llCountAllDay = finder.findRequiredViewAsType(source, R.id.ll_count_all_day, "field 'llCountAllDay'", LinearLayout.class);
      target.tvJindu = finder.findRequiredViewAsType(source, R.id.tv_jindu, "field 'tvJindu'", TextView.class);
      target.ivStayContinue = finder.findRequiredViewAsType(source, R.id.iv_stay_continue, "field 'ivStayContinue'", ImageView.class);
      target.progressStayhomeTime = finder.findRequiredViewAsType(source, R.id.progress_stayhome_time, "field 'progressStayhomeTime'", RecTimerView.class);
      target.tvRestStay = finder.findRequiredViewAsType(source, R.id.tv_rest_stay, "field 'tvRestStay'", TextView.class);
      target.tvStaySkip = finder.findRequiredViewAsType(source, R.id.tv_stay_skip, "field 'tvStaySkip'", TextView.class);
      target.llStayRest = finder.findRequiredViewAsType(source, R.id.ll_stay_rest, "field 'llStayRest'", LinearLayout.class);
      target.ivShStop = finder.findRequiredViewAsType(source, R.id.iv_sh_stop, "field 'ivShStop'", ImageView.class);
      // Unlike the other clickable views, this one is cast to LinearLayout. The activity field
      // must have that type, or castView throws.
      target.llStayContinue = (LinearLayout) finder.castView(view = finder.findRequiredView(source, R.id.ll_stay_continue, "field 'llStayContinue' and method 'onClick'"), R.id.ll_stay_continue, "field 'llStayContinue'");
      viewLlStayContinue = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.svTextTips = finder.findRequiredViewAsType(source, R.id.sv_text_tips, "field 'svTextTips'", ScrollView.class);
      target.rlTips = finder.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
      target.dynamicBox = finder.findRequiredViewAsType(source, R.id.dynamic_box, "field 'dynamicBox'", DynamicBoxView.class);
      target.rlContent = finder.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
      target.stayChronometerDay = finder.findRequiredViewAsType(source, R.id.stay_chronometer_day, "field 'stayChronometerDay'", Chronometer.class);
      // Last lookup. If any lookup above throws, the fields already set stay assigned and the
      // listeners stay attached, because no unbinder is returned to clear them.
      target.progressTrainingSingleNum = finder.findRequiredViewAsType(source, R.id.progress_training_Single_num, "field 'progressTrainingSingleNum'", RecTimerViewSingle.class);
    }

    @Override
    public void unbind() {
      // Local copy, so the null check and the clearing below work on one read of the field.
      T target = this.target;
      // A second unbind fails here instead of running into already-nulled views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field drops the activity's references to views of a layout that is being torn
      // down. Activity code that touches these fields afterwards gets null.
      target.titleBack = null;
      target.titleTv = null;
      target.titleButton = null;
      target.titleBar = null;
      target.ivImage = null;
      target.ivText = null;
      target.ivTip = null;
      target.rlTextTips = null;
      target.tvCountDone = null;
      target.tvCountNeed = null;
      target.llCountAll = null;
      target.calTimer = null;
      target.ivPauseButton = null;
      target.tvPauseText = null;
      target.rlPause = null;
      target.activityCalculatorStayHome = null;
      target.progressTrainingNum = null;
      target.tvMaskDes = null;
      target.rlMask = null;
      target.tvCountDoneDay = null;
      target.tvCountNeedDay = null;
      target.llCountAllDay = null;
      target.tvJindu = null;
      target.ivStayContinue = null;
      target.progressStayhomeTime = null;
      target.tvRestStay = null;
      target.tvStaySkip = null;
      target.llStayRest = null;
      target.ivShStop = null;
      target.llStayContinue = null;
      target.svTextTips = null;
      target.rlTips = null;
      target.dynamicBox = null;
      target.rlContent = null;
      target.stayChronometerDay = null;
      target.progressTrainingSingleNum = null;

      // Listener removal comes after the target fields are nulled, which is why the five views
      // were kept in this object's own fields. Each anonymous listener captures target, so a
      // listener left attached would keep the activity reachable from its view.
      viewTitleBack.setOnClickListener(null);
      viewTitleBack = null;
      viewIvImage.setOnClickListener(null);
      viewIvImage = null;
      viewIvText.setOnClickListener(null);
      viewIvText = null;
      viewIvPauseButton.setOnClickListener(null);
      viewIvPauseButton = null;
      viewLlStayContinue.setOnClickListener(null);
      viewLlStayContinue = null;

      // Marks the unbinder as spent for the check at the top.
      this.target = null;
    }
  }
}
