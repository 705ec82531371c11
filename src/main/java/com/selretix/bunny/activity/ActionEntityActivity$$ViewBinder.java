/*
 * Binds ActionEntityActivity's back button and title fields to their views by id, and clears them
 * again on unbind. findRequiredViewAsType fails at bind time if either id is missing or has the
 * wrong type.
 */
package com.selretix.bunny.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selretix.bunny.R;

public class ActionEntityActivity$$ViewBinder<T extends ActionEntityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActionEntityActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws instead of passing silently, because target is nulled at the end of
      // the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.tvTitle = null;

      this.target = null;
    }
  }
}
