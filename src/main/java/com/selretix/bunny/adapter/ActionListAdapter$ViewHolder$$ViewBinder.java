/*
 * Binds the three views of an ActionListAdapter row to its ViewHolder fields by resource id, and
 * releases them again. bind returns an InnerUnbinder whose constructor does the lookups. Each
 * lookup is required and typed, so a missing or mismatched view fails at bind time with a message
 * naming the field. unbind nulls the fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.selretix.bunny.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class ActionListAdapter$ViewHolder$$ViewBinder<T extends ActionListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActionListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivActionImage = finder.findRequiredViewAsType(source, R.id.iv_action_image, "field 'ivActionImage'", ImageView.class);
      target.tvActionName = finder.findRequiredViewAsType(source, R.id.tv_action_name, "field 'tvActionName'", TextView.class);
      target.tvZhanwei = finder.findRequiredViewAsType(source, R.id.tv_zhanwei, "field 'tvZhanwei'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivActionImage = null;
      target.tvActionName = null;
      target.tvZhanwei = null;

      this.target = null;
    }
  }
}
