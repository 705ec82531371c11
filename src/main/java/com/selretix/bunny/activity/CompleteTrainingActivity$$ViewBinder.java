/*
 * Wires each annotated view field of CompleteTrainingActivity to its view in the inflated layout,
 * and later releases those references. bind passes the finder, target and source to InnerUnbinder.
 * Its constructor looks up every view by resource id and stores it in the matching field, and
 * unbind sets the same fields back to null. The two field lists are kept in step, so a field added
 * to one must be added to the other.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.SlideRecView;
import com.selretix.bunny.view.SlideShadeView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CompleteTrainingActivity$$ViewBinder<T extends com.selretix.bunny.activity.CompleteTrainingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens at once in the constructor, so the returned Unbinder is both the result of
    // binding and the handle the activity keeps to undo it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selretix.bunny.activity.CompleteTrainingActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is a required one. Butter Knife's findRequired methods throw when the id is
     * absent, naming the quoted field in the message. The AsType variants also check the view's
     * class, so a layout missing any of these ids fails at bind time rather than later on a null
     * field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivCompleteFinish = finder.findRequiredViewAsType(source, R.id.iv_complete_finish, "field 'ivCompleteFinish'", ImageView.class);
      target.tvCompleteName = finder.findRequiredViewAsType(source, R.id.tv_complete_name, "field 'tvCompleteName'", TextView.class);
      target.vLine = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
      target.vPaint = finder.findRequiredView(source, R.id.v_paint, "field 'vPaint'");
      target.viewCommit = finder.findRequiredViewAsType(source, R.id.view_commit, "field 'viewCommit'", TextView.class);
      target.activityCompleteTraining = finder.findRequiredViewAsType(source, R.id.activity_complete_training, "field 'activityCompleteTraining'", RelativeLayout.class);
      target.shadowIndex = finder.findRequiredViewAsType(source, R.id.shadow_index, "field 'shadowIndex'", SlideShadeView.class);
      target.shadow = finder.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", RelativeLayout.class);
      target.sldieValues = finder.findRequiredViewAsType(source, R.id.sldie_values, "field 'sldieValues'", SlideRecView.class);
      target.tvPaintNum = finder.findRequiredViewAsType(source, R.id.tv_paint_num, "field 'tvPaintNum'", TextView.class);
      target.tvPaintDes = finder.findRequiredViewAsType(source, R.id.tv_paint_des, "field 'tvPaintDes'", TextView.class);
      target.tv1 = finder.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
      target.tvCompleteStartTime = finder.findRequiredViewAsType(source, R.id.tv_complete_start_time, "field 'tvCompleteStartTime'", TextView.class);
      target.tv2 = finder.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
      target.tvCompleteTrainingTime = finder.findRequiredViewAsType(source, R.id.tv_complete_training_time, "field 'tvCompleteTrainingTime'", TextView.class);
      target.tvCompleteTrainNumber = finder.findRequiredViewAsType(source, R.id.tv_complete_train_number, "field 'tvCompleteTrainNumber'", TextView.class);
      target.tv3 = finder.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
      target.tvController = finder.findRequiredViewAsType(source, R.id.tv_controller, "field 'tvController'", TextView.class);
      target.tv5 = finder.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target field doubles as the bound flag: a second unbind finds it null and throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivCompleteFinish = null;
      target.tvCompleteName = null;
      target.vLine = null;
      target.vPaint = null;
      target.viewCommit = null;
      target.activityCompleteTraining = null;
      target.shadowIndex = null;
      target.shadow = null;
      target.sldieValues = null;
      target.tvPaintNum = null;
      target.tvPaintDes = null;
      target.tv1 = null;
      target.tvCompleteStartTime = null;
      target.tv2 = null;
      target.tvCompleteTrainingTime = null;
      target.tvCompleteTrainNumber = null;
      target.tv3 = null;
      target.tvController = null;
      target.tv5 = null;

      // Clearing the target last arms the check above and lets the activity be collected even if
      // this unbinder outlives it.
      this.target = null;
    }
  }
}
