/*
 * Looks up three ImageViews by resource id in the given source and stores them in fields of a
 * TrainingVideoActivity; the returned Unbinder sets those same fields back to null.
 */
package com.selretix.bunny.media.video;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class TrainingVideoActivity$$ViewBinder<T extends TrainingVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups happen eagerly in the InnerUnbinder constructor, so a missing view or a view of
    // another type fails at bind time rather than on first use.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TrainingVideoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivTrainZhanwei = finder.findRequiredViewAsType(source, R.id.iv_train_zhanwei, "field 'ivTrainZhanwei'", ImageView.class);
      target.ivTrainingCompleteZhanwei = finder.findRequiredViewAsType(source, R.id.iv_training_complete_zhanwei, "field 'ivTrainingCompleteZhanwei'", ImageView.class);
      target.ivTrainingPauseZhanwei = finder.findRequiredViewAsType(source, R.id.iv_training_pause_zhanwei, "field 'ivTrainingPauseZhanwei'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws, so each binding can be cleared
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivTrainZhanwei = null;
      target.ivTrainingCompleteZhanwei = null;
      target.ivTrainingPauseZhanwei = null;

      this.target = null;
    }
  }
}
