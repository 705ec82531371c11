/*
 * Binds the three views of TrainHistoryAdapter.ViewHolder through ButterKnife. bind creates an
 * InnerUnbinder whose constructor looks up each view by id and assigns it to the holder field.
 * unbind clears those fields again and may run only once.
 */
package com.selretix.bunny.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class TrainHistoryAdapter$ViewHolder$$ViewBinder<T extends TrainHistoryAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TrainHistoryAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
      // field description is used in that error message.
      target.itemTvData = finder.findRequiredViewAsType(source, R.id.item_tv_data, "field 'itemTvData'", TextView.class);
      target.itemTvAngle = finder.findRequiredViewAsType(source, R.id.item_tv_angle, "field 'itemTvAngle'", TextView.class);
      target.itmeTrainWrapper = finder.findRequiredViewAsType(source, R.id.itme_train_wrapper, "field 'itmeTrainWrapper'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // A second unbind finds target already null and throws instead of silently passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.itemTvData = null;
      target.itemTvAngle = null;
      target.itmeTrainWrapper = null;

      target = null;
    }
  }
}
