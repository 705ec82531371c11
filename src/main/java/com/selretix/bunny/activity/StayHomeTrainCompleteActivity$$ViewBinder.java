/*
 * Binds the eleven views of the stay-home training completion screen to the activity's fields, and
 * clears them again. bind returns an InnerUnbinder, and its constructor does every lookup at once,
 * each by layout id and required type, so a missing or mistyped view fails during binding instead
 * of at first use. unbind sets the same fields to null and then drops its own target reference.
 */
package com.selretix.bunny.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;
import com.selretix.bunny.view.SlideRecView;

public class StayHomeTrainCompleteActivity$$ViewBinder<T extends StayHomeTrainCompleteActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The source is whatever the finder searches, such as the activity itself when the activity
    // calls ButterKnife.bind(this).
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StayHomeTrainCompleteActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted description only shows up in the error raised by a failed lookup, where it
      // names the field that could not be bound.
      target.titleBack = finder.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
      target.titleButton = finder.findRequiredViewAsType(source, R.id.title_button, "field 'titleButton'", ImageView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
      target.tvPaintNum = finder.findRequiredViewAsType(source, R.id.tv_paint_num, "field 'tvPaintNum'", TextView.class);
      target.tvPaintDes = finder.findRequiredViewAsType(source, R.id.tv_paint_des, "field 'tvPaintDes'", TextView.class);
      target.tv5 = finder.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
      target.sldieValues = finder.findRequiredViewAsType(source, R.id.sldie_values, "field 'sldieValues'", SlideRecView.class);
      target.vPaint = finder.findRequiredViewAsType(source, R.id.v_paint, "field 'vPaint'", FrameLayout.class);
      target.viewCommit = finder.findRequiredViewAsType(source, R.id.view_commit, "field 'viewCommit'", TextView.class);
      target.activityStayHomeTrainComplete = finder.findRequiredViewAsType(source, R.id.activity_stay_home_train_complete, "field 'activityStayHomeTrainComplete'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call finds the target already null and throws, so each unbinder may be unbound
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBack = null;
      target.titleTv = null;
      target.titleButton = null;
      target.titleBar = null;
      target.tvPaintNum = null;
      target.tvPaintDes = null;
      target.tv5 = null;
      target.sldieValues = null;
      target.vPaint = null;
      target.viewCommit = null;
      target.activityStayHomeTrainComplete = null;

      // Clearing the reference means the unbinder no longer holds the activity after unbinding.
      this.target = null;
    }
  }
}
